/*
 * Shows a dialog that lets the user start a trial through the activity-shared AccountViewModel,
 * then routes to a follow-up dialog based on the result. Clicks call the view model, and observers
 * react to its results: success or failure of the trial call pops this dialog and opens the
 * accepted or error dialog, and a failed account status opens the error dialog. A progress dialog
 * is shown while a network call runs, and snackbars come from a flow. The binding only exists
 * between onCreateView and onDestroyView, and onViewCreated wires listeners before observers.
 */
package com.valsaro.visualvoicemail.view.ui.account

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
import com.valsaro.visualvoicemail.databinding.FragmentStartTrialBinding
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StartTrialFragment : BoundedDialogFragment() {

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so trial and account
     * state are shared with other fragments of that activity.
     */
    private val viewModel: AccountViewModel by sharedViewModel()
    private var _binding: FragmentStartTrialBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Keeps the last shown progress dialog so a later "not in progress" value can dismiss it; each
     * true value replaces this reference with a new dialog.
     */
    var pd: ProgressDialog? = null

    private fun setUpListener() {
        binding.trialConfirmButton.setOnClickListener {
            viewModel.startTrial()
        }
        binding.close.setOnClickListener {
            // Pops only while this dialog is still the current destination, so a click after it
            // has already been left does nothing.
            if (findNavController().currentDestination?.id == R.id.startTrialDialogFragment) {
                findNavController().popBackStack()
            }
        }
    }

    private fun setUpObserver() {

        /**
         * Collect the required state from the shared SnackbarState and prepare the
         * SnackBar view along with its action.
         */
        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is cancelled on stop,
            // and collectLatest drops the handling of an older state when a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest { snackBarState ->
                    with(binding.acceptedTrialLayout) {
                        DialogsUtil.showSnackbar(
                            this,
                            getString(snackBarState!!.snackbarText),
                            snackBarState!!.actionText,
                            snackBarState!!.action
                        )
                    }
                }
            }
        }

        // LiveData hands its last value to each new observer, and the destination check stops such
        // a repeat from navigating once this dialog is gone. For example, true pops this dialog
        // and opens acceptedTrialDialogFragment, while false opens premiumErrorDialogFragment.
        viewModel.startTrailApiStatus.observe(viewLifecycleOwner) { isApiSuccess ->
            if (findNavController().currentDestination?.id == R.id.startTrialDialogFragment) {
                findNavController().popBackStack()
                if (isApiSuccess) {
                    findNavController().navigate(R.id.acceptedTrialDialogFragment)
                } else {
                    findNavController().navigate(R.id.premiumErrorDialogFragment)
                }
            }
        }
        viewModel.accountStatusApiStatus.observe(viewLifecycleOwner) { isSuccess ->
            if (!isSuccess) {
                if (findNavController().currentDestination?.id == R.id.startTrialDialogFragment) {
                    findNavController().popBackStack()
                    findNavController().navigate(R.id.premiumErrorDialogFragment)
                }
            }
        }
        viewModel.networkCallStatus.observe(viewLifecycleOwner) { isInProgress ->
            if (isInProgress) {
                pd = ProgressDialog.show(activity, null, null, true)
                pd?.setContentView(R.layout.progress_dialog_layout)
                pd?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } else {
                pd?.let {
                    if (it.isShowing) it.dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment adds the returned view itself.
        _binding = FragmentStartTrialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
        // Observers use viewLifecycleOwner, so they must be registered after the view exists.
        setUpObserver()
    }
}
