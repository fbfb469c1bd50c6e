package com.valsaro.visualvoicemail.view.ui.dialog

import android.view.KeyEvent

/**
 * Base for dialogs that cannot be backed out of.
 */
abstract class MandatoryDialogFragment : BoundedDialogFragment() {

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            // Back ends the task. Other keys return false so they are still handled normally.
            dialog?.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    requireActivity().finishAndRemoveTask()
                    true // forces the app to exit when user is on the dialog screen
                } else {false}
        }
        }
    }
}
