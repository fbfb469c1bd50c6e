package com.valsaro.visualvoicemail

import android.content.DialogInterface
import com.valsaro.visualvoicemail.view.ui.setup.CellularDataOffDialogFragment

/**
 * Forwards a dialog button click to its handler, chosen by action: 2 runs the exit action of
 * CellularDataOffDialogFragment, where target is that lambda.
 */
class MultiDialogClickListener(private val target: Any, private val action: Int) : DialogInterface.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            2 -> CellularDataOffDialogFragment.runExitAction(target as () -> Unit, dialog, which)
        }
    }
}
