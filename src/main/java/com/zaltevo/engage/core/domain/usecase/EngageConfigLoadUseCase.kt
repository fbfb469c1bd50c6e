/*
 * Builds the EngageConfig synchronously from engage-config.json through EngageConfigLoader. The
 * verification type string is mapped to a ChallengeType, and a beacon identifier is read from
 * shared preferences or created and saved once. Any failure while loading, and any unknown
 * verification type, surfaces as an EngageConfigException.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.ChallengeType
import com.zaltevo.engage.core.config.EngageConfig
import com.zaltevo.engage.core.repo.IEngageConfigRepository
import com.zaltevo.engage.core.util.EngageConfigLoader
import com.zaltevo.engage.core.util.exception.EngageConfigException
import java.util.UUID
import com.zaltevo.engage.core.repo.CredentialsStore

internal class EngageConfigLoadUseCase : SyncUseCase<EngageConfigLoadUseCase.ConfigLoadParams, EngageConfig>() {
    val configRepository: IEngageConfigRepository = CredentialsStore
    class ConfigLoadParams(val context: Context)

    @Throws(EngageConfigException::class)
    override fun doWork(configLoadParams: ConfigLoadParams): EngageConfig {
        val context = configLoadParams.context
        /**
         * Throwable is caught, so errors as well as exceptions are rewrapped; only e.message is
         * kept and the original cause is not attached.
         */
        val configData: EngageConfigLoader.SDKConfigData = try {
            EngageConfigLoader.loadConfig(context)
        } catch (e: Throwable) {
            throw EngageConfigException("Exception occurred while reading engage-config.json: ${e.message}")
        }

        val tokenType = configData.tokenType
        val appId: String = configData.appId
        val endPoint = configData.endPoint
        /**
         * The match is on exact lowercase strings, so a value such as "SMS" or "Push" throws.
         */
        val type = when (configData.verificationType) {
            "sms" -> {
                ChallengeType.SMS
            }
            "binary_sms" -> {
                ChallengeType.BINARY_SMS
            }
            "push" -> {
                ChallengeType.PUSH
            }
            "pin" -> {
                ChallengeType.PIN
            }
            else -> throw EngageConfigException("Unknown Verification Type ${configData.verificationType}")
        }

        val sharedPreferences = context.applicationContext.getSharedPreferences("CYD_APPLICATION_CONFIGURATION", Context.MODE_PRIVATE)
        /**
         * The value is read directly from the CYD_APPLICATION_CONFIGURATION preferences but saved
         * through configRepository; a random UUID is generated only when this key holds no value.
         */
        var beaconIdentifier = sharedPreferences.getString("beaconIdentifier", null)
        if (beaconIdentifier == null) {
            beaconIdentifier = UUID.randomUUID().toString()
            configRepository.saveBeaconIdentifier(context, beaconIdentifier)
        }

        return EngageConfig(tokenType, appId, endPoint, type, beaconIdentifier)
    }
}
