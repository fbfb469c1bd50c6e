/*
 * Wraps an AlertDialog that shows the progress layout, and shows or hides it only while the
 * context is a live Activity. The constructor sets the dialog up at once. In transparent mode it
 * only clears the background; in opaque mode it shows the dialog immediately, sizes it and reveals
 * the progress text.
 */
package com.valsaro.commonssdk.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elvalin.service.vvm.R

@Keep
class ProgressSpinner(val context: Context, showTransparent: Boolean) {
    var dialog: Dialog = AlertDialog.Builder(context)
            .setView(R.layout.progress_dialog)
            .create()

    /**
     * hide progress dialog
     */
    fun hide() {
        // Here and in show(), a context that is not an Activity, or that is finishing or
        // destroyed, makes the call do nothing.
        if (canUpdateUI) {
            dialog.hide()
        }
    }

    /**
     * show progress dialog
     */
    fun show() {
        if (canUpdateUI) {
            dialog.show()
        }
    }

    /**
     * dismiss progress dialog
     */
    fun dismiss() {
        // Unlike hide and show, this still dismisses while an Activity is finishing but not yet
        // destroyed.
        if (context is Activity && !(context as Activity).isDestroyed) {
            dialog.hide()
            dialog.dismiss()
        }
    }

    private val canUpdateUI: Boolean
        get() = context is Activity && !context.isFinishing && !(context as Activity).isDestroyed

    /**
     * Creates a progress spinner, optionally with a transparent background
     */
    init {
        dialog.run {
            if (showTransparent) {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } else {
                // Shown first so that the AlertDialog installs its content view before
                // findViewById looks for progress_text.
                show()
                val progressText = findViewById<TextView>(R.id.progress_text)

                // fixed dialog size in pixels
                window?.setLayout(800, 350)
                window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialogcorner))
                progressText.visibility = View.VISIBLE
            }
            // A back press cannot cancel the dialog; only hide or dismiss close it.
            setCancelable(false)
        }
    }
}
