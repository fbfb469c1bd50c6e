/*
 * Turns the user's stored account status into the state of the account settings screen, and runs
 * the upgrade, downgrade, start-trial and end-trial requests through the account repository. Each
 * emission of the stored status flow goes through updateAccountInfo. It derives feature flags and
 * then accountType, trialAvailable and canChange, saves the account type, and posts the screen's
 * texts, images and button visibility through LiveData holders. Those private vars are read and
 * written by every coroutine the class starts, on the IO and main dispatchers. Actions report
 * outcomes through SingleLiveEvent holders, a progress flag and a SharedFlow of snackbar states,
 * and each re-fetches the account status after success. The verify and success dialogs read
 * buttonClicked, so it must be set before setAccountVerifyComponents or
 * setAccountSuccessComponents is called.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.account.model.AddFeatureRequest
import com.valsaro.visualvoicemail.account.model.Feature
import com.valsaro.visualvoicemail.account.model.Feature.SubscriptionType
import com.valsaro.visualvoicemail.account.model.GetFeatureByIdResponse
import com.valsaro.visualvoicemail.account.model.SupportedFeature
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.ApiResult.Status
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.internet.CheckInternet
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.account.AccountBundle
import com.valsaro.visualvoicemail.model.account.isPAHUser
import com.valsaro.visualvoicemail.model.account.isStandalone
import com.valsaro.visualvoicemail.model.account.isTrialAvailable
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.SingleLiveEvent
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives the stored preferences and passes them to UserAccountStatusCommonViewModel. application
 * supplies the context for the connectivity check, repository carries the account calls,
 * accountManager retrieves the status, and metricOperations records timings and counters.
 */
