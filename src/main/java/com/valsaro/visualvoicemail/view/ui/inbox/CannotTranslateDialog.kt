/*
 * Shows a modal message dialog with one dismiss button. Its text comes from the isTranslation
 * navigation argument: true gives the translation-unavailable message, and false gives the
 * could-not-transcribe message.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R

class CannotTranslateDialog : DialogFragment() {

    private val args: CannotTranslateDialogArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // For example, when the caller passes no argument, isTranslation defaults to false and
        // could_not_transcribe is chosen.
        val message =
            if (args.isTranslation) R.string.vm_not_exists_for_translation else R.string.could_not_transcribe
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_MaterialAlertDialog_context_text)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.dismiss, ::onDismissClicked)
        val alertDialog = builder.create()
        // Taps outside the dialog are ignored, but this does not turn off cancelling with the back
        // button.
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference; the button id in which is not used.
     */
    private fun onDismissClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
