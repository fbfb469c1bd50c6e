/*
 * Sends report strings to an endpoint chosen per environment, with each known flow gated by its
 * own config flag. sendRemReports starts a coroutine on the IO dispatcher, waits briefly, and
 * sends through sendRemReport, which builds and signs the headers, POSTs the body and parses the
 * JSON reply. When there is no token or a send fails, DAT flow reports are queued in REMPrefs
 * under "failed_dat_rem", joined by DELIMITER. After a later successful send, sendOldRemReports
 * drains that queue. datRemLock guards every read-modify-write of the key.
 */
package com.valsaro.remreporting

import androidx.annotation.Keep
import com.valsaro.commonssdk.models.ConfigService
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.utils.AppLocale
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import com.valsaro.networkhandler.operations.NetworkCallable
import com.valsaro.popsigning.PopSigningImpl
import com.valsaro.remmodule.REMPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Response
import rem.REMErrorResponse
import rem.RemResponse

@Keep
object RemService {

    const val TAG = "REMServiceImpl"
    private const val CONTENT_TYPE = "content-type"
    private const val CONTENT_TYPE_VALUE = "application/json; charset=utf-8"
    const val DELIMITER = "~"
    private const val API_REM_PAYLOAD = "API_REM_PAYLOAD"
    private const val HDR_AUTHORIZATION = "authorization"
    private const val HDR_X_AUTHORIZATION = "x-authorization"
    private const val DAT_REM_RETRY_AFTER_DAYS = 4
    private const val LONG_DELAY = 500L
    /**
     * Held around each read-then-write of "failed_dat_rem", because saves and drains can run in
     * separate coroutines at the same time.
     */
    private val datRemLock = Any()

    /**
     * Returns at once and does the work in a new scope that nothing cancels; every outcome is only
     * logged, so callers never learn whether the report was delivered.
     */
    @Keep
    fun sendRemReports(
        remReport: RemReport,
        datToken: String?
    ) {
        // Unknown flow names fall to the else branch of shouldShareRemReport and are always sent.
        if (!shouldShareRemReport(remReport.flow))
            return
        CoroutineScope(Dispatchers.IO).launch {
            // Short delay before sending the report
            delay(LONG_DELAY)
            // Without a token nothing is sent; only the DAT flow keeps its report for a later
            // retry, and other flows drop it.
            datToken ?: run {
                if (remReport.flow == FlowTypes.DAT_TOKEN_FLOW.flowType)
                    saveDatRemReport(remReport.toString())
                return@launch
            }

            // sendRemReport already turns signing and network errors into REMErrorResponse, so
            // this catch covers other throws, such as the URL lookup; in that case the report is
            // not queued.
            val remResponse = try {
                sendRemReport(
                    remReportStr = remReport.toString(),
                    datToken = datToken
                )
            } catch (e: Exception) {
                AsdkLog.v("sendRemReport Exception: %s", e)
                return@launch
            }

            try {
                // A success with a token is the cue to resend queued DAT reports with the same
                // token.
                if (remResponse.success) {
                    sendOldRemReports(datToken)
                } else {
                    if (remReport.flow == FlowTypes.DAT_TOKEN_FLOW.flowType)
                        saveDatRemReport(remReport.toString())
                }
            } catch (e: Exception) {
                AsdkLog.v("sendRemReport Exception: %s", e)
            }
        }
    }

    private fun shouldShareRemReport(flowName: String) = when (flowName) {
        "access_token" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_ACCESSTOKEN)
        "update_profile" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_UPDATE_PROFILE)
        "logout" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_LOGOUT)
        "nse_email" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_NSEEMAIL)
        "dat_token" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_DATTAKEN)
        "first_name" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_FIRSTNAME)
        "set_bio_enabled" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_SETBIOENABLED)
        "dat_certificate" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_DATCERTIFICATE)
        "bio_push" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_BIOPUSH)
        "config_service" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_CONFIGSERVICE)
        "user_profile" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_USERPROFILE)
        "auth_code" -> RunTimeVariables.instance.configServiceEnabled(ConfigService.ENABLE_REM_AUTHCODE)
        else -> true
    }

    @Keep
    suspend fun sendRemReport(
        remReportStr: String,
        datToken: String
    ) : RemResponse {

        // Building the map before signing matters: signPostWithPop receives it with content-type,
        // accept-language, x-device-id and authorization set, but without x-authorization.
        val headerMap = HashMap<String, String>()

        headerMap[CONTENT_TYPE] = CONTENT_TYPE_VALUE
        headerMap["accept-language"] =
            AppLocale.toAcceptLanguage(RunTimeVariables.instance.language)
        headerMap["x-device-id"] = "dXJuOmdzbWE6aW1laTo2MTUwMDEyODRmMDJkOWJh"

        headerMap[HDR_AUTHORIZATION] = datToken

        headerMap[HDR_X_AUTHORIZATION] = try {
            PopSigningImpl().signPostWithPop(headerMap, remReportStr)
        } catch (e: Exception) {
            AsdkLog.e(e)
            return REMErrorResponse()
        }

        val url = EnvironmentSdkImpl.getEnvironmentConfig(RunTimeVariables.instance.environment, API_REM_PAYLOAD)

        var remResponse : RemResponse

        NetworkCallable<Any>().apply {
            name = "Send Rem Report"
        }.let { networkCallable ->
                try {
                    // A null body yields a default RemResponse, while a thrown call, cast or Gson
                    // parse error yields REMErrorResponse.
                    remResponse = (networkCallable
                        .applyUrl(url)
                        .applyRequestMethod("POST")
                        .applyHeaders(headerMap)
                        .applyPayload(remReportStr)
                        .call() as Response)
                        .body?.string()?.let { responseStr ->
                            JsonUtils.gson.fromJson(
                                responseStr,
                                RemResponse::class.java
                            ) as RemResponse
                        } ?: RemResponse()
                }catch (e: Exception){
                    AsdkLog.d(e)
                    return REMErrorResponse()
                }
            }
        return remResponse
    }

    /**
     * Adds the new report at the front, so with "B" stored, saving "A" leaves "A~B".
     */
    private fun saveDatRemReport(
        report: String
    ) {
        synchronized(datRemLock) { REMPrefs.getInstance().apply {
            readString("failed_dat_rem", null)?.let { failedDatRem ->
                remove("failed_dat_rem")
                val updatedValue = "$report$DELIMITER$failedDatRem"
                writeString("failed_dat_rem", updatedValue)
            } ?: run {
                writeString(
                    "failed_dat_rem",
                    "$report"
                )
            }
        } }
    }

    /**
     * The queue is read and cleared under the lock, but the reports are sent outside it, because a
     * suspend call cannot run inside synchronized. The return in the block leaves the whole
     * function when the queue is empty.
     */
    private suspend fun sendOldRemReports(datToken: String){
        REMPrefs.getInstance().apply {
            val list = synchronized(datRemLock) {
                val datRemStr = readString("failed_dat_rem",null)
                if (datRemStr.isNullOrEmpty()) return
                // For example, "A~B" splits into ["A", "B"], and each part is sent as its own report
                // body.
                // The key is cleared before resending, so reports saved during this loop start a new
                // list. Reports that fail again are stored once more.
                datRemStr.split(DELIMITER).also { remove("failed_dat_rem") }
            }

            list.forEach {
                val response = sendRemReport(
                        remReportStr = it,
                        datToken = datToken
                )
                // A report that fails again is pushed back to the front of the queue on its own,
                // and the loop moves on to the next report.
                if (!response.success) saveDatRemReport(it)
            }
        }
    }
}
