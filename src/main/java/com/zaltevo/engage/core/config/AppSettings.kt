/*
 * Bundles the owner check, the registration check and the registration repository with the SDK
 * version and the shared credentials.
 */
package com.zaltevo.engage.core.config

import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.domain.usecase.CydOwnerCheckUseCase
import com.zaltevo.engage.core.domain.usecase.RegistrationCheckUseCase
import com.zaltevo.engage.core.repo.CredentialsProvider

/** What the static EngageApp calls read: version, enabled flag, owner check and registrations. */
internal class AppSettings(
    val ownerCheckUseCase: CydOwnerCheckUseCase,
    val registrationCheckUseCase: RegistrationCheckUseCase,
    val registrationRepository: ChallengeRepository,
) {
    val sdkVersion: String = SDK_VERSION
    /**
     * Read from CredentialsProvider.instance once, when the settings object is built, not on each
     * access.
     */
    val credentials: CredentialsProvider = CredentialsProvider.instance

    companion object {
        const val SDK_VERSION = "3.0"
    }
}
