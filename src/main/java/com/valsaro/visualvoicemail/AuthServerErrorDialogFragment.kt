/*
 * Shows an alert when authentication fails with a server error and gives the user two choices:
 * close the whole task or try again. The message, labels and button listeners are set when the
 * dialog is created. Try again closes this dialog and then moves the shared setup view model on to
 * its next state. Tapping outside does not close it, and back behaves like Exit, so the user has
 * to choose one of the two outcomes.
 */
package com.valsaro.visualvoicemail

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AuthServerErrorDialogFragment : DialogFragment() {
    /**
     * Obtained through Koin's sharedViewModel, so it is the activity-scoped instance that the
     * activity's other fragments also see, not one owned by this dialog.
     */
    private val setupViewModel: SetupViewModel by sharedViewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogMessage = resources.getString(R.string.auth_fail_server_error)
        val exitButtonLabel = resources.getString(R.string.exit)
        val tryAgainButtonLabel = resources.getString(R.string.try_again)

        val dialog = MaterialAlertDialogBuilder(
            requireActivity(),
            R.style.ThemeOverlay_MaterialAlertDialog_default
        ).apply {
            setMessage(dialogMessage)
            setPositiveButton(exitButtonLabel, onExitButtonClick())
            setNegativeButton(tryAgainButtonLabel, onTryAgainButtonClick())
        }.create()

        // Only blocks dismissal by an outside tap; back presses are handled separately by the
        // callback below.
        dialog.setCanceledOnTouchOutside(false)

        // Back press finishes and removes the task instead of just dismissing the dialog, matching
        // Exit; activity is read nullably because the fragment may already be detached when this
        // runs.
        dialog.onBackPressedDispatcher.addCallback {
            activity?.finishAndRemoveTask()
        }
        return dialog
    }

    private fun onExitButtonClick(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            requireActivity().finishAndRemoveTask()
        }
    }

    private fun onTryAgainButtonClick(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            findNavController().navigateUp()
            setupViewModel.nextState()
        }
    }
}
