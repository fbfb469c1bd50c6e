/*
 * Shows the error dialog of the sit activation flow from an inflated view binding and closes it
 * through the navigation controller when its button is tapped. The binding exists only between
 * onCreateView and onDestroyView, and the click listener is attached in onViewCreated once the
 * binding is set.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSitActivationFailedDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment

/**
 * The Dialog fragment which will be used to display error dialog
 * for sit activation flow
 */
class SitActivationErrorDialogFragment : MandatoryDialogFragment() {

    private var _binding: FragmentSitActivationFailedDialogBinding? = null
    /**
     * Non-null access that throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSitActivationFailedDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun setUpListener() {
        binding.sitActivationErrorButton.setOnClickListener {
            findNavController().run {
                // Navigating up only while this dialog is still the current destination keeps a
                // second quick tap from popping an unrelated entry.
                if (currentDestination?.id == R.id.sitActivationErrorDialogFragment) {
                    navigateUp()
                }
            }
        }
    }
}
