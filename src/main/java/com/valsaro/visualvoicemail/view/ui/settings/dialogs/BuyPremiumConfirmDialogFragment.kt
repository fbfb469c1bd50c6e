/*
 * Runs the confirmation dialog for upgrading the account to premium. Confirm shows a transparent
 * progress spinner and starts `upgradeAccount` in `lifecycleScope`. On a true result the dialog is
 * popped and the success dialog is opened; on a false result the error dialog is opened instead.
 * Cancel only pops the dialog. `pd` is shared by the click handler, `navigateUp` and `onDestroy`,
 * so the spinner can be dismissed from whichever of these runs. While the fragment is started,
 * snackbar events from the activity-scoped view model are shown over this dialog's layout.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.app.ProgressDialog
import android.content.res.Configuration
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
import com.valsaro.visualvoicemail.databinding.FragmentConfirmBuyPremiumDialogBinding
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BuyPremiumConfirmDialogFragment : BoundedDialogFragment() {
    private var _binding: FragmentConfirmBuyPremiumDialogBinding? = null
    /**
     * Throws if read before `onCreateView` or after `onDestroy` clears `_binding`.
     */
    private val binding get() = _binding!!

    /**
     * `sharedViewModel` returns the activity-scoped instance, so other screens see the same
     * upgrade and snackbar state.
     */
    private val viewModel: AccountViewModel by sharedViewModel()
    var pd: ProgressDialog? = null

    internal fun navigateUp() {
        pd?.dismiss()
        // Pops only while this dialog is on top, so a repeated call does not pop whatever screen
        // has replaced it.
        if (findNavController().currentDestination?.id == R.id.buyPremiumConfirmDialogFragment) {
            findNavController().navigateUp()
        }
    }

    private fun setUpListener() {
        binding.confirmPremiumDialogButton.setOnClickListener {
            // Only start the upgrade while this dialog is still the current destination
            if (findNavController().currentDestination?.id == R.id.buyPremiumConfirmDialogFragment) {
                pd = ProgressDialog.show(activity, null, null, true)
                pd?.setContentView(R.layout.progress_dialog_layout)
                pd?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Tied to the fragment's lifecycle, so the coroutine is cancelled if the fragment
                // is destroyed. The navigation below then does not run.
                lifecycleScope.launch {
                    val upgradeResult = viewModel.upgradeAccount()
                    pd?.dismiss()
                    if (upgradeResult) {
                        // Pops this dialog before navigating, so the result dialog replaces it
                        // instead of stacking on top of it.
                        navigateUp()
                        findNavController().navigate(R.id.premiumSuccessfulDialogFragment, null)
                    } else {
                        navigateUp()
                        findNavController().navigate(R.id.premiumErrorDialogFragment, null)
                    }
                }
            }
        }
        binding.confirmPremiumDialogCancelButton.setOnClickListener {
            navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConfirmBuyPremiumDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the spinner if the fragment is destroyed while an upgrade is still running.
        pd?.dismiss()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Only landscape stretches the window to full screen; in portrait the window size is left
        // untouched.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setup calls read `binding`, so they must wait until the view exists.
        setUpListener()
        setupObservers()
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Collects only between STARTED and STOPPED, and starts collecting again each time the
            // fragment restarts.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collect { snackBarValues ->
                    DialogsUtil.showSnackbar(
                        binding.acceptedTrialLayout,
                        getString(snackBarValues!!.snackbarText),
                        snackBarValues!!.actionText,
                        snackBarValues!!.action
                    )
                }
            }
        }
    }
}
