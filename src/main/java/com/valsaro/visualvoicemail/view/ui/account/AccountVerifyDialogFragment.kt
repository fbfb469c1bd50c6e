/*
 * Shows a dialog where the user can cancel, downgrade, end a trial or call customer care, all
 * backed by the shared AccountViewModel. onCreateView prepares the view model's components and
 * binds the layout, and onViewCreated then attaches observers and click listeners. The network
 * call status shows or hides a progress dialog. Snackbar states come from a flow and are collected
 * only while the fragment is started. The end-trial result either clears two V2T flags and closes
 * the dialog, or replaces it with the premium error dialog.
 */
package com.valsaro.visualvoicemail.view.ui.account

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAccountVerifyDialogBinding
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountVerifyDialogFragment : BoundedDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding only exists during the view
     * lifecycle.
     */
    private var _binding: FragmentAccountVerifyDialogBinding? = null

    val viewModel: AccountViewModel by sharedViewModel()

    private val vmViewModel: EmailSettingsViewModel by sharedViewModel()

    private var progressDialog: ProgressDialog? = null

    private val prefs: Prefs by inject()

    /**
     * The non-null accessor throws a NullPointerException if it is used before onCreateView or
     * after onDestroyView.
     */
    val binding: FragmentAccountVerifyDialogBinding
        get() = _binding!!

    private val accountVerifyCancelButton: Button
        get() = binding.accountVerifyCancelButton

    private val accountVerifyDowngradeButton: Button
        get() = binding.accountVerifyDowngradeButton

    private val accountVerifyEndTrialButton: Button
        get() = binding.accountVerifyEndTrialButton

    private val accountVerifyCustomerCareButton: Button
        get() = binding.accountVerifyCustomerCareButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every view creation, before the layout is inflated and bound to the view model.
        viewModel.setAccountVerifyComponents()
        _binding = FragmentAccountVerifyDialogBinding.inflate(inflater, container, false)
        binding.accountViewModel = viewModel
        // Tying data binding to the view lifecycle lets the layout's LiveData expressions update
        // only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObserver()
        setUpListeners()
    }


    private fun setUpObserver() {

        viewModel.networkCallStatus.observe(viewLifecycleOwner, ::onInProgressChanged)
        lifecycleScope.launch {
            // Collection restarts each time the fragment reaches STARTED and is cancelled when it
            // drops below that state. collectLatest abandons a snackbar still being handled when a
            // newer state arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest { state ->
                    DialogsUtil.showSnackbar(
                        binding.accountVerifyLayout,
                        getString(state!!.snackbarText),
                        state!!.actionText,
                        state!!.action
                    )
                }
            }
        }

        viewModel.endTrailStatus.observe(viewLifecycleOwner, ::onEndTrialStatusChanged)
        viewModel.customerCareNumber.observe(viewLifecycleOwner, ::onCustomerCareNumberChanged)
    }

    private fun setUpListeners() {
        accountVerifyCancelButton.setOnClickListener {
            // Each button handler first checks that this dialog is still the current destination,
            // so a repeated tap after navigation has moved on does nothing.
            if (findNavController()
                    .currentDestination?.id == R.id.accountVerifyDialogFragment) findNavController()
                .popBackStack()
        }
        accountVerifyDowngradeButton.setOnClickListener {
            this.lifecycleScope.launch {
                if (findNavController()
                        .currentDestination?.id == R.id.accountVerifyDialogFragment
                ) {
                    // The dialog is popped before the downgrade is requested, so the downgrade's
                    // result is handled without this dialog on screen.
                    findNavController()
                        .popBackStack()
                    viewModel.downgradeAccount()
                }
            }
        }
        accountVerifyEndTrialButton.setOnClickListener {
            if (findNavController()
                    .currentDestination?.id == R.id.accountVerifyDialogFragment) viewModel.endTrial()
        }
    }

    private fun onCustomerCareNumberChanged(customerCareNumber: String) {
        // The listener is replaced on each emission, so a tap always dials the latest number.
        // ACTION_DIAL only fills in the dialer and does not place the call.
        accountVerifyCustomerCareButton.setOnClickListener {
            if (findNavController()
                    .currentDestination?.id == R.id.accountVerifyDialogFragment) {
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:" + customerCareNumber)
                }
                startActivity(intent)
            }

        }
    }


    private fun onInProgressChanged(isInProgress: Boolean) {
        if (isInProgress) {
            // Each true status creates a new indeterminate dialog and overwrites the stored
            // reference.
            progressDialog = ProgressDialog.show(activity, null, null, true)
            progressDialog?.setContentView(R.layout.progress_dialog_end_trial)
            progressDialog?.setTitle(R.string.endingTrial)
        } else {
            // A false status that arrives before any dialog exists does nothing, because the
            // reference is still null.
            progressDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

    private fun onEndTrialStatusChanged(status: Boolean) {
        // On success, the sms and email V2T flags are switched off before the dialog closes. On
        // failure, the dialog is popped first, so the error dialog takes its place.
        if (status) {
            vmViewModel.performSetV2TFlag("sms", false)
            vmViewModel.performSetV2TFlag("email", false)
            findNavController().popBackStack()
        } else {
            findNavController().popBackStack()
            findNavController().navigate(R.id.premiumErrorDialogFragment, null)
        }
    }
}
