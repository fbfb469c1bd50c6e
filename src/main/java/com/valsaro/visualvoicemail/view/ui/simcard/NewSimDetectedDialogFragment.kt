/*
 * Shows a dialog after a new SIM is detected, with two choices. Setting up a new account replaces
 * this dialog with NewSimAuthenticatingDialogFragment and passes SIM_SWAP_NEW_ACCOUNT set to true.
 * Exiting asks the activity-shared BaseViewModel to reset its cache and closes the task from that
 * callback. The binding is valid only between onCreateView and onDestroyView. In landscape,
 * onResume stretches the dialog window to fill the screen.
 */
package com.valsaro.visualvoicemail.view.ui.simcard

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentNewSimDetectedDialogBinding
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment
import com.valsaro.visualvoicemail.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewSimDetectedDialogFragment : MandatoryDialogFragment() {
    private var _binding: FragmentNewSimDetectedDialogBinding? = null
    private val binding get() = _binding!!
    /**
     * These getters read through binding, so they are only valid while the view exists.
     */
    private val setupNewAccountButton: Button get() = binding.setupNewAccountButton
    private val setupExitButton: Button get() = binding.setupExitButton
    /**
     * Koin's sharedViewModel returns the ViewModel scoped to the host activity, so other fragments
     * of that activity share this instance.
     */
    private val baseViewModel: BaseViewModel by sharedViewModel()

    private fun setUpListeners() {
        setupNewAccountButton.setOnClickListener {
            Timber.tag("NewSimDetectedDialogFragment")
                .d("SimSwap setupNewAccountButton. Navigate to AN59 dialog.")
            // Redirect to new AN59 for Sim Setup New account flow
            val navController = findNavController()
            // Pops this dialog before navigating so it is not left underneath the next one.
            // Reversing the order would pop the new destination instead.
            navController.navigateUp()
            navController.navigate(
                R.id.newSimAuthenticatingDialogFragment,
                Bundle().apply {
                    putBoolean("SIM_SWAP_NEW_ACCOUNT", true)
                }
            )
        }
        setupExitButton.setOnClickListener {
            // exit app
            Timber.tag("NewSimDetectedDialogFragment")
                .d("SimSwap setupNewAccountExitButton")
            // The task is closed only when resetCache invokes this callback.
            baseViewModel.resetCache { requireActivity().finishAndRemoveTask() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewSimDetectedDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // In portrait nothing is changed, so the window keeps the size it already has.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Does nothing if the dialog or its window is null.
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }
}
