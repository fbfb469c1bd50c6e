/*
 * Lets the host app hand in a received verification code to finish registration. It does nothing
 * unless the SDK is initialized and the dependency bundle exists.
 */
package com.zaltevo.engage.core.challenge

import androidx.annotation.Keep
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.domain.usecase.FinishRegistrationUseCase
import com.zaltevo.engage.core.util.log.L

@Keep
object EngageSmsRegistration {
    @JvmStatic
    fun completeWithCode(code: String) {
        L.v("completeWithCode")
        if (EngageApp.isInitialized()) {
            L.d("finishing challenge")
            // If engage is still null, the code is silently dropped.
            EngageInitializer.engage?.let { engage ->
                val params = FinishRegistrationUseCase.RegistrationParams(code)
                engage.finishRegistrationUseCase.executeSync(params)
            }
        }
    }
}
