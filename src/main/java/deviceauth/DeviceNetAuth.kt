/*
 * Serializable device description for network authentication. Most fields default to
 * android.os.Build values, read when each object is built. deviceName is cut to its first 50
 * characters, so a 60-character device name keeps only characters 0 to 49.
 */
package deviceauth

import android.os.Build
import com.valsaro.commonssdk.ntp.NetworkUtils
import kotlinx.serialization.Serializable

@Serializable
data class DeviceNetAuth
    (
    private val deviceId: String?,
    private val imei: String? = null,
    private val imsi: String? = null,
    private val cnf: String?,
    private val os: String? = "Android",
    private val network: NetworkUtils.NetworkType?,
    private val fcmId: String? = null,
    private val osVersion: String? = Build.VERSION.SDK_INT.toString(),
    private val deviceName: String? = Build.DEVICE.let { if (it.length > 50) it.substring(0, 50) else it },
    private val make: String? = Build.MANUFACTURER,
    private val model: String? = Build.MODEL
)
