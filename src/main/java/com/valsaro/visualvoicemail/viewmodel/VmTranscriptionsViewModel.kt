/*
 * Backs the voicemail transcription settings screen. It turns the stored account status into a
 * UserType, then combines the stored voicemail profile with that type into LiveData for the
 * banners, the email address text and which switches are enabled. The email and SMS switches each
 * keep a (state, pending user toggle) pair in a MutableStateFlow. The flows returned by the switch
 * getters merge stored profile values into that pair, and when a toggle is pending and no call is
 * in progress they send the new flag and clear the pending mark. setUpCheckUncheckToggles fetches
 * the profile from the server and writes it to prefs, which feeds every derived value, while
 * banner dismissal is kept both in memory and as a stored target date.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.account.model.Feature
import com.valsaro.visualvoicemail.account.model.SupportedFeature
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.DateCalculator
import com.valsaro.visualvoicemail.utils.DateFormatUtil
import com.valsaro.visualvoicemail.utils.getDateWithServerTimeStamp
import com.valsaro.visualvoicemail.utils.getStringTimeStampWithDate
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import java.util.Date
import com.valsaro.visualvoicemail.viewmodel.performSetV2TFlag as setV2TFlagOnProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class VmTranscriptionsViewModel(
    application: Application,
    internal var prefs: Prefs,
    internal var metricOperations: MetricOperations,
    internal var myAccountRepository: MyAccountRepository,
) : ObservableAndroidViewModel(application) {
    /**
     * onEach runs once per collector, so each LiveData or StateFlow built on this flow logs every
     * profile emission separately.
     */
    private val storedVmProfile: Flow<VMProfileBody> = prefs.storedVVMServiceProfile.onEach { vmProfile ->
        Timber.tag("VmTranscriptionSetting").d(
            "storedVmProfile",
            Jargs.bool("vmToEmail", vmProfile.vmToEmail),
            Jargs.bool("vmToSms", vmProfile.vmToSms),
        )
    }
    /**
     * checkUserType suspends and, for an account with none of the four known feature codes, calls
     * the repository, so each account status emission can cost a network request.
     */
    private val userType: Flow<UserType> = prefs.userAccountStatusFlow.map { checkUserType(it) }
    /**
     * No replay is configured, so a state emitted while nothing collects is dropped rather than
     * shown later.
     */
    val snackBarState = MutableSharedFlow<SnackbarState>()

    /**
     * Holds no value until setUpCheckUncheckToggles first runs; it is true only while that fetch
     * is underway.
     */
    private var _isLoading = MutableLiveData<Boolean>()

    /**
     * Kept only in memory, so it hides the upgrade banner at once after dismissBanner, before the
     * stored target date is written.
     */
    private val isBannerDismissed = MutableStateFlow(false)

    /**
     * While true, a pending SMS toggle is held back; when it turns false, the combine in
     * getSmsSwitchToggleProgrammatically re-runs and sends the still-pending toggle.
     */
    internal var isSmsApiCallInProgress = MutableStateFlow(false)

    /**
     * Only a stored vmToSms of exactly true counts as on, so null reads as off; it starts false
     * and stops collecting the profile when it has no subscribers.
     */
    private val smsToggleVmProfile: StateFlow<Boolean> = storedVmProfile.map { it.vmToSms == true }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        false
    )
    /**
     * first is the state the switch shows, second marks a user toggle that still has to be sent;
     * (true, true) means "turn on and send", (true, false) means "show on".
     */
    internal var _smsSwitchToggle = MutableStateFlow(Pair(false, false))

    internal var isEmailApiCallInProgress = MutableStateFlow(false)

    private val emailToggleVmProfile: StateFlow<Boolean> = storedVmProfile.map { it.vmToEmail == true }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        false
    )
    /**
     * Same (state, pending user toggle) layout as _smsSwitchToggle, for the email switch.
     */
    internal var _emailSwitchToggle = MutableStateFlow(Pair(false, false))

    enum class UserType {
        BASIC_USER,
        STANDALONE_PREMIUM,
        PREMIUM,
        NON_PAH,
        CMGR_STANDALONE,
        TRIAL_EXPIRED,
        STANDALONE_TRIAL,
        ACTIVE_TRIAL,
        INACTIVE,
        ;

        // SMS and email availability share one rule, and editing the email address follows email
        // availability.
        val isSmsEnabled get() = isEnabled
        val isEmailEnabled get() = isEnabled
        val isEmailEditEnabled get() = isEmailEnabled
        // Only the paid and trial types enable the switches; every other type shows them disabled.
        private val isEnabled: Boolean
            get() = when (this) {
                PREMIUM,
                STANDALONE_PREMIUM,
                STANDALONE_TRIAL,
                ACTIVE_TRIAL, -> true
                BASIC_USER,
                TRIAL_EXPIRED,
                INACTIVE,
                NON_PAH,
                CMGR_STANDALONE, -> false
            }

        // Only NON_PAH and CMGR_STANDALONE see the transcript-unavailable banner.
        val isTranscriptUnavailableBannerVisible: Boolean
            get() = when (this) {
                BASIC_USER,
                TRIAL_EXPIRED,
                INACTIVE,
                PREMIUM,
                STANDALONE_PREMIUM,
                STANDALONE_TRIAL,
                ACTIVE_TRIAL, -> false
                NON_PAH,
                CMGR_STANDALONE, -> true
            }

        // The upgrade banner is offered only to BASIC_USER, TRIAL_EXPIRED and INACTIVE;
        // getBannerVisibility applies the date and dismissal checks on top.
        val isBannerVisible: Boolean
            get() = when (this) {
                BASIC_USER,
                TRIAL_EXPIRED,
                INACTIVE, -> true
                PREMIUM,
                STANDALONE_PREMIUM,
                STANDALONE_TRIAL,
                ACTIVE_TRIAL,
                NON_PAH,
                CMGR_STANDALONE, -> false
            }
    }

    /**
     * Scans the account features, then takes details either from the CMGR_VMT feature or, when no
     * known code is present, from the supported features list, and finally applies its rules in
     * order so the first match wins.
     */
    internal suspend fun checkUserType(userStatus: UserStatus): UserType {
        var isCmgrVMTFeatureAvailable = false
        var isFeatureAvailable = false
        var isCmgrAvailable = false
        var isVMTAvailable = false
        var isNcvttAvailable = false
        var isNcvttPremiumActive = false
        var cmgrVmtFeature: Feature? = null
        // These defaults feed the rules below when nothing overwrites them: updatable true,
        // bundled true and zero SKUs.
        var isUpdatable: Boolean? = true
        var cmgrStatus: Feature.Status? = null
        var userSubscription: Feature.SubscriptionType? = null
        var isBundled: Boolean? = true
        var numberOfSkus: Int? = 0
        var vmtUserStatus = false
        val isCmgrStandalone = false

        // A null features list skips the loop, leaves isFeatureAvailable false and sends the
        // method to the supported features fallback.
        userStatus.features?.apply {
            for (feature in this) {
                // Later entries can undo earlier ones: an NCVTT entry after CMGR_VMT clears the
                // CMGR_VMT flag, so that feature's details are then never read.
                when (feature.code.toString()) {
                    "CMGR_VMT" -> {
                        cmgrVmtFeature = feature
                        isFeatureAvailable = true
                        isCmgrVMTFeatureAvailable = true
                    }
                    "VMT" -> {
                        isFeatureAvailable = true
                        isVMTAvailable = true
                        // True means the VMT feature is INACTIVE; it steers both CMGR_STANDALONE
                        // and BASIC_USER below.
                        vmtUserStatus = (feature.status == Feature.Status.INACTIVE)
                    }
                    "CMGR" -> {
                        isCmgrAvailable = true
                        isFeatureAvailable = true
                    }
                    "NCVTT" -> {
                        isNcvttAvailable = true
                        isCmgrVMTFeatureAvailable = false
                        // Counts as premium only when the subscription is PREMIUM and the status
                        // is ACTIVE; a PREMIUM subscription with any other status yields
                        // BASIC_USER.
                        isNcvttPremiumActive =
                            feature.subscriptionType == Feature.SubscriptionType.PREMIUM &&
                                feature.status == Feature.Status.ACTIVE
                        isFeatureAvailable = true
                    }
                    else -> {}
                }
            }
        }
        // When a known feature exists but CMGR_VMT is not flagged, status and subscription stay
        // null and the defaults stay in place.
        if (isFeatureAvailable) {
            if (isCmgrVMTFeatureAvailable) {
                isUpdatable = cmgrVmtFeature?.updatable
                cmgrStatus = cmgrVmtFeature?.status
                isBundled = cmgrVmtFeature?.bundled
                userSubscription = cmgrVmtFeature?.subscriptionType
                Timber.tag("VmTranscriptionSetting").d(
                    "checkUser Type",
                    Jargs.bool("Updatable", isUpdatable == true),
                    Jargs.string("status", cmgrStatus.toString()),
                    Jargs.string("Bundled", isBundled.toString()),
                    Jargs.string("User Subscription", userSubscription.toString()),
                )
            }
        } else {
            // No known feature on the account: fall back to the supported features list
            var cmgrVmtSupportedFeature: SupportedFeature? = null
            // Matches by substring, so any code containing CMGR_VMT qualifies, and when several
            // match the last one wins.
            getSupportedFeatures()?.forEach { supportedFeature ->
                if (supportedFeature.code?.contains("CMGR_VMT") == true) {
                    cmgrVmtSupportedFeature = supportedFeature
                }
            }
            cmgrVmtSupportedFeature?.let {
                isUpdatable = true
                isBundled = it.bundled
                // A null subscription types list makes numberOfSkus null, which skips the zero-SKU
                // rule and passes the numberOfSkus != 0 check below; two types give 2.
                numberOfSkus = it.supportedSubscriptionTypes?.size
            }
        }

        // Do this first!!! Do not change order
        when {
            // These status checks beat every feature-code rule: a CMGR_VMT feature with INACTIVE
            // status yields INACTIVE even when CMGR or VMT is present.
            cmgrStatus == Feature.Status.INACTIVE -> return UserType.INACTIVE
            cmgrStatus == Feature.Status.FREE_TRIAL_EXPIRED -> return UserType.TRIAL_EXPIRED
        }

        when {
            isCmgrStandalone -> return UserType.CMGR_STANDALONE
            // For example, CMGR with an inactive VMT yields CMGR_STANDALONE, while an inactive VMT
            // without CMGR falls to the next line and yields BASIC_USER.
            isCmgrAvailable && (!isVMTAvailable || vmtUserStatus) -> return UserType.CMGR_STANDALONE
            // An active VMT yields STANDALONE_PREMIUM, ahead of any NCVTT rule.
            isVMTAvailable -> return if (vmtUserStatus) UserType.BASIC_USER else UserType.STANDALONE_PREMIUM
            isNcvttAvailable && isNcvttPremiumActive -> return UserType.PREMIUM
            isNcvttAvailable -> return UserType.BASIC_USER
        }

        // numberOfSkus stays 0 on every path except the fallback with a matched supported feature.
        // For example, a lone CMGR_VMT feature with ACTIVE status and a null subscription returns
        // NON_PAH here, and one with a TRIAL or PREMIUM subscription returns PREMIUM.
        if (numberOfSkus == 0) {
            when (userSubscription) {
                null -> return UserType.NON_PAH
                Feature.SubscriptionType.PREMIUM, Feature.SubscriptionType.TRIAL -> return UserType.PREMIUM
                else -> {}
            }
        }

        // Entered only when isUpdatable is exactly true; any combination not listed in the
        // branches returns INACTIVE.
        if (isUpdatable != false && isUpdatable != null) {
            when {
                // Fallback example: a supported CMGR_VMT feature with two subscription types and
                // bundled true gives updatable true, status null, subscription null and 2 SKUs, so
                // BASIC_USER; with bundled false it reaches the else branch and gives INACTIVE.
                isUpdatable == true
                    && cmgrStatus == null
                    && userSubscription == null
                    && numberOfSkus != 0
                    && isBundled == true -> return UserType.BASIC_USER
                isUpdatable == false
                    && cmgrStatus == null
                    && userSubscription == null
                    && numberOfSkus == 0
                    && isBundled == true -> return UserType.NON_PAH
                isUpdatable == true
                    && cmgrStatus == Feature.Status.FREE_TRIAL_EXPIRED
                    && isBundled == true -> return UserType.TRIAL_EXPIRED
                isUpdatable == true
                    && cmgrStatus == Feature.Status.ACTIVE
                    && userSubscription == null
                    && isBundled == true -> return UserType.BASIC_USER
                isUpdatable == true
                    && cmgrStatus == Feature.Status.ACTIVE
                    && userSubscription == Feature.SubscriptionType.TRIAL
                    && isBundled == true -> return UserType.ACTIVE_TRIAL
                isUpdatable == true
                    && cmgrStatus == Feature.Status.ACTIVE
                    && userSubscription == Feature.SubscriptionType.PREMIUM
                    && isBundled == true -> return UserType.PREMIUM
                isUpdatable == true
                    && cmgrStatus == Feature.Status.ACTIVE
                    && userSubscription == Feature.SubscriptionType.TRIAL
                    && isBundled == false -> return UserType.STANDALONE_TRIAL
                isUpdatable == true
                    && cmgrStatus == Feature.Status.ACTIVE
                    && userSubscription == Feature.SubscriptionType.PREMIUM
                    && isBundled == false -> return UserType.STANDALONE_PREMIUM
                else -> return UserType.INACTIVE
            }
        }
        // Reached only when the CMGR_VMT feature reports updatable false or null; any subscription
        // other than TRIAL or PREMIUM becomes NON_PAH.
        return when (userSubscription) {
            Feature.SubscriptionType.TRIAL -> UserType.ACTIVE_TRIAL
            Feature.SubscriptionType.PREMIUM -> UserType.PREMIUM
            else -> UserType.NON_PAH
        }
    }

    /**
     * Has no error handling, so a repository exception propagates out of checkUserType into the
     * userType flow; the counter rises on every return, even when the list is null.
     */
    private suspend fun getSupportedFeatures(): List<SupportedFeature>? {
        val apiFeature = myAccountRepository.getSupportedFeatures()
        Timber.tag("VmTranscriptionSetting").d(
            "Got the following Supported Features for",
            Jargs.string("msisdn", prefs.msisdn.first().withoutPrefix()),
            Jargs.string("currentTimeMillis", apiFeature.toString()),
        )

        metricOperations.incrementMetricCounter("features.supported.fetch.success")
        return apiFeature
    }

    /**
     * Runs on the IO dispatcher and returns null when the call does not report SUCCESS, when it
     * carries no data, or when it throws, in which case it also logs and counts the error.
     */
    private suspend fun getTogglesState(): VMProfileBody? {
        var vmTranscriptionsSwitchStatus: VMProfileBody? = null
        withContext(Dispatchers.IO) {
            try {
                val apiResult = myAccountRepository.getVmProfileResponse(prefs.msisdn.first())
                if (apiResult.status == ApiResult.Status.SUCCESS) {
                    vmTranscriptionsSwitchStatus = apiResult.data?.vmProfileBody
                }
            } catch (e: java.lang.Exception) {
                metricOperations.incrementMetricCounter("error.get.toggle.status")
                Timber.tag("VmTranscriptionSetting").e(
                    "Error found while getting Toggle Status",
                    Jargs.exception("Exception", e),
                )
            }
        }
        return vmTranscriptionsSwitchStatus
    }

    /**
     * Shows the banner only before a stored target date: on first use it stores today advanced by
     * 30, and it returns true until that date is reached or dismissBanner stores today's stamp.
     */
    private suspend fun getUpgradeBannerVisibility(): Boolean {
        val currentDate = DateFormatUtil.getCurrentDate()
        val transcriptBannerTargetDisplayedDate = prefs.transcriptBannerTargetDisplayedDate.first()
        Timber.tag("VmTranscriptionSetting").d(
            "getUpgradeBannerVisibility",
            Jargs.type("currentDate", currentDate),
            Jargs.string("prefs.transciptBannerTargetDisplayedDate", transcriptBannerTargetDisplayedDate),
        )

        var targetDate: Date? = null
        // A blank preference means no target date has been stored yet.
        if (transcriptBannerTargetDisplayedDate.isNotBlank()) {
            targetDate = transcriptBannerTargetDisplayedDate.getDateWithServerTimeStamp()
        } else {
            // With no current date nothing is stored and the method ends up returning false.
            targetDate = currentDate?.let { DateCalculator.getAdvanceDate(it, 30) }
            targetDate?.apply {
                val userTranscriptUpdatePref = this.getStringTimeStampWithDate()
                prefs.setTranscriptBannerTargetDisplayedDate(userTranscriptUpdatePref)
            }
        }

        Timber.tag("VmTranscriptionSetting").d("getUpgradeBannerVisibility", Jargs.type("targetDate", targetDate))
        var compareDates = false

        currentDate?.apply {
            val compareDate = this.compareTo(targetDate!!)
            Timber.tag("VmTranscriptionSetting").d("getUpgradeBannerVisibility", Jargs.string("CompareDates", compareDate.toString()))
            // A current date on or after the target hides the banner; only a strictly earlier one
            // can show it.
            compareDates = if (compareDate > -1) {
                false
            } else {
                val currentDatePref = this.getStringTimeStampWithDate()
                val transcriptBannerTargetDisplayedDate1 = prefs.transcriptBannerTargetDisplayedDate.first()
                // Reads the preference again because it may have just been written above; if the
                // stored string equals today's stamp, the banner stays hidden.
                currentDatePref != transcriptBannerTargetDisplayedDate1
            }
        }
        return compareDates
    }

    private suspend fun updateVVMServiceProfileLocally(
        emailAddresses: List<String>? = null,
        newUserTutorial: Boolean?,
        vmToEmail: Boolean?,
        vmToSms: Boolean?,
        vvm: Boolean?,
    ) {
        // newUserTutorial, vmToEmail, vmToSms and vvm are always overwritten, even with null.
        // Email addresses change only when a non-null list is passed.
        var updatedVvmServiceProfile = prefs.storedVVMServiceProfile.first().copy(
            newUserTutorial = newUserTutorial,
            vmToEmail = vmToEmail,
            vmToSms = vmToSms,
            vvm = vvm,
        )
        if (emailAddresses != null) {
            updatedVvmServiceProfile = updatedVvmServiceProfile.copy(emailAddresses = emailAddresses)
        }
        // Any field not passed in, such as classOfService, blocked or language, keeps the value
        // read from prefs.
        prefs.setVMProfileBody(updatedVvmServiceProfile)
    }

    /**
     * Unlike the getters below, each call builds a new LiveData over a new flow.
     */
    fun getAccessibilityCustomDescription(): LiveData<Int?> {
        // A string resource only while the account has no email address; null keeps the description.
        return EmailSwitchDescriptionFlow(storedVmProfile).asLiveData()
    }

    fun getBannerVisibility(): LiveData<Boolean> = _bannerVisibility
    // One instance, as the binding reads it on every rebind: a new LiveData each read would start empty.
    private val _bannerVisibility: LiveData<Boolean> by lazy {
        // The date check runs only for eligible users, so the 30 target date is first stored only
        // when the class of service is not the excluded one and the type allows the banner; it
        // runs again on every profile or type emission.
        val freeBannerVisibility = storedVmProfile.combine(userType) { vmProfile, userType ->
            if (vmProfile.classOfService != "350" && userType.isBannerVisible) getUpgradeBannerVisibility() else false
        }
            .combine(isBannerDismissed) { isVisible, isDismissed -> isVisible && !isDismissed }
        freeBannerVisibility.asLiveData()
    }

    fun getEditEmailEnabledState(): LiveData<Boolean> = _editEmailEnabledState
    private val _editEmailEnabledState: LiveData<Boolean> by lazy {
        // Editing is possible only while vmToEmail is exactly true and the type allows email.
        storedVmProfile.combine(userType) { vmProfile, userType -> vmProfile.vmToEmail == true && userType.isEmailEditEnabled }
            .asLiveData()
    }

    fun getEmailAddressText(): LiveData<String> = _emailAddressText
    private val _emailAddressText: LiveData<String> by lazy {
        // Shows the first stored address, or an empty string when the list is null or empty.
        storedVmProfile.map { it.emailAddresses?.firstOrNull().orEmpty() }.asLiveData()
    }

    fun getEmailAddressViewState(): LiveData<Boolean> = _emailAddressViewState
    private val _emailAddressViewState: LiveData<Boolean> by lazy {
        // True only when at least one email address is stored.
        storedVmProfile.map { !it.emailAddresses.isNullOrEmpty() }.asLiveData()
    }

    /**
     * Each call builds a new StateFlow. For example, setEmail(true) gives (true, true), the
     * combine sends the flag and resets the pair to (true, false), and that re-emission sends
     * nothing more; on failure the callback sets (false, false) and the switch turns back off.
     */
    fun getEmailSwitchToggleProgrammatically(): StateFlow<Boolean> {
        return emailToggleVmProfile.onEach {
            Timber.tag("VmTranscriptionSetting").i("storedVmProfile", Jargs.bool("email_toggle", it))
            val (emailApiCallSuccess, doEmailApiCall) = _emailSwitchToggle.value
            // Takes a stored profile value into the switch only when no user toggle is pending, so
            // a server refresh cannot override a toggle that has not been sent yet.
            if (emailApiCallSuccess != it && !doEmailApiCall) {
                _emailSwitchToggle.value = Pair(it, false)
            }
        }
            .combine(_emailSwitchToggle) { emailToggleVmProfile, emailSwitchToggleUser ->
                Pair(emailSwitchToggleUser.first, emailSwitchToggleUser.second)
            }
            .combine(isEmailApiCallInProgress) { emailToggle, isApiCallInProgress ->
                val (emailToggleState, emailButtonFlag) = emailToggle

                Timber.tag("VmTranscriptionSetting").d(
                    "email switch",
                    Jargs.bool("isApiCallInProgress", isApiCallInProgress),
                    Jargs.bool("toggledByUser", emailButtonFlag),
                    Jargs.bool("email_toggle", emailToggleState),
                )

                if (!isApiCallInProgress && emailButtonFlag) {
                    performSetV2TFlag("email", emailToggleState) {
                        _emailSwitchToggle.value = Pair(!emailToggleState, false)
                    }
                    // Clears the pending mark right after launching the call, without waiting for
                    // its result, so the re-emission caused by this write does not send the flag a
                    // second time.
                    _emailSwitchToggle.value = emailToggle.copy(second = false)
                }
                emailToggle.first
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                false,
            )
    }

    fun getEmailToggleEnabledState(): LiveData<Boolean> = _emailToggleEnabledState
    private val _emailToggleEnabledState: LiveData<Boolean> by lazy {
        // The profile value is ignored, but combine emits nothing until storedVmProfile has
        // emitted once.
        storedVmProfile.combine(userType) { _, userType -> userType.isEmailEnabled }
            .asLiveData()
    }

    /**
     * Works like getEmailSwitchToggleProgrammatically, using the SMS state pair,
     * isSmsApiCallInProgress and the "sms" flag type.
     */
    fun getSmsSwitchToggleProgrammatically(): StateFlow<Boolean> {
        return smsToggleVmProfile
            .onEach {
                Timber.tag("VmTranscriptionSetting").i("storedVmProfile", Jargs.bool("sms_toggle", it))
                val (smsApiCallSuccess, doSmsApiCall) = _smsSwitchToggle.value
                // A pending SMS toggle blocks stored profile values from overwriting the switch
                // until it is sent.
                if (smsApiCallSuccess != it && !doSmsApiCall) {
                    _smsSwitchToggle.value = Pair(it, false)
                }
            }
            .combine(_smsSwitchToggle) { smsToggleVMProfile, smsSwitchToggleUser ->
                Pair(smsSwitchToggleUser.first, smsSwitchToggleUser.second)
            }
            .combine(isSmsApiCallInProgress) { smsToggle, isApiCallInProgress ->
                val (smsToggleState, smsToggleFlag) = smsToggle

                Timber.tag("VmTranscriptionSetting").d(
                    "sms switch",
                    Jargs.bool("isApiCallInProgress", isApiCallInProgress),
                    Jargs.bool("toggledByUser", smsToggleFlag),
                    Jargs.bool("sms_toggle", smsToggleState),
                )

                if (!isApiCallInProgress && smsToggleFlag) {
                    performSetV2TFlag("sms", smsToggleState) {
                        _smsSwitchToggle.value = Pair(!smsToggleState, false)
                    }
                    // Cleared before the launched call finishes, so a failure can still revert the
                    // switch through the callback afterwards.
                    _smsSwitchToggle.value = smsToggle.copy(second = false)
                }
                smsToggle.first
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                false,
            )
    }

    fun getSmsToggleEnabledState(): LiveData<Boolean> = _smsToggleEnabledState
    private val _smsToggleEnabledState: LiveData<Boolean> by lazy {
        storedVmProfile.combine(userType) { _, userType -> userType.isSmsEnabled }
            .asLiveData()
    }

    fun getUnavailableBannerVisibility(): LiveData<Boolean> = _unavailableBannerVisibility
    private val _unavailableBannerVisibility: LiveData<Boolean> by lazy {
        // Emits only after both the profile and the user type have produced a first value.
        storedVmProfile.combine(userType) { _, userType -> userType.isTranscriptUnavailableBannerVisible }
            .asLiveData()
    }

    /**
     * Sends the flag to the voicemail profile through the repository, which stores it locally once
     * the server accepts it; a failure shows a snackbar and calls [onFailure].
     */
    private fun performSetV2TFlag(type: String, value: Boolean, onFailure: () -> Unit) {
        // Returns immediately, so callers go on before the call finishes, and the call is
        // cancelled with viewModelScope when the ViewModel is cleared.
        viewModelScope.launch { setV2TFlagOnProfile(type, value, onFailure) }
    }

    /**
     * Passing isToggledByUser = false only updates what the switch shows; no request is sent.
     */
    fun setEmail(isEnabled: Boolean, isToggledByUser: Boolean = true) {
        _emailSwitchToggle.value = Pair(isEnabled, isToggledByUser)
    }

    fun setSms(isEnabled: Boolean, isToggledByUser: Boolean = true) {
        _smsSwitchToggle.value = Pair(isEnabled, isToggledByUser)
    }

    /**
     * Storing today's stamp as the target makes the date check in getUpgradeBannerVisibility hide
     * the banner from then on.
     */
    private fun setTranscriptBannerTargetDisplayedDate() {
        viewModelScope.launch {
            val currentDate = DateFormatUtil.getCurrentDate()

            currentDate?.apply {
                val userTranscriptUpdatePref = this.getStringTimeStampWithDate()
                prefs.setTranscriptBannerTargetDisplayedDate(userTranscriptUpdatePref)
            }
        }
    }

    fun dismissBanner() {
        viewModelScope.launch {
            // This starts its own coroutine and is not awaited, so the flag below is set before
            // the stored date is written.
            setTranscriptBannerTargetDisplayedDate()
            isBannerDismissed.value = true
        }
    }

    /**
     * Returns the same MutableLiveData each time, exposed read-only.
     */
    fun isLoading(): LiveData<Boolean> {
        return _isLoading
    }

    fun setUpCheckUncheckToggles() {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so LiveData.value can be set directly, while
            // getTogglesState moves the network call to IO.
            _isLoading.value = true
            getTogglesState().also { vvmServiceProfile ->
                Timber.tag("VmTranscriptionSetting").d("VMProfile=$vvmServiceProfile")
                // A failed fetch leaves the stored profile untouched and logs it. A successful one
                // is written to prefs, which re-emits storedVmProfile and drives the toggles.
                if (vvmServiceProfile != null) {
                    Timber.tag("VmTranscriptionSetting").d(
                        "vvmServiceProfile",
                        Jargs.bool("blocked", vvmServiceProfile.blocked),
                        Jargs.string("classOfService", vvmServiceProfile.classOfService),
                        Jargs.string("language", vvmServiceProfile.language),
                        Jargs.bool("newUserTutorial", vvmServiceProfile.newUserTutorial),
                        Jargs.bool("vmToEmail", vvmServiceProfile.vmToEmail),
                        Jargs.bool("vmToSms", vvmServiceProfile.vmToSms),
                        Jargs.bool("vvm", vvmServiceProfile.vvm),
                    )
                    updateVVMServiceProfileLocally(
                        vvmServiceProfile.emailAddresses,
                        vvmServiceProfile.newUserTutorial,
                        vvmServiceProfile.vmToEmail,
                        vvmServiceProfile.vmToSms,
                        vvmServiceProfile.vvm,
                    )
                } else logStoredVmProfile(prefs.storedVVMServiceProfile.first())
            }
            // Reset whether the fetch succeeded or failed, since getTogglesState catches
            // exceptions from the profile call.
            _isLoading.value = false
        }
    }
}
