/*
 * Warns that storage is insufficient and lets the user open the system internal storage settings
 * or cancel. Cancel closes only the dialog, while pressing back on the dialog finishes the
 * activity and removes its task.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R

class InsufficientStorageDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogTitle = resources.getString(R.string.insufficient_storage)
        val dialogSubTitle = resources.getString(R.string.storage_full)
        val ok = resources.getString(R.string.view_storage)
        val cancel = resources.getString(R.string.cancel)

        val builder = MaterialAlertDialogBuilder(
            requireActivity(),
            R.style.ThemeOverlay_MaterialAlertDialog_default,
        )

        builder.setTitle(dialogTitle)
            .setMessage(dialogSubTitle)
            .setPositiveButton(ok) { _, _ ->
                onViewStorageClicked()
            }
            .setNegativeButton(cancel) { dialogInterface, _ ->
                dialogInterface.cancel()
            }

        val dialog = builder.create().also {
            it.setCanceledOnTouchOutside(false)
        }
        // This callback consumes back presses on the dialog, so back exits the app instead of
        // cancelling it; outside touches are ignored too, leaving the two buttons as the other
        // ways out.
        dialog.onBackPressedDispatcher.addCallback {
            activity?.finishAndRemoveTask()
        }
        return dialog
    }

    fun onViewStorageClicked() {
        val settingIntent = Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
        // NEW_TASK starts Settings in a task of its own rather than in this app's task.
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(settingIntent)
    }
}
