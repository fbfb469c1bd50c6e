/*
 * Connects the account screens to two remote services and to local preferences: RemoteDataSource
 * handles account features and trials, and VMSvcManager handles the voicemail profile and PIN.
 * Most calls return the remote ApiResult unchanged and record metric counters or logs according to
 * its status. After a successful profile update through updateVmProfile, the changed email, SMS
 * and address fields are merged into the stored profile. Fetching supported features also stores
 * whether any feature offers a trial subscription. Collaborators other than the constructor
 * arguments are injected lazily through Koin.
 */
package com.valsaro.visualvoicemail.data

import android.content.Context
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.account.model.AddFeatureRequest
import com.valsaro.visualvoicemail.account.model.Feature
import com.valsaro.visualvoicemail.account.model.GetFeatureByIdResponse
import com.valsaro.visualvoicemail.account.model.SupportedFeature
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.RemoteDataSource
import com.valsaro.visualvoicemail.api.VMSvcManager
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.api.model.VMProfileResponse
import com.valsaro.visualvoicemail.api.model.VVMProfileChangePin
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OpenForTesting
class MyAccountRepository(
    val context: Context,
    val preferences: Prefs,
    private val externalScope: CoroutineScope
) : KoinComponent {
    /**
     * This injected Prefs is separate from the constructor's preferences. Msisdn and the logged
     * profile string are read from this one, while writes go through preferences.
     */
    private val prefs: Prefs by inject()
    val metricOperations: MetricOperations by inject()
    private val remoteDataSource: RemoteDataSource by inject()
    private val vmSvcManager: VMSvcManager by inject()

    /**
     * The flag becomes true if any feature lists the TRIAL subscription value. A null list or no
     * match stores false, so every call overwrites the previous flag.
     */
    private suspend fun checkTrailSupportedFeature(supportedFeature: List<SupportedFeature>?) {
        var isTrial = false
        supportedFeature?.forEach { feature ->
            feature.supportedSubscriptionTypes?.let { list ->
                if (list.contains(Feature.SubscriptionType.TRIAL.value)) {
                    isTrial = true
                }
            }
        }
        preferences.setTrailFeature(isTrial)
    }

    private suspend fun storeVVMServiceProfileNew(vmProfileBody: VMProfileBody) {
        preferences.setVMProfileBody(vmProfileBody)
        // The stored profile string is read back after the write so the log shows what was
        // actually saved.
        Timber.tag("EmailSettingViewModel")
            .d("vm profile after updated locally", Jargs.string("vm profile", prefs.storedVVMServiceProfileStr.first()))
    }

    /**
     * A null argument leaves its field alone, and a field is only copied when it differs from the
     * stored value. Changes accumulate across the copies. For example, with stored vmToEmail=true
     * and vmToSms=false, a call with email=true and sms=true changes only vmToSms and writes once.
     * If nothing differs, nothing is stored.
     */
    private suspend fun updateVVMServiceProfileLocally(
        email: Boolean? = null,
        sms: Boolean? = null,
        emailAddresses: List<String>? = null
    ) {
        val vmProfileBody = preferences.storedVVMServiceProfile.first()
        var updatedVmProfileBody: VMProfileBody? = null
        if (email != null) {
            if (email != vmProfileBody.vmToEmail) {
                updatedVmProfileBody = vmProfileBody.copy(vmToEmail = email)
            }
        }
        if (sms != null) {
            if (sms != vmProfileBody.vmToSms) {
                updatedVmProfileBody = (updatedVmProfileBody ?: vmProfileBody).copy(vmToSms = sms)
            }
        }
        if (emailAddresses != null) {
            // List equality compares elements in order, so the same addresses in a different order
            // count as a change.
            if (emailAddresses != vmProfileBody.emailAddresses) {
                updatedVmProfileBody = (updatedVmProfileBody ?: vmProfileBody).copy(emailAddresses = emailAddresses)
            }
        }

        updatedVmProfileBody?.let { storeVVMServiceProfileNew(it) }
    }

    /**
     * The body carries only the one requested flag; any other type sends a default body. This goes
     * through updateVVMServiceProfile, so the local profile is not merged. Only SUCCESS yields
     * true, and every other status is counted as an error.
     */
    suspend fun doSetV2TFlag(type: String, flag: Boolean): Boolean {
        val msisdn = prefs.msisdn.first()
        var vmProfileBody: VMProfileBody = when (type.lowercase()) {
            "sms" -> VMProfileBody(vmToSms = flag)
            "email" -> VMProfileBody(vmToEmail = flag)
            else -> VMProfileBody()
        }

        val result = updateVVMServiceProfile(msisdn, vmProfileBody)
        return when (result.status) {
            ApiResult.Status.ERROR -> {
                metricOperations.incrementMetricCounter("v2t.update.error")
                false
            }

            ApiResult.Status.SUCCESS -> {
                metricOperations.incrementMetricCounter("v2t.update.success")
                true
            }

            else -> {
                metricOperations.incrementMetricCounter("v2t.update.error")
                false
            }
        }
    }

    suspend fun downshell(utype: UserSubscriptionType): ApiResult<Unit> {
        // The qualifier comes out as Vmt to "VMT", Cmgr to "CMGR_VMT" and Bundle to "CMGR_VMT".
        val remoteVmSocQualifier = if (utype == UserSubscriptionType.Vmt) "VMT" else "CMGR_VMT"
        val remoteVmSocQualifier2 = if (utype == UserSubscriptionType.Bundle) "CMGR_VMT" else remoteVmSocQualifier
        val result = remoteDataSource.deleteFeature(remoteVmSocQualifier2, "Deleting Soc")
        when (result.status) {
            ApiResult.Status.SUCCESS -> {
                metricOperations.incrementMetricCounter("bundle.downgrade.success")
                Timber.tag("MyAccountRepository")
                    .i("Successfully Downgraded")
            }

            ApiResult.Status.ERROR -> {
                // Only 5xx codes are counted and logged. Other error codes pass through silently
                // to the caller.
                if (result.code in 500..599) {
                    metricOperations.incrementMetricCounter("bundle.downgrade.error")
                    Timber.tag("MyAccountRepository")
                        .e("Error found while downgrading. 500- Internal Server Error.")
                }
            }

            ApiResult.Status.NoNetworkConnection -> {
                metricOperations.incrementMetricCounter("internet.connection.error")
            }

            else -> {}
        }
        Timber.tag("MyAccountRepository")
            .d("issuccess=${result.status == ApiResult.Status.SUCCESS}")
        // The result is returned as received, whatever its status.
        return result
    }

    /**
     * Returns null when the response is unsuccessful or has no body. The trial flag is only
     * updated on a successful response.
     */
    suspend fun getSupportedFeatures(): List<SupportedFeature>? {
        var supportedFeatures: List<SupportedFeature>? = null
        try {
            val response = remoteDataSource.retrieveSupportedFeatures()
            if (response.isSuccessful) {
                supportedFeatures = response.body()?.features
                checkTrailSupportedFeature(supportedFeatures)
            } else {
                // A 4xx response increments this counter; other failing codes only fall through to
                // the log below.
                if (response.code() in 400..499) {
                    Timber.tag("MyAccountRepository").e("Error because of Non PAH request")
                    metricOperations.incrementMetricCounter("features.supported.fetch.npah.success")
                }
            }
            Timber.tag("MyAccountRepository").d(
                "Got the following Supported Features for",
                Jargs.string("msisdn", prefs.msisdn.first().withoutPrefix()),
                Jargs.string("currentTimeMillis", supportedFeatures.toString())
            )
        } catch (e: Exception) {
            // Any exception, whether from the fetch or from writing the trial flag, lands here. A
            // list that was already assigned before the throw is still returned.
            metricOperations.incrementMetricCounter("features.supported.fetch.error")
            Timber.tag("MyAccountRepository").e(
                "Error found while getting supported features",
                Jargs.exception("Exception", e)
            )
        }
        return supportedFeatures
    }

    suspend fun addFeatureToAccount(subscriptionType: AddFeatureRequest.SubscriptionType): ApiResult<Unit> {
        // The same qualifier that cancelTrial deletes.
        val remoteVmSocQualifier =  "CMGR_VMT"
        return remoteDataSource.addFeatureToAccount(remoteVmSocQualifier, subscriptionType)
    }

    suspend fun cancelTrial(): ApiResult<Unit> {
        return remoteDataSource.deleteFeature("CMGR_VMT", "Deleting Feature")
    }

    suspend fun getAccountFeatures(): ApiResult<GetFeatureByIdResponse> {
        return remoteDataSource.retrieveAccountStatus()
    }

    /**
     * Passes straight through to VMSvcManager, with no metrics or local caching.
     */
    internal suspend fun getVmProfileResponse(msisdn: MSISDN): ApiResult<VMProfileResponse> =
        vmSvcManager.getVMProfile(msisdn)

    suspend fun updateVMPin(msisdn: MSISDN, oldPin: String, newPin: String): ApiResult<Boolean> {
        val vvmPin = VVMProfileChangePin(true, oldPin, newPin)
        return vmSvcManager.updateVMPin(msisdn, vvmPin)
    }

    /**
     * Sends the profile without touching local storage or metrics. Use updateVmProfile when the
     * stored copy must follow the change.
     */
    internal suspend fun updateVVMServiceProfile(
        msisdn: MSISDN,
        vmProfileBody: VMProfileBody
    ): ApiResult<Boolean> {
        return vmSvcManager.updateVmProfile(msisdn, vmProfileBody)
    }

    /**
     * The remote call and the local merge run under externalScope's coroutine context rather than
     * the caller's.
     */
    internal suspend fun updateVmProfile(
        msisdn: MSISDN,
        vmProfileBody: VMProfileBody
    ): ApiResult<Boolean> =
        withContext(externalScope.coroutineContext) {
            val result = vmSvcManager.updateVmProfile(msisdn, vmProfileBody)
            when (result.status) {
                ApiResult.Status.SUCCESS -> {
                    // All three fields are passed through, and the merge ignores any that are null
                    // in the body.
                    updateVVMServiceProfileLocally(
                        vmProfileBody.vmToEmail,
                        vmProfileBody.vmToSms,
                        vmProfileBody.emailAddresses
                    )
                }

                ApiResult.Status.ERROR -> {
                    metricOperations.incrementMetricCounter("emails.save.error")
                }

                // A missing network is counted under the same counter as a server error.
                ApiResult.Status.NoNetworkConnection -> {
                    metricOperations.incrementMetricCounter("emails.save.error")
                }
                else -> {}
            }
            return@withContext result
        }


    /**
     * Downshell compares these entries by identity; the Int values are not read in this class.
     */
    enum class UserSubscriptionType(val value: Int) {
        Vmt(0),
        Cmgr(1),
        Bundle(2),
    }
}
