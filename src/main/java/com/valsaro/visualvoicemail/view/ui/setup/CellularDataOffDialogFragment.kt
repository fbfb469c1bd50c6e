package com.valsaro.visualvoicemail.view.ui.setup

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.MultiDialogClickListener
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.view.ui.dialog.DialogClickRouter

/**
 * "CELLULAR DATA OFF" dialog.
 *
 * Clicking SETTINGS button will launch the operating
 * system's Settings menu where the user can make the
 * necessary changes to enable data.
 *
 * Clicking EXIT button will finish the app.
 */
internal class CellularDataOffDialogFragment : DialogFragment() {

    /**
     * Labels are read from resources on every dialog creation, so a recreated dialog picks up the
     * current locale.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val heading = resources.getString(R.string.data_off)
        val leftButton = resources.getString(R.string.exit)
        val rightButton = resources.getString(R.string.settings)
        // Settings starts in its own task so it stays open after this app's task is finished and
        // removed on the next line.
        val settingsAction: () -> Unit = {
            startActivity(Intent(Settings.ACTION_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            requireActivity().finishAndRemoveTask()
        }
        val exitAction: () -> Unit = {
            requireActivity().finishAndRemoveTask()
        }
        return MaterialAlertDialogBuilder(requireActivity(), R.style.ThemeOverlay_MaterialAlertDialog_default)
            .apply {
                setMessage(heading)
                setNegativeButton(leftButton, MultiDialogClickListener(exitAction, 2))
                setPositiveButton(rightButton, DialogClickRouter(settingsAction, 1))
            }
            .create().apply {
                // Outside taps never close the dialog. Back closes the whole task rather than only
                // the dialog, so the user must pick a button or leave the app.
                setCanceledOnTouchOutside(false)
                onBackPressedDispatcher.addCallback {
                    // Uses activity? because the fragment may already be detached when back
                    // arrives; in that case nothing happens.
                    activity?.finishAndRemoveTask()
                }
            }
    }

    companion object {
        /**
         * Calls the lambda specified in the settingsAction parameter.
         * @param settingsAction The lambda specified in the settingsAction parameter will be
         *  called with no arguments and the return value will be ignored.
         * @note The [dialog] and [which] parameters are necessary simply to conform to the required
         *  behavior for a dialog click listener. These parameters are not used implicitly or
         *  explicitly anywhere inside runSettingsAction().
         */
        @JvmStatic
        fun runSettingsAction(settingsAction: () -> Unit, dialog: DialogInterface, which: Int) {
            settingsAction()
        }

        /**
         * Calls the lambda specified in the exitAction parameter.
         * @param exitAction The lambda specified in the exitAction parameter will be called with
         *  no arguments and the return value will be ignored.
         * @note The [dialog] and [which] parameters are necessary simply to conform to the required
         *  behavior for a dialog click listener. These parameters are not used implicitly or
         *  explicitly anywhere inside runExitAction().
         */
        @JvmStatic
        fun runExitAction(exitAction: () -> Unit, dialog: DialogInterface, which: Int) {
            exitAction()
        }
    }
}
