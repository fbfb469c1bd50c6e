package com.zaltevo.engage.core.component

import android.content.Context
import com.zaltevo.engage.core.domain.model.EngageContent

/** Optional component that draws caller-ID content over the incoming-call screen. */
interface IOverlayComponent {
    fun showOverlay(
        context: Context,
        content: EngageContent,
        isOutgoing: Boolean,
        callId: String?,
        phoneNumber: String,
        inCall: Boolean
    )

    fun hideAction()

    fun onCallFinished(context: Context)
}
