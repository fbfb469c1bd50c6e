package com.zaltevo.engage.overlay

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zaltevo.engage.core.component.IOverlayComponent
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.util.exception.EngageParameterException

/**
 * The SDK's incoming-call overlay module: while a call rings, the caller's content (name and
 * message) is drawn over the screen in a window of its own; it goes when the call is answered,
 * ignored or finished. The SDK finds it by name, like its contacts module.
 */
class OverlayComponent : IOverlayComponent {
    private var shown: View? = null

    override fun showOverlay(
        context: Context,
        content: EngageContent,
        isOutgoing: Boolean,
        callId: String?,
        phoneNumber: String,
        inCall: Boolean
    ) {
        val contact = content.contact ?: throw EngageParameterException("The content has no caller to show.")
        hideAction()
        val view = TextView(context).apply {
            text = listOf(contact.givenName, contact.varMessage).filter { it.isNotBlank() }.joinToString("\n")
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x8A))
            setPadding(48, 48, 48, 48)
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP }
        windowManager(context).addView(view, params)
        shown = view
    }

    override fun hideAction() {
        shown?.let { windowManager(it.context).removeView(it) }
        shown = null
    }

    override fun onCallFinished(context: Context) = hideAction()

    private fun windowManager(context: Context) = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
