/*
 * Shows snackbars and an app-permission dialog. createSnackBar builds each snackbar for
 * accessibility: it stays on screen while a screen reader is active, its text sits in a polite
 * live region, and its action button loses its role. showSnackbar adds an optional anchor and an
 * action, and callOnDismiss chooses whether the caller's lambda runs on an action tap or after any
 * dismissal. showDownloadedSnackbar uses DownloadFolderIntent to open the voicemail downloads, and
 * showPermissionDialog offers Cancel or the app's system settings page.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.valsaro.visualvoicemail.R

object DialogsUtil {
    private fun createSnackBar(view: View, snackbarText: String): Snackbar {
        val context = view.context
        // Keep the snackbar on screen while a screen reader is active
        val timeOut =
            if (AccessibilityUtil.isScreenReaderActive(context)) Snackbar.LENGTH_INDEFINITE
            else Snackbar.LENGTH_LONG

        val snackbar = Snackbar.make(view, snackbarText, timeOut)

        // A polite live region lets screen readers announce the text without interrupting current
        // speech.
        snackbar.view.accessibilityLiveRegion =
            View.ACCESSIBILITY_LIVE_REGION_POLITE
        // The lookup can return null, and removeRole is applied only when the action button
        // exists.
        snackbar.view.findViewById<Button>(R.id.snackbar_action)
            ?.let { AccessibilityUtil.removeRole(it) }
        return snackbar
    }

    private fun dismissSnackbar(snackbar: Snackbar, view: View) = snackbar.dismiss()

    fun showDownloadedSnackbar(view: View) = showSnackbar(
        view = view,
        snackbarText = view.context.getString(R.string.messages_downloaded_link),
        actionTextRes = R.string.view,
        lambda = {
            DownloadFolderIntent.getDownloadIntent(view.context)?.let {
                // If getDownloadIntent returns null, tapping the action only dismisses the
                // snackbar, because this call sets no callOnDismiss.
                ContextCompat.startActivity(view.context, it, null)
            }
        }
    )

    /**
     * context supplies only the strings; activity both themes the dialog and starts the settings
     * screen.
     */
    fun showPermissionDialog(
        context: Context, activity: FragmentActivity
    ) {
        MaterialAlertDialogBuilder(
            activity, R.style.ThemeOverlay_MaterialAlertDialog_default
        ).run {
            setTitle(
                context.resources.getString(R.string.app_permissions_required)
            )
            setNegativeButton(
                context.resources.getString(R.string.cancel),
                ::dismissPermissionDialog
            )
            setPositiveButton(
                context.resources.getString(R.string.settings)
            ) { dialog, which ->
                openAppSettingsFromDialog(activity, dialog, which)
            }
            // run returns the AlertDialog from create(), and the chained show() displays it.
            create()
        }.show()
    }

    private fun openAppSettingsFromDialog(
        activity: FragmentActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package" URI points the app-details settings screen at this app.
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }

    private fun dismissPermissionDialog(dialog: DialogInterface, which: Int) = dialog.dismiss()

    /**
     * The action runs before the dismissal, so a lambda that fails stops the snackbar from being
     * dismissed.
     */
    private fun onSnackbarActionClick(action: (() -> Unit)?, snackbar: Snackbar, view: View) {
        action?.invoke()
        dismissSnackbar(snackbar, view)
    }

    fun showSnackbar(
        view: View,
        snackbarText: String,
        actionTextRes: Int = R.string.dismiss,
        lambda: (() -> Unit)? = null,
        anchorView: View? = null,
        callOnDismiss: Boolean = false
    ) {
        val snackbar = createSnackBar(view, snackbarText)

        // With an anchor, the snackbar is placed above that view rather than at the bottom of
        // view's container.
        anchorView?.let {
            snackbar.setAnchorView(it)
        }
        if (callOnDismiss) {
            // The action only dismisses; the lambda runs once the snackbar is gone
            snackbar.setAction(actionTextRes) { dismissSnackbar(snackbar, it) }
            // onDismissed fires for every cause of dismissal, such as swipe, timeout, replacement
            // or the action, so the lambda runs whenever the snackbar goes away.
            val callback: Snackbar.Callback = object : Snackbar.Callback() {

                override fun onDismissed(
                    transientBottomBar: Snackbar?,
                    event: Int
                ) {
                    lambda?.invoke()
                }
            }
            snackbar.addCallback(callback)
        } else {
            // Here the lambda runs only on an action tap; a timeout or swipe dismisses the
            // snackbar without calling it.
            snackbar.setAction(actionTextRes) { onSnackbarActionClick(lambda, snackbar, it) }
        }

        snackbar.show()
    }
}
