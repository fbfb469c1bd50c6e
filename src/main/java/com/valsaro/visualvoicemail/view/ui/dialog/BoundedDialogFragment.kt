package com.valsaro.visualvoicemail.view.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base for the app's dialogs: the dialog window is bounded to 90% of the screen width, so it
 * never touches the screen edges. Dialogs that fill the screen in landscape set their own layout
 * in onResume, which runs after this.
 */
abstract class BoundedDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
