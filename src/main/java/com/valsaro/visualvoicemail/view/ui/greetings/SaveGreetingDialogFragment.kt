/*
 * Builds a Material alert that asks whether to save a greeting, taking the greeting type from
 * navigation arguments. Discard only dismisses the dialog. Save posts a fragment result under
 * "GREETING_REQ_KEY" that carries the type under "SAVE_GREETING", for whichever listener
 * registered that request key. Touching outside the dialog does not cancel it, so the user has to
 * pick a button.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import android.app.Application
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R
import org.koin.android.ext.android.inject

class SaveGreetingDialogFragment : DialogFragment(){

    private val mApplication: Application by inject()
    private val args: SaveGreetingDialogFragmentArgs by navArgs()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val msg = resources.getString(R.string.save_name_greeting)
        val cancel = resources.getString(R.string.discard)
        val ok = resources.getString(R.string.save)

        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(
            requireActivity(),R.style.Theme_MaterialAlertDialog_default
        )
        builder.setTitle(R.string.save_greeting)
        builder.setMessage(msg)
        builder.setNegativeButton(cancel) { di, _ ->
            di.dismiss()
        }

        // An AlertDialog button dismisses the dialog by default, so no explicit dismiss is needed
        // here. No result is sent when Discard is chosen.
        builder.setPositiveButton(ok) { _, _ ->
            setFragmentResult("GREETING_REQ_KEY", bundleOf("SAVE_GREETING" to args.greetingType))
        }
        val alert: AlertDialog = builder.create()
        alert.setCanceledOnTouchOutside(false)
        return alert
    }
}
