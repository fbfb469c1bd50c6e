/*
 * Serializable app block of the network DAT request, carrying the SDK version and the installed
 * app version.
 */
package deviceauth

import com.valsaro.commonssdk.utils.DeviceUtils
import kotlinx.serialization.Serializable

@Serializable
data class AppNetAuth(val asdkVersion: String? = "1.0.52.4",
                      val appVersion: String? = DeviceUtils.getAppVersionName())
