/*
 * Runs on the main thread after handleIncomingCall posts it, showing the call's content through
 * the overlay component, or showing nothing if none is set. currentCallId is read when the task
 * runs, not when it is created. An EngageParameterException from showOverlay deletes this content
 * by cvid with code 6; other exceptions are not caught. Stashed events are stored at the end of
 * each run that does not throw.
 */
package com.zaltevo.engage.core

import android.content.Context
import com.zaltevo.engage.core.component.IOverlayComponent
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.usecase.DeleteContentUseCase
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.util.exception.EngageParameterException
import com.zaltevo.engage.core.util.log.L

class OverlayDisplayTask(
    val appContext: Context,
    val content: EngageContent,
    val isIncomingCall: Boolean,
    val phoneNumber: String,
    val inCall: Boolean,
    val context: Context,
    val analytics: IAnalyticsManager
) : Runnable {

    // Display engaged content
    override fun run() {
        try {
            val overlay = EngageInitializer.components.overlayComponent
            // isIncomingCall holds handleIncomingCall's showNotification flag, so showOverlay gets
            // true when notification mode was not chosen.
            overlay?.showOverlay(
                appContext,
                content,
                !isIncomingCall,
                IncomingCallHandler.currentCallId,
                phoneNumber,
                inCall
            )
        } catch (iae: EngageParameterException) {
            L.e(iae)
            val deleteContentUseCase = IncomingCallHandler.deleteContentUseCase
            deleteContentUseCase.execute(
                DeleteContentUseCase.DeleteContentParams(
                    context,
                    content.metadata.cvid,
                    6
                )
            )
        }
        analytics.storeStashedEvents()
    }
}
