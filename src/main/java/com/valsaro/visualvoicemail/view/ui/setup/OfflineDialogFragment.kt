/*
 * Shows the setup flow's offline dialog and decides what each way out of it does. EXIT and the
 * back key both end the hosting activity's task. TRY AGAIN gets a DialogFragmentClickListener
 * built from this fragment and the value 1. The companion's runTryAgainAction then pops the dialog
 * off the navigation stack. It also asks the activity-scoped BaseViewModel to retry, choosing how
 * by the dialogScenario navigation argument.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.dialog.DialogFragmentClickListener
import com.valsaro.visualvoicemail.viewmodel.BaseViewModel

import androidx.navigation.fragment.findNavController

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel

internal class OfflineDialogFragment : DialogFragment() {

    /**
     * This builds the owner from the hosting activity's ViewModelStore, so the BaseViewModel is
     * shared with the activity rather than scoped to this short-lived dialog. requireActivity()
     * throws if this runs while the fragment is detached.
     */
    private val owner: () -> ViewModelOwner = {
        val storeOwner = requireActivity()
        val ownerActivity = requireActivity()
        val viewModelStore = storeOwner.viewModelStore
        ViewModelOwner(viewModelStore, ownerActivity)
    }

    /**
     * The view model is resolved through Koin on first access, which in this file happens only
     * inside runTryAgainAction. LazyThreadSafetyMode.NONE relies on that access staying on one
     * thread.
     */
    private val baseViewModel: BaseViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().getViewModel(null, null, owner, BaseViewModel::class, null)
    }

    /**
     * This is read from the fragment arguments through OfflineDialogFragmentArgs. A missing
     * dialogScenario throws IllegalArgumentException on first access.
     */
    private val args: OfflineDialogFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val mainText = resources.getString(R.string.appear_offline)
        val subText = resources.getString(R.string.check_internet)
        val leftButton = resources.getString(R.string.exit)
        val rightButton = resources.getString(R.string.try_again)

        return MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_MaterialAlertDialog_default)
            .apply {
                setTitle(mainText)
                setMessage(subText)
                setNegativeButton(leftButton) { _, _ ->
                    requireActivity().finishAndRemoveTask()
                }
                setPositiveButton(rightButton, DialogFragmentClickListener(this@OfflineDialogFragment, 1))
            }
            .create().apply {
                // Taps outside the dialog are ignored, so it closes only through a button or the
                // back key.
                setCanceledOnTouchOutside(false)
                // Back ends the whole task, like EXIT, instead of only dismissing the dialog.
                onBackPressedDispatcher.addCallback {
                    activity?.finishAndRemoveTask()
                }
            }
    }

    companion object {
        /**
         * Closes the dialog and retries the step that failed while offline.
         */
        @JvmStatic
        fun runTryAgainAction(fragment: OfflineDialogFragment, dialog: DialogInterface, which: Int) {
            // The dialog leaves the back stack before the retry is started.
            fragment.findNavController().navigateUp()
            // Scenario SIM_SWAP (1) re-verifies the current MSISDN. Any other value, for example
            // AUTHENTICATION (0), is handed to the view model unchanged.
            if (fragment.args.dialogScenario == OfflineDialogScenario.SIM_SWAP.value) {
                Timber.tag("OfflineDialogFragment").d("SimSwap, No Internet, Try Again.")
                fragment.baseViewModel.simSwapVerifyCurrentMsisdn()
            } else {
                fragment.baseViewModel.setOnOfflineDialogTryAgain(fragment.args.dialogScenario)
            }
        }
    }
}
