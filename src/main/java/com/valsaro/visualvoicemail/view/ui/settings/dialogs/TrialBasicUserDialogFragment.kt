/*
 * Shows a dialog offering a trial and routes the user onward from the outcome. Confirm asks the
 * activity-shared AccountViewModel to start a trial, and cancel closes the dialog. Observers
 * started in onViewCreated handle the rest: a snackbar flow, the start-trial result, the account
 * status and a loading flag that shows or hides a progress dialog. Every navigation step first
 * checks that this dialog is still the current destination, so a late or repeated emission cannot
 * pop some other screen.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentTrialBasicDialogBinding
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrialBasicUserDialogFragment : BoundedDialogFragment() {
    var pd: ProgressDialog? = null
    private var _binding: FragmentTrialBasicDialogBinding? = null
    private val viewModel: AccountViewModel by sharedViewModel()

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException from the `!!`.
     */
    private val binding: FragmentTrialBasicDialogBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTrialBasicDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog fragment can outlive its view, so the binding is dropped here to stop it
        // holding the destroyed views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
        AccessibilityUtil.setAccessibilityFocus(binding.premiumFeaturesLayout)
        setupObservers()
    }

    private fun setUpListener() {
        binding.trialConfirmButton.setOnClickListener { view -> onConfirmClicked(view) }
        binding.trialCancelButton.setOnClickListener { view -> onCancelClicked(view) }
    }

    private fun onCancelClicked(view: View){
        navigateUp()
    }

    /**
     * Dismisses any progress dialog first, then pops only while this dialog is current, so a
     * repeat call after leaving does nothing.
     */
    private fun navigateUp() {
        pd?.dismiss()
        if (findNavController().currentDestination?.id == R.id.trialBasicUserDialogFragment) {
            findNavController().popBackStack()
        }
    }

    /** Set on confirm: the account status loaded before this dialog opened answers no trial request. */
    private var trialRequested = false

    private fun onConfirmClicked(view: View) {
        trialRequested = true
        viewModel.startTrial()
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED, and it restarts each
            // time the fragment starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest { snackBarState ->
                    DialogsUtil.showSnackbar(binding.trialLayout, getString(snackBarState!!.snackbarText),
                            snackBarState!!.actionText, snackBarState!!.action)
                }
            }
        }
        // Each LiveData observer is tied to the view lifecycle, so all of them are removed at
        // onDestroyView, before the binding is cleared.
        viewModel.startTrailApiStatus.observe(viewLifecycleOwner) { status ->
            handleStartTrialStatus(status)
        }

        viewModel.accountStatusApiStatus.observe(viewLifecycleOwner) { status ->
            handleAccountStatus(status)
        }

        viewModel.networkCallStatus.observe(viewLifecycleOwner) { isLoading ->
            showProgress(isLoading)
        }

    }

    private fun showProgress(isLoading: Boolean) {
        if (isLoading) {
            // Indeterminate dialog with no title or message; its content is then swapped for a
            // custom layout on a transparent background.
            pd = ProgressDialog.show(activity, null, null, true)
            pd?.setContentView(R.layout.progress_dialog_layout)
            pd?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            // Dismisses only the most recent dialog held in pd, and only if it is still showing.
            pd?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    private fun handleStartTrialStatus(status: Boolean) {
        // Only a failed start acts here; on success, routing waits for the account-status
        // observer.
        if (!status) {
            if (findNavController().currentDestination?.id == R.id.trialBasicUserDialogFragment) {
                // Popping first makes the error dialog replace this one rather than stack above
                // it.
                findNavController().popBackStack()
                findNavController().navigate(R.id.premiumErrorDialogFragment)
            }
        }
    }

    private fun handleAccountStatus(status: Boolean) {
        // Both conditions must hold. Without the flag, a status already held by the shared view
        // model would close the dialog as soon as it opens.
        if (trialRequested && findNavController().currentDestination?.id == R.id.trialBasicUserDialogFragment) {
            findNavController().popBackStack()
            if (status) {
                findNavController().navigate(R.id.acceptedTrialDialogFragment)
            } else {
                findNavController().navigate(R.id.premiumErrorDialogFragment)
            }
        }
    }
}
