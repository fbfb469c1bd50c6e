/*
 * Shows a modal message that a translation failed, with one dismiss button. The button's empty
 * handler is enough, because the alert closes itself when a button is pressed.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R

class TranslationFailedDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_MaterialAlertDialog_context_text
        )
        builder.setMessage(R.string.translation_failed)
            .setNegativeButton(R.string.dismiss) { _, _ ->
                // Nothing to do; the button dismisses the dialog
            }
        return builder.create().apply {
            // A tap outside the dialog does not close it, but the back key can still cancel it
            // while the fragment stays cancelable.
            setCanceledOnTouchOutside(false)
        }
    }
}
