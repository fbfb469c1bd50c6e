/*
 * Shows a Material alert saying a message cannot be transcribed, with a single dismiss button that
 * closes it. The created dialog does not close on a tap outside its bounds.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R

class TranscriptionFailedDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_MaterialAlertDialog_context_text)
            .setMessage(R.string.cannot_be_transcribed)
            .setPositiveButton(R.string.dismiss) { dialog, _ ->
                dialog.dismiss()
            }

        return builder.create().apply {
            setCanceledOnTouchOutside(false)
        }
    }
}
