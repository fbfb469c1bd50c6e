/*
 * Builds a Material alert dialog with a fixed message and a single positive button. The button's
 * handler does nothing, so pressing it only closes the dialog.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R

class TranslationVmLangNotDetectedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_MaterialAlertDialog_context_text
        )
        builder.setMessage(R.string.translation_vm_lang_not_detected)
        builder.setPositiveButton(R.string.dismiss, this::onDismissClicked)
        val dialog = builder.create()
        // Only touches outside the dialog are blocked; the back key still cancels it, because
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Empty because an alert dialog closes on its own after a button click; the listener is needed
     * only to put the button on the dialog.
     */
    private fun onDismissClicked(dialog: DialogInterface, which: Int) {
        // do nothing
    }
}
