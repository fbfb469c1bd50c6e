/*
 * Keeps process-wide configuration for AppConfig: the loaded EngageConfig, a stable device id and
 * an in-memory map of extra metadata. initializeLocalConfig must run before engageConfig returns
 * anything but null and before setCleanupWorkerTimeInterval can store a value. The device id does
 * not depend on it and needs only storage from CredentialsProvider.
 */
package com.zaltevo.engage.core.config

import android.content.Context
import android.media.MediaDrm
import android.os.Build
import android.provider.Settings

import androidx.annotation.Keep

import com.zaltevo.engage.core.domain.usecase.EngageConfigLoadUseCase
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.util.log.L

import java.security.MessageDigest
import java.util.HashMap
import java.util.UUID

@Keep
object EngageAppParams : AppConfig {
    private val localConfigUseCase = EngageConfigLoadUseCase()
    private var config: EngageConfig? = null

    private val extraMetadataMap = HashMap<String, Any>()

    private val prefs: CredentialsProvider = CredentialsProvider.instance
    override fun getDeviceId(context: Context): String {
        val appContext = context.applicationContext
        with(prefs.getStorage(appContext)) {
            // The id is worked out once and cached under engage_device_id, so later calls return
            // the same string without touching MediaDrm again.
            return getString("engage_device_id", null) ?: run {
                // Hash of the MediaDrm device unique id, falling back to ANDROID_ID
                var mediaDrm: MediaDrm? = null
                var hashedId: String? = null
                try {
                    mediaDrm = MediaDrm(UUID(-1301668207276963122L, -6645017420763422227L))
                    val uniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
                    val md = MessageDigest.getInstance("SHA-256")
                    md.update(uniqueId)
                    // Each digest byte becomes two lowercase hex digits, so the 32-byte SHA-256
                    // result gives a 64-character id.
                    hashedId = md.digest().joinToString("") { "%02x".format(it) }
                } catch (e: Exception) {
                    print(e.toString())
                } finally {
                    // close() exists only from API 28, so older releases free the MediaDrm through
                    // release().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mediaDrm?.close()
                    } else {
                        mediaDrm?.release()
                    }
                }
                // Any failure while reading or hashing the DRM id leaves hashedId null, and
                // ANDROID_ID is stored instead.
                val deviceID: String = hashedId ?: Settings.Secure.getString(
                    context.applicationContext.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                prefs.getStorage(appContext).edit().putString("engage_device_id", deviceID).apply()
                deviceID
            }
        }
    }

    fun initializeLocalConfig(context: Context): EngageConfig {
        // A second call only logs a warning, then reloads the config and replaces the earlier one.
        if (config != null) {
            L.w("Engage has already been initialized but now being initialized again.")
        }
        config = localConfigUseCase.execute(EngageConfigLoadUseCase.ConfigLoadParams(context.applicationContext))
        if ("".isNotBlank()) {
            // Clear the endpoint from the config
            config!!.clearEndpoint()
        }
        return config!!
    }

    override fun setCleanupWorkerTimeInterval(timeInMin: Int): Int {
        // Negatives become 0, values from 1 to 14 are raised to 15, and 0 or anything from 15 up
        // passes through: -5 gives 0, 7 gives 15 and 30 gives 30. The clamped value is returned
        // even when no config is loaded yet and nothing is stored.
        val minutes = if (timeInMin < 0) 0 else timeInMin
        val configInterval = if (minutes != 0 && minutes < 15) {
            L.w("Cleanup interval was less then 15min, setting it to 15min")
            15
        } else minutes

        config?.cleanupInterval = configInterval

        return configInterval
    }

    override val engageConfig get() = config

    override fun getExtraMetadata(key: String): Any? = extraMetadataMap[key]

    fun setExtraMetadata(key: String, value: Any) {
        extraMetadataMap[key] = value
    }
}