class AccountViewModel(
    val application: Application,
    internal val repository: MyAccountRepository,
    private val preferences: Prefs,
    private val metricOperations: MetricOperations,
    val accountManager: AccountManager
) : UserAccountStatusCommonViewModel(preferences) {

    /**
     * Feature flags derived on each status update. clearFlags resets them at the start of every
     * pass, so they describe only the latest userStatus.
     */
    private var isBundle = false
    private var isVmt = false
    private var isVmtInactive = false
    var isCmgr = false
    var isMVNO = false
    var isMVNOPremium = false
    /**
     * Read only by setAccountVerifyComponents; when true, the verify dialog shows the
     * customer-care prompt instead of a confirmation.
     */
    private var _conflictExists = false

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has
     * taken the value, and the value is dropped when nobody is collecting.
     */
    val snackBarState = MutableSharedFlow<SnackbarState>()
    /**
     * True while startTrial or endTrial is waiting on its request.
     */
    private val _networkCallStatus = MutableLiveData<Boolean>()
    /**
     * Posted true by endTrial after a successful cancel request and also after an ERROR result.
     */
    private val _endTrailStatus = SingleLiveEvent<Boolean>()
    /**
     * True after the full downgrade sequence; false on an error or when there is no network.
     */
    private val _accountDowngradeStatus = SingleLiveEvent<Boolean>()
    /**
     * True after a trial starts and the status is re-fetched; false on an error or when there is
     * no network.
     */
    private val _startTrailApiStatus = SingleLiveEvent<Boolean>()
    /**
     * Posted by fetchCurrentUserStatus: true on success, false on an error or when there is no
     * network.
     */
    private val _accountStatusApiStatus = SingleLiveEvent<Boolean>()
    private val _accountUpgradeStatus = SingleLiveEvent<Boolean>()
    /**
     * A string resource id that is both the displayed account type and the state compared in
     * setAccountMainComponents. It starts as premium until initialize or updateAccountInfo assigns
     * it, and it is saved through setUserSubscription.
     */
    private var accountType : Int = R.string.accountPremiumType
    /**
     * isStandalone is cleared by clearFlags on every update. trialAvailable and canChange keep
     * their previous values until a branch of updateAccountInfo, an action or the offline fallback
     * overwrites them.
     */
    private var isStandalone = false
    private var trialAvailable = false
    private var canChange = true

    //will used it to display the days.
    var trialDaysLeft :Int? = 0

    /**
     * Internal so code elsewhere in the module can reach it; getCurrentUserStatus also posts the
     * prepaid type here.
     */
    internal val _accountTypeText = MutableLiveData(R.string.blankText)
    private val _accountTitle = MutableLiveData(R.string.blankText)
    private val _accountAdImage = MutableLiveData(R.drawable.blank_image)
    private val _accountPremiumImage = MutableLiveData(R.drawable.blank_image)
    private val _accountText1 = MutableLiveData(R.string.blankText)
    private val _accountDowngradeButton = MutableLiveData(false)
    private val _accountUpgradeButton = MutableLiveData(false)
    /**
     * Posted from trialDaysLeft at the end of every updateAccountInfo run, so it keeps the days of
     * the last CMGR_VMT feature seen.
     */
    val daysLeftMld = MutableLiveData<Int?>(0)
    private val _accountLearnMoreButton = MutableLiveData(false)
    private val _accountCustomerCareButton = MutableLiveData(false)
    private val _accountBottomView = MutableLiveData(false)
    private val _accountText2 = MutableLiveData(R.string.blankText)
    private val _accountEndTrialButton = MutableLiveData(false)
    private val _accountStartTrialButton = MutableLiveData(false)
    private val _accountText4 = MutableLiveData(R.string.blankText)
    private val _accountProgressLayout = MutableLiveData(false)
    /**
     * Set true around each account status fetch and set false again at the end of
     * updateAccountInfo.
     */
    val isLoadingProgressBar = MutableLiveData(false)
    private val _accountVerifyText1 = MutableLiveData(R.string.blankText)
    private val _accountVerifyTitle = MutableLiveData(R.string.blankText)
    private val _accountVerifyText2 = MutableLiveData(R.string.blankText)
    private val _accountVerifyCustomerCareButton = MutableLiveData(false)
    private val _accountVerifyEndTrialButton = MutableLiveData(false)
    private val _accountVerifyDowngradeButton = MutableLiveData(false)
    private val _accountSuccessText1 = MutableLiveData(R.string.blankText)
    private val _accountSuccessTitle = MutableLiveData(R.string.blankText)
    private val _accountSuccessText2 = MutableLiveData(R.string.blankText)
    private val _accountSuccessText3 = MutableLiveData(R.string.blankText)
    /**
     * Posted true after a successful downgrade, upgrade or trial start; nothing in this class sets
     * it back.
     */
    private val _finishedUpdate = MutableLiveData(false)
    /**
     * The view id of the button the user pressed, compared with R.id values by the verify and
     * success builders. The initial -1 matches none of them, so those dialogs stay blank.
     */
    var buttonClicked = -1

    /**
     * Each emission of the stored status reruns updateAccountInfo. That method only launches its
     * own coroutine in viewModelScope and returns, so collectLatest never cancels earlier work,
     * and runs for successive emissions can overlap.
     */
    init {
        viewModelScope.launch {
            preferences.userAccountStatusFlow.collectLatest { updateAccountInfo(it) }
        }
    }

    /**
     * The public LiveData properties below expose the private holders as read-only LiveData.
     */
    val accountCustomerCareButton :LiveData<Boolean>
        get() = _accountCustomerCareButton

    val accountDowngradeButton :LiveData<Boolean>
        get() = _accountDowngradeButton

    val accountDowngradeStatus :LiveData<Boolean>
        get() = _accountDowngradeStatus

    val accountEndTrialButton : LiveData<Boolean>
        get() = _accountEndTrialButton

    val accountLearnMoreButton :LiveData<Boolean>
        get() = _accountLearnMoreButton

    val accountStartTrialButton :LiveData<Boolean>
        get() = _accountStartTrialButton

    val accountStatusApiStatus :LiveData<Boolean>
        get() = _accountStatusApiStatus

    val accountText2 :LiveData<Int>
        get() = _accountText2

    val accountTypeText :LiveData<Int>
        get() = _accountTypeText

    val accountUpgradeButton :LiveData<Boolean>
        get() = _accountUpgradeButton

    val accountText1 :LiveData<Int>
        get() = _accountText1

    val accountUpgradeStatus :LiveData<Boolean>
        get() = _accountUpgradeStatus

    val accountVerifyCustomerCareButton :LiveData<Boolean>
        get() = _accountVerifyCustomerCareButton

    val accountVerifyDowngradeButton :LiveData<Boolean>
        get() = _accountVerifyDowngradeButton

    val accountVerifyEndTrialButton :LiveData<Boolean>
        get() = _accountVerifyEndTrialButton

    val accountVerifyText1 :LiveData<Int>
        get() = _accountVerifyText1

    val accountVerifyText2 :LiveData<Int>
        get() = _accountVerifyText2

    val accountVerifyTitle :LiveData<Int>
        get() = _accountVerifyTitle

    /**
     * Takes the account type from the bundle and the trial, standalone and PAH flags
     * from the stored user account status.
     */
    suspend fun initialize(accountBundle: AccountBundle) {
        // These values hold until updateAccountInfo reaches a branch that reassigns them.
        accountType = accountBundle.accountType
        // Suspends until the status flow emits its first value.
        val status = prefs.userAccountStatusFlow.first()
        trialAvailable = status.isTrialAvailable()
        isStandalone = status.isStandalone()
        canChange = status.isPAHUser()
    }

    val accountSuccessText1 : LiveData<Int>
        get() = _accountSuccessText1

    val accountSuccessText2 : LiveData<Int>
        get() = _accountSuccessText2

    val accountSuccessText3 : LiveData<Int>
        get() = _accountSuccessText3

    val accountSuccessTitle : LiveData<Int>
        get() = _accountSuccessTitle

    val endTrailStatus : LiveData<Boolean>
        get() = _endTrailStatus

    val networkCallStatus : LiveData<Boolean> get() = _networkCallStatus

    val daysLeft : LiveData<Int?> get() = daysLeftMld
    val startTrailApiStatus : LiveData<Boolean>
        get() = _startTrailApiStatus

    /**
     * Resets the per-update flags, including isStandalone. accountType, trialAvailable, canChange
     * and trialDaysLeft are left as they are.
     */
    fun clearFlags() {
        isBundle = false
        isVmt = false
        isCmgr = false
        isMVNO = false
        isMVNOPremium = false
        isStandalone = false
        isVmtInactive = false
    }

    /**
     * This method updates the local parameters which are used to hold information pertaining to account settings.
     * After all the data has been collected from the user status object, main components are set to it.
     */
    fun updateAccountInfo(userStatus: UserStatus?) {
        // Runs on the IO dispatcher and returns at once. All results are published with postValue,
        // which hands them to the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Checking to see if a flag has been populated in a prior call to the method
            clearFlags()
            // Bundle attributes, read either from the user's CMGR_VMT feature or from the
            // supported-feature list. A null means unknown, and the nulls steer the decision table
            // below.
            var updatable : Boolean? = null
            var bundled : Boolean? = null
            var userSubscription : Feature.SubscriptionType? = null
            var status : Feature.Status? = null
            // Set when any of the four recognised codes is present. When it stays false, the
            // supported-features path is taken instead.
            var mVNOFeatureExists = false
            var bundleFeature : Feature?= null
            userStatus?.features?.let {
                // Features are read in list order and each branch overwrites shared flags, so the
                // last match decides conflicts. For example, [CMGR_VMT, NCVTT] ends with isBundle
                // false and isMVNO true, while [NCVTT, CMGR_VMT] ends with isBundle true and
                // isMVNO false.
                for (feature in it) {
                    val featureCode = feature.code.toString()
                    if ("CMGR_VMT" == featureCode) {
                        mVNOFeatureExists = true
                        bundleFeature = feature
                        // Only CMGR_VMT updates the trial days; for any other feature set,
                        // trialDaysLeft keeps its previous value.
                        trialDaysLeft = feature.trialDaysLeft
                        isStandalone = false
                        isMVNO = false
                        isBundle = true
                    } else if ("VMT" == featureCode) {
                        isStandalone = true
                        mVNOFeatureExists = true
                        isMVNO = false
                        isVmt = true
                        isVmtInactive = (feature.status == Feature.Status.INACTIVE)
                    } else if ("CMGR" == featureCode) {
                        isStandalone = true
                        isMVNO = false
                        isCmgr = true
                        mVNOFeatureExists = true
                    } else if ("NCVTT" == featureCode) {
                        isMVNO = true
                        isBundle = false
                        // Premium needs both a PREMIUM subscription and ACTIVE status. For
                        // example, PREMIUM with INACTIVE leaves it false, which gives a basic
                        // account with the learn-more button.
                        isMVNOPremium = feature.subscriptionType == Feature.SubscriptionType.PREMIUM && feature.status == Feature.Status.ACTIVE
                        mVNOFeatureExists = true
                    }
                }
            }
            // Stays 0 on the feature path. The decision table treats both 0 and null as "no
            // supported subscription types".
            var supportedSubscriptionTypes : Int? = 0
            // The blocks below run in order, and later ones override earlier ones. For example, a
            // user with both CMGR and an active VMT ends as premium with trialAvailable false.
            if (mVNOFeatureExists) {
                if (isCmgr) {
                    accountType = R.string.accountBasicType
                    trialAvailable = true
                    canChange = true
                }
                // Is the user using vmt premium for their vvm accounts.
                if (isVmt) {
                    // Handle inactive vmt customers.
                    if (isVmtInactive) {
                        accountType = R.string.accountBasicType
                        trialAvailable = true
                        canChange = true
                        isStandalone = false
                    } else {
                        accountType = R.string.accountPremiumType
                        trialAvailable = false
                        // Only an isPAH value of exactly true lets an active VMT subscription
                        // change; null counts the same as false.
                        canChange = userStatus?.isPAH == true
                    }
                }

                // MVNO accounts can never change plan or start a trial here. The learn-more button
                // is posted now because setAccountMainComponents only blanks the title for MVNO.
                if (isMVNO) {
                    canChange = false
                    trialAvailable = false
                    when {
                        isMVNOPremium -> {
                            accountType = R.string.accountPremiumType
                            _accountLearnMoreButton.postValue(false)
                        }
                        else -> {
                            accountType = R.string.accountBasicType
                            _accountLearnMoreButton.postValue(true)
                        }
                    }
                }
                // Bundle.
                if (isBundle) {
                    updatable = bundleFeature?.updatable
                    status = bundleFeature?.status
                    bundled = bundleFeature?.bundled
                    userSubscription = bundleFeature?.subscriptionType
                }
                // Logged again after the isPAH check, once updatable may have been forced to
                // false.
                Timber.tag("AccountViewModel").v("The UserType Parameters",
                    Jargs.bool("Updatable", (updatable == true)),
                    Jargs.string("status",status.toString()),
                    Jargs.string("Bundled",bundled.toString()),
                    Jargs.string("User Subscription",userSubscription.toString()))

            }else{
                // No recognised feature: the account is treated as a bundle, and the supported
                // features are searched for a CMGR_VMT offer.
                isBundle = true
                val supportedFeatures = repository.getSupportedFeatures()
                var bundleFeature : SupportedFeature?= null
               // Uses a substring match on the code, and a later match replaces an earlier one.
               supportedFeatures?.forEach {
                    if(it.code?.contains("CMGR_VMT") == true) {
                        bundleFeature = it
                    }
                }
                // With an offer found, the table sees an updatable bundle with no status and no
                // subscription. supportedSubscriptionTypes becomes the offer's type count, or null
                // when the offer has no type list.
                bundleFeature?.let {
                    updatable = true
                    status = null
                    bundled = bundleFeature?.bundled
                    supportedSubscriptionTypes = bundleFeature?.supportedSubscriptionTypes?.size
                    userSubscription = null
                }
            }
            // A user whose isPAH is false can never update, whichever path filled updatable; a
            // null userStatus leaves updatable unchanged. For example, an active premium CMGR_VMT
            // with isPAH false skips the active-premium rows and lands in the not-updatable row:
            // premium, with canChange false.
            if(userStatus?.isPAH == false){
                updatable = false
            }
            Timber.tag("AccountViewModel").v("The UserType Parameters",
                Jargs.bool("Updatable", (updatable == true)),
                Jargs.string("status",status.toString()),
                Jargs.string("Bundled",bundled.toString()),
                Jargs.string("User Subscription",userSubscription.toString()))
            // Accordingly set the account type.
            // What is the status of the bundle.
            if (isBundle) {
                // Inactive bundle.
                if (status == Feature.Status.INACTIVE) {
                    accountType = R.string.accountBasicType
                    trialAvailable = false
                    canChange = true
                }
                // Updatable bundle without a status or subscription.
                else if (updatable == true && status == null && userSubscription == null && bundled == true) {
                    accountType = R.string.accountBasicType
                    trialAvailable = true
                    canChange = true
                }
                // No bundle information and no supported subscription types.
                else if (updatable == null && status == null && userSubscription == null && (supportedSubscriptionTypes == null || supportedSubscriptionTypes == 0)) {
                    accountType = R.string.accountBasicType
                    trialAvailable = false
                    canChange = false
                }
                // Active bundle without a subscription.
                else if (updatable == true && status == Feature.Status.ACTIVE && userSubscription == null && bundled == true) {
                    accountType = R.string.accountBasicType
                    trialAvailable = true
                    canChange = true
                }
                // Expired free trial.
                else if ((updatable == true || updatable == false) && (status == Feature.Status.FREE_TRIAL_EXPIRED) && (bundled == true || bundled == false)) {
                    accountType = R.string.accountBasicType
                    trialAvailable = false
                    canChange = true
                }
                // Active free trial on a bundle.
                else if (updatable == true && status == Feature.Status.ACTIVE && userSubscription == SubscriptionType.TRIAL && bundled == true) {
                    accountType = R.string.accountTrialType
                    trialAvailable = false
                    canChange = true
                }
                // Active premium on a bundle.
                else if (updatable == true && status == Feature.Status.ACTIVE && userSubscription == SubscriptionType.PREMIUM && bundled == true) {
                    accountType = R.string.accountPremiumType
                    trialAvailable = false
                    canChange = true
                }
                // Active free trial, not bundled.
                else if (updatable == true && status == Feature.Status.ACTIVE && userSubscription == SubscriptionType.TRIAL && (bundled == false || bundled == null)) {
                    accountType = R.string.accountTrialType
                    trialAvailable = false
                    canChange = false
                }
                // Premium standalone bundles.
                else if (updatable == true && status == Feature.Status.ACTIVE && userSubscription == SubscriptionType.PREMIUM && (bundled == false || bundled == null)) {
                    accountType = R.string.accountPremiumType
                    trialAvailable = false
                    canChange = true
                }
                // Not updatable: the account type follows the subscription.
                else if ((updatable == false) || (updatable == null)) {
                    canChange = false
                    accountType = when (userSubscription) {
                        SubscriptionType.TRIAL -> R.string.accountTrialType
                        SubscriptionType.PREMIUM -> R.string.accountPremiumType
                        else -> R.string.accountBasicType
                    }
                }
                else {
                    canChange = false
                    accountType = R.string.accountBasicType
                    trialAvailable = false
                }
            }
            // Saved so fetchCurrentUserStatus can fall back to it when there is no network.
            preferences.setUserSubscription(accountType)
            daysLeftMld.postValue(trialDaysLeft)
            // Resets before setting. postValue delivers only the last value posted before the main
            // thread runs, so the blanks mainly clear fields the new state does not post.
            resetAllMainComponents()
            setAccountMainComponents()
            isLoadingProgressBar.postValue(false)
        }
    }

     /**
      * Chooses the layout from isMVNO, accountType, canChange, isStandalone and trialAvailable.
      * Several branches post _accountText1 twice, and the later post wins. updateAccountInfo calls
      * resetAllMainComponents first, so fields a branch does not post stay blank.
      */
     fun setAccountMainComponents() {
        // After all the variables have been set we call the main components.
        _accountTypeText.postValue(accountType)
        // MVNO accounts only blank the title; their learn-more button was already posted by
        // updateAccountInfo.
        if (isMVNO) {
            _accountTitle.postValue(R.string.blankText)
        } else if(accountType == R.string.accountPendingType){
            _accountProgressLayout.postValue(false)
        } else if(accountType == R.string.accountUnavailableType) {
            _accountTitle.postValue(R.string.accountUnavailableTitle)
            _accountText1.postValue(R.string.accountUnavailableTitle)
            _accountCustomerCareButton.postValue(true)
        } else {
            // A premium account that can change and is not standalone gets the premium artwork and
            // the downgrade button.
            if(canChange && isStandalone.not() && accountType == R.string.accountPremiumType) {
                _accountTitle.postValue(R.string.accountPremiumTitle)
                _accountAdImage.postValue(R.drawable.updated_prem_logo)
                _accountPremiumImage.postValue(R.drawable.img_premium_features)
                _accountText1.postValue(R.string.accountPremiumFeaturesText)
                _accountDowngradeButton.postValue(true)
            } else if (accountType== R.string.accountPremiumType){
                _accountTitle.postValue(R.string.accountPremiumStandaloneTitle)
                _accountAdImage.postValue(R.drawable.ic_vvm_store_logo)
                _accountText1.postValue(R.string.accountPremiumFeaturesText)
                _accountText2.postValue(R.string.blankText)
                if (canChange) {
                    _accountDowngradeButton.postValue(true)
                    if (isStandalone) _accountText1.postValue(R.string.trialText1)
                } else {
                    _accountText1.postValue(R.string.accountPremiumFeaturesText)
                }
            } else if (canChange && isStandalone && accountType == R.string.accountTrialType){
                _accountTitle.postValue(R.string.accountTrialTitle)
                _accountAdImage.postValue(R.drawable.ic_vvm_store_logo)
                _accountText1.postValue(R.string.accountTrialDaysText)
                _accountText2.postValue(R.string.blankText)
                _accountText4.postValue(R.string.accountTrialDaysText)
                _accountEndTrialButton.postValue(true)
            } else {
                _accountTitle.postValue(R.string.accountUpgradeTitle)
                _accountAdImage.postValue(R.drawable.updated_prem_logo)
                _accountPremiumImage.postValue(R.drawable.img_premium_features)
                _accountText1.postValue(R.string.accountTrialEligibleText)
                if (canChange) {
                    _accountUpgradeButton.postValue(true)
                    // Basic with a trial offer adds the start-trial button. Basic without one
                    // keeps only the upgrade button and the bottom view.
                    if (accountType == R.string.accountBasicType && trialAvailable) {
                        _accountBottomView.postValue(true)
                        _accountText1.postValue(R.string.accountTrialEligibleText)
                        _accountStartTrialButton.postValue(true)
                    } else if (accountType == R.string.accountTrialType) {
                        _accountBottomView.postValue(true)
                        _accountText1.postValue(R.string.blankText)
                        _accountText2.postValue(R.string.accountTrialDaysPremiumText)
                        _accountEndTrialButton.postValue(true)
                    } else {
                        _accountBottomView.postValue(true)
                        _accountText1.postValue(R.string.accountUpgradeTitle)
                    }
                } else {
                    if (accountType == R.string.accountBasicType) {
                        _accountLearnMoreButton.postValue(true)
                        _accountText1.postValue(R.string.blankText)
                        _accountText2.postValue(R.string.blankText)
                    }
                    if (accountType == R.string.accountTrialType) {
                        _accountBottomView.postValue(true)
                        _accountText1.postValue(R.string.blankText)
                        _accountText2.postValue(R.string.accountTrialDaysPremiumText)
                    }
                }
            }
        }
        // Runs last, so when offline its blank texts override what was posted above.
        checkInternet()
    }

    /**
     * Clears the fields that setAccountMainComponents posts; the learn-more button and the
     * progress layout are not among them.
     */
    private fun resetAllMainComponents(){
        _accountBottomView.postValue(false)
        _accountDowngradeButton.postValue(false)
        _accountUpgradeButton.postValue(false)
        _accountCustomerCareButton.postValue(false)
        _accountEndTrialButton.postValue(false)
        _accountStartTrialButton.postValue(false)
        _accountTypeText.postValue(R.string.blankText)
        _accountTitle.postValue(R.string.blankText)
        _accountAdImage.postValue(R.drawable.blank_image)
        _accountPremiumImage.postValue(R.drawable.blank_image)
        _accountText1.postValue(R.string.blankText)
        _accountText2.postValue(R.string.blankText)
        _accountText4.postValue(R.string.blankText)
    }

    /**
     * Builds the confirmation dialog. The conflict flag takes precedence over the pressed button,
     * and only the downgrade and end-trial ids produce text; any other buttonClicked leaves the
     * blanks from resetAllVerifyComponents.
     */
    fun setAccountVerifyComponents() {
        resetAllVerifyComponents()
        if(_conflictExists){
            _accountVerifyTitle.postValue(R.string.customerCareVerifyTitle)
            _accountVerifyText1.postValue(R.string.customerCareVerifyText)
            _accountVerifyCustomerCareButton.postValue(true)
        } else {
            if (buttonClicked == R.id.accountDowngradeButton) {
                _accountVerifyTitle.postValue(R.string.downgradeVerifyTitle)
                // Standalone users get their own downgrade wording; isStandalone is whatever the
                // last status update left.
                if(isStandalone){
                    _accountVerifyText1.postValue(R.string.downgradeStandaloneVerifyText1)
                }else {
                    _accountVerifyText1.postValue(R.string.downgradeVerifyText1)
                }
                _accountVerifyText2.postValue(R.string.downgradeVerifyText2)
                _accountVerifyDowngradeButton.postValue(true)
            } else if (buttonClicked == R.id.accountEndTrialButton) {
                _accountVerifyTitle.postValue(R.string.accountEndTrialDialog)
                _accountVerifyText1.postValue(R.string.endTrialVerifyText1)
                _accountVerifyText2.postValue(R.string.endTrialVerifyText2)
                _accountVerifyEndTrialButton.postValue(true)
            }
        }
    }

    private fun resetAllVerifyComponents(){
        _accountVerifyTitle.postValue(R.string.blankText)
        _accountVerifyText1.postValue(R.string.blankText)
        _accountVerifyText2.postValue(R.string.blankText)
        _accountVerifyEndTrialButton.postValue(false)
        _accountVerifyCustomerCareButton.postValue(false)
        _accountVerifyDowngradeButton.postValue(false)
    }

    /**
     * Picks the success texts by the pressed button: upgrade fills three lines, start trial four,
     * and downgrade and end trial two each. Any other id leaves all of them blank.
     */
    fun setAccountSuccessComponents() {
        resetAllSuccessComponents()
        when (buttonClicked) {
            R.id.accountUpgradeButton -> {
                _accountSuccessTitle.postValue(R.string.upgradeSuccessTitle)
                _accountSuccessText1.postValue(R.string.upgradeSuccessText1)
                _accountSuccessText2.postValue(R.string.upgradeSuccessText2)
            }
            R.id.accountDowngradeButton -> {
                _accountSuccessTitle.postValue(R.string.downgradeSuccessTitle)
                _accountSuccessText1.postValue(R.string.downgradeSuccessText)
            }
            R.id.accountStartTrialButton -> {
                _accountSuccessTitle.postValue(R.string.acceptedTrialTitle)
                _accountSuccessText1.postValue(R.string.acceptedTrialText1)
                _accountSuccessText2.postValue(R.string.acceptedTrialText2)
                _accountSuccessText3.postValue(R.string.acceptedTrialText3)
            }
            R.id.accountEndTrialButton -> {
                _accountSuccessTitle.postValue(R.string.endTrialSuccessTitle)
                _accountSuccessText1.postValue(R.string.endTrialSuccessText)
            }
        }
    }

    private fun resetAllSuccessComponents(){
        _accountSuccessTitle.postValue(R.string.blankText)
        _accountSuccessText1.postValue(R.string.blankText)
        _accountSuccessText2.postValue(R.string.blankText)
        _accountSuccessText3.postValue(R.string.blankText)
    }

    // region Helper Methods

    /**
     * Checks to see if the client platform is connected to Internet.
     * If it is not, the account texts are cleared and a no-internet snackbar is emitted.
     */
    fun checkInternet() {
        // When offline, clears both account texts and emits the no-internet snackbar, with a
        // dismiss action, from a separate coroutine, so this method never suspends.
        if (!CheckInternet.isOnline(application.applicationContext)) {
            _accountText1.postValue(R.string.blankText)
            _accountText2.postValue(R.string.blankText)
            // emit needs a coroutine because it suspends while collectors take the value.
            viewModelScope.launch(Dispatchers.IO) {
                snackBarState.emit(SnackbarState(
                    snackbarText = R.string.no_internet_connection_message,
                    actionText = R.string.dismiss,
                    action = {}))
            }
        }
    }

    // endregion

    // region Downgrade Methods

    /**
     * This method would downgrade the bundles.
     * It is first called to downgrade the bundled and if it succeeds it goes on to clear the V2T flags for SMS and email.
     */
    fun downgradeAccount() {
        // Runs on the IO dispatcher; the outcome is reported only through _accountDowngradeStatus
        // and the snackbar.
        viewModelScope.launch(Dispatchers.IO) {
            // Bundle is chosen unless the account is VMT and not a bundle. For example, a
            // CMGR-only account still downgrades as Bundle.
            val subscriptionType = if (isBundle) {
                MyAccountRepository.UserSubscriptionType.Bundle
            } else if (isVmt) {
                MyAccountRepository.UserSubscriptionType.Vmt
            } else MyAccountRepository.UserSubscriptionType.Bundle
            // The status of the returned ApiResult picks the branch. A status other than the three
            // handled ends the coroutine with no event posted.
            val resource = repository.downshell(subscriptionType)
            when(resource.status){
                Status.SUCCESS -> {
                    //If the downgrade of the bundled is successful then we go onto setting the V2T flag with SMS.
                    repository.doSetV2TFlag("sms", false) }
                Status.ERROR -> {
                    _accountDowngradeStatus.postValue(false)
                    return@launch
                }
                Status.NoNetworkConnection -> {
                    _accountDowngradeStatus.postValue(false)
                    snackBarState.emit(SnackbarState(
                        snackbarText = R.string.no_internet_connection_message,
                        actionText = R.string.dismiss,
                        action = {}))
                    return@launch
                }
                else -> return@launch
            }
            // Then the V2T flag with email is set as well.
            repository.doSetV2TFlag("email", false)
            // Set to basic before the re-fetch; when offline, fetchCurrentUserStatus replaces it
            // with the stored subscription.
            accountType = R.string.accountBasicType
            fetchCurrentUserStatus()
            _finishedUpdate.postValue(true)
            _accountDowngradeStatus.postValue(true)
            metricOperations.incrementMetricCounter("bundle.downgrade.success")
        }
    }

    // endregion Downgrade Methods

    // region Upgrade Methods

    /**
     * This is the upgrade Method which gets called when the upgrade operation occurs.
     * If the premium feature is added successfully the account status is fetched again.
     * @return whether the feature was added
     */
    suspend fun upgradeAccount(): Boolean {
        // Runs in the caller's coroutine context; fetchCurrentUserStatus moves its own work to IO.
        var boolAddfeature = false
        // Times the add-feature call under the bundle.upgrade name and returns that call's result.
        val addFeatureResponse = metricOperations.measureTimeElapsed("bundle.upgrade", {
            repository.addFeatureToAccount(AddFeatureRequest.SubscriptionType.PREMIUM) })
        when(addFeatureResponse.status){
            Status.SUCCESS -> {
                boolAddfeature = true
                accountType = R.string.accountPremiumType
                // A new premium subscription clears the stored transcript-banner language choice.
                preferences.setTranscriptBannerLanguageSelected(false)
            }
            Status.ERROR -> {
                // Add feature failed.
                metricOperations.incrementMetricCounter("bundle.upgrade.error")
                return false
            }

            // Returns false after emitting the snackbar; no upgrade error counter is recorded
            // here.
            Status.NoNetworkConnection -> {
                snackBarState.emit(SnackbarState(
                    snackbarText = R.string.no_internet_connection_message,
                    actionText = R.string.dismiss,
                    action = {}))
                return false
            }
            else -> return boolAddfeature
        }
        // Reached only on success: the status is re-fetched before finishedUpdate and the success
        // counter are posted, and true is returned.
        fetchCurrentUserStatus()
        _finishedUpdate.postValue(true)
        metricOperations.incrementMetricCounter("bundle.upgrade.success")
        return boolAddfeature
    }

    /**
     * Passes straight to the repository; downgradeAccount calls the repository directly instead of
     * this method.
     */
    suspend fun doSetV2TFlag(type: String, flag: Boolean): Boolean {
        return repository.doSetV2TFlag(type, flag)
    }

    // endregion

    // region Start Trial Methods

    /**
     * This has the code to call the startTrial API. Once the API is called successfully
     * it gets the status of the bundles and reports the result.
     */
    fun startTrial() {
        // Posted before the coroutine starts so observers can show progress at once; both failure
        // branches post false again.
        _networkCallStatus.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val response = metricOperations.measureTimeElapsed("bundle.upgrade", {
                // Uses the same timing name as upgradeAccount, but with a TRIAL subscription.
                repository.addFeatureToAccount(AddFeatureRequest.SubscriptionType.TRIAL) })
            when(response.status){
                Status.SUCCESS -> {
                    // Local state is updated before the re-fetch; when offline, the re-fetch
                    // overrides accountType with the stored subscription.
                    accountType = R.string.accountTrialType
                    trialAvailable = false
                    fetchCurrentUserStatus()
                }
                Status.ERROR ->{
                    _startTrailApiStatus.postValue(false)
                    _networkCallStatus.postValue(false)
                    metricOperations.incrementMetricCounter("trial.subscribe.error")
                    return@launch
                }
                Status.NoNetworkConnection ->{
                    _startTrailApiStatus.postValue(false)
                    _networkCallStatus.postValue(false)
                    metricOperations.incrementMetricCounter("internet.connection.error")
                    snackBarState.emit(SnackbarState(
                        snackbarText = R.string.no_internet_connection_message,
                        actionText = R.string.dismiss,
                        action = {}))
                    return@launch
                }
                else -> return@launch
            }
            // Only reached after a successful start of the trial.
            _finishedUpdate.postValue(true)
            _networkCallStatus.postValue(false)
            _startTrailApiStatus.postValue(true)
            metricOperations.incrementMetricCounter("trial.subscribe.success")
        }
    }

    // endregion Start Trial Methods

    // region End Trial Methods

    /**
     * Ends the trial. After a successful end of the trial, the account status details are fetched
     * to update the view. A snackbar reports the outcome.
     */
    fun endTrial() {
        // Unlike the other actions, this coroutine runs on viewModelScope's main dispatcher;
        // fetchCurrentUserStatus still moves its own work to IO.
        _networkCallStatus.postValue(true)
        viewModelScope.launch {
            val response = metricOperations.measureTimeElapsed("cancel.trial", {
                repository.cancelTrial()
            })
            when(response.status){
                Status.SUCCESS -> {
                    // Posted before the re-fetch, so observers learn of the success while the
                    // status is still loading.
                    _endTrailStatus.postValue(true)
                    _networkCallStatus.postValue(false)
                    accountType = R.string.accountBasicType
                    fetchCurrentUserStatus()
                }
                Status.ERROR -> {
                    metricOperations.incrementMetricCounter("trial.cancel.error")
                    // An ERROR result posts the same endTrail value and snackbar text as success;
                    // it differs in the counter name and in skipping the re-fetch.
                    _endTrailStatus.postValue(true)
                    _networkCallStatus.postValue(false)
                    snackBarState.emit(SnackbarState(
                        snackbarText = R.string.trialEnded,
                        actionText = R.string.dismiss,
                        action = {}))
                    return@launch
                }
                Status.NoNetworkConnection ->{
                    snackBarState.emit(SnackbarState(
                        snackbarText = R.string.no_internet_connection_message,
                        actionText = R.string.dismiss,
                        action = {}))
                    return@launch
                }
                else -> return@launch
            }
            // Reached only after success, once the status has been re-fetched.
            metricOperations.incrementMetricCounter("trial.cancel.success")
            snackBarState.emit(SnackbarState(
                snackbarText = R.string.trialEnded,
                actionText = R.string.dismiss,
                action = {}))
        }
    }

    // endregion End Trial Methods

    /**
     * This method retrieves the account status and reports whether the call succeeded.
     * Without a network connection the stored subscription type is used.
     * @return ApiResult<GetFeatureByIdResponse>
     */
    internal suspend fun fetchCurrentUserStatus() : ApiResult<GetFeatureByIdResponse> = withContext(Dispatchers.IO){
        // The progress flag brackets the account manager call; both posts reach the main thread
        // asynchronously.
        isLoadingProgressBar.postValue(true)
        val accountStatus = accountManager.doRetrieveAccountStatus()
        isLoadingProgressBar.postValue(false)
        // Every branch returns the same ApiResult; the branches differ only in what they post and
        // which local state they change.
        when(accountStatus.status){
            Status.SUCCESS -> {
                _accountStatusApiStatus.postValue(true)
                return@withContext accountStatus
            }
            Status.ERROR -> {
                _accountStatusApiStatus.postValue(false)
                return@withContext accountStatus
            }
            // Offline fallback: locks changes and trials, clears standalone, and takes the account
            // type that updateAccountInfo saved through setUserSubscription.
            Status.NoNetworkConnection -> {
                _accountStatusApiStatus.postValue(false)
                metricOperations.incrementMetricCounter("internet.connection.error")
                canChange = false
                isStandalone = false
                accountType = preferences.userSubscription.first()
                trialAvailable = false
                return@withContext accountStatus
            }
            else -> return@withContext accountStatus
        }
    }

    /**
     * Shows the prepaid account type for class of service 350,
     * otherwise the current user status is refreshed in the background.
     */
     fun getCurrentUserStatus(){
        // Suspends until the stored service profile emits its first value.
        viewModelScope.launch {
            val profile = preferences.storedVVMServiceProfile.first()
            // The class of service is compared as a string. A match only posts the prepaid type
            // text and starts no refresh.
            if(profile.classOfService == "350"){
                _accountTypeText.postValue(R.string.accountPrepaidType)
            }else if("mvno" == "tmobileLab"){
            }else{
                // Starts a nested IO coroutine and invokes a GetCurrentUserStatusLauncher, built
                // from this view model, with that coroutine's scope.
                viewModelScope.launch(Dispatchers.IO) { GetCurrentUserStatusLauncher(this@AccountViewModel)(this) }
            }
        }
    }
}
