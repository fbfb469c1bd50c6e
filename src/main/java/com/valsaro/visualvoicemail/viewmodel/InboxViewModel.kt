/*
 * Holds the state behind the voicemail inbox screen: the searchable, sorted message list,
 * multi-select actions, trial and transcript banners, contact permission and sync indicators.
 * Local messages flow from voicemailsManager through a search-query stage, a contact-permission
 * stage, a sort stage and a sync-status stage into messagesFlow. Changing any of those StateFlows
 * re-runs the stages after it, and only a new query starts a new database search. Selection
 * actions (share, export, delete, mark read or unread) read messagesSelectedList and then leave
 * selection mode through setMessagesSelectionMode. Banner decisions combine the account status in
 * prefs with trial dates and dismiss counts also kept in prefs, and suspend helpers such as
 * isTrialExpired and isTrialAvailableDaysValid can write those prefs as a side effect. Many UI
 * values are MutableLiveData set through value, so the methods that set them must run on the main
 * thread, while repository and flag work moves to Dispatchers.IO.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.account.model.Feature
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.audio.MediaPlayerManager
import com.valsaro.visualvoicemail.cache.CacheOperations
import com.valsaro.visualvoicemail.cache.ContactsCache
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.FlagUpdateStatus
import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.SyncStatus
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.MessageSortEnum
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.account.getValidFeature
import com.valsaro.visualvoicemail.model.account.isMetroUser
import com.valsaro.visualvoicemail.model.account.isNonPAHUser
import com.valsaro.visualvoicemail.model.account.isPremiumUser
import com.valsaro.visualvoicemail.model.inbox.OnDemandTranslations
import com.valsaro.visualvoicemail.model.inbox.ShareMessages
import com.valsaro.visualvoicemail.model.inbox.TranslateAction
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.ContactsManager
import com.valsaro.visualvoicemail.utils.DateCalculator
import com.valsaro.visualvoicemail.utils.DateFormatUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.utils.EmailLogsUtil
import com.valsaro.visualvoicemail.utils.FileUtil
import com.valsaro.visualvoicemail.utils.MessagesSorter
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.utils.SingleLiveEvent
import com.valsaro.visualvoicemail.utils.getDateWithServerTimeStamp
import com.valsaro.visualvoicemail.utils.getStringTimeStampWithDate
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import java.io.File
import java.text.ParseException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every coroutine started here is launched in viewModelScope, so pending banner, seen-flag, export
 * and delete work is cancelled when the ViewModel is cleared.
 */
@OpenForTesting
class InboxViewModel(
    internal val application: Application,
    internal val dataRepository: DataRepository,
    private val vmRepository: VMRepository,
    internal val voicemailsManager: VoicemailsManager,
    internal val metricOperations: MetricOperations,
    internal val prefs: Prefs,
    internal val fileUtil: FileUtil,
    val emailLogsUtil: EmailLogsUtil,
    private val onDemandTranslations: OnDemandTranslations,
    private val accountManager: AccountManager,
) : ViewModel() {
    /**
     * Set to true in checkBannerVisibility when a trial is available or active. It is cleared by
     * prepareBannerVisibility and by setBannerVisibility once the trial banner has been dismissed
     * three times.
     */
    var isBannerAvailable: Boolean = false
        internal set
    /**
     * Null until setVMPlaying is first called; it is only stored here and returned by isVMPlaying,
     * never read by this class.
     */
    private var isVMPlaying: Boolean? = null
    /**
     * A SharedFlow without replay, so a snackbar emitted while no screen is collecting is dropped.
     * setVmsSeen emits the no-internet notice here.
     */
    internal val snackBarState = MutableSharedFlow<SnackbarState>()
    /**
     * Starts as an empty string and changes only through setInboxPlayerSelectedMessageId; the
     * getter hands out the mutable flow itself.
     */
    private val inboxPlayerSelectedMessageId = MutableStateFlow("")
    /**
     * Feeds the sort stage of messagesFlow. A new value re-sorts the current list without
     * searching again.
     */
    private val sortMessagesBy = MutableStateFlow(MessageSortEnum.DATE)
    /**
     * Drawable id of the speaker button, starting with the off icon; this class only exposes it.
     */
    private val messagesAudioSpeakerButton = MutableLiveData(R.drawable.ic_speaker_circle_off)
    /**
     * Posted by messagesFlow: true only when a non-empty query matched no messages.
     */
    private val messagesNoSearchTextVisibility = MutableLiveData(false)
    private val _shouldCollapseBottomSheet = SingleLiveEvent<Boolean>()
    /**
     * Mirrors whether the sync work is RUNNING, as set by voicemailSyncWorkInfoObserver.
     */
    internal val refreshIndicatorOn = MutableLiveData<Boolean>()
    /**
     * True only while a sync runs and the caller reports that database setup is not yet complete.
     */
    internal val isVoicemailLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Receives FlagUpdateStatus.Error maps from setVmsSeen when the server answers with a 4xx or
     * 5xx code. Without replay, an error emitted with no collector is lost.
     */
    internal val _flagUpdateStatusSharedFlow = MutableSharedFlow<FlagUpdateStatus>()
    internal val flagUpdateStatusSharedFlow: SharedFlow<FlagUpdateStatus> =
        _flagUpdateStatusSharedFlow
    /**
     * The current search text; an empty string means no search. Every new value restarts the
     * database search in messagesFlow.
     */
    private val searchQueryTextFlow = MutableStateFlow("")
    /**
     * Trial banner text, written with value by setBannerTextAndAction.
     */
    internal val _bannerText = MutableLiveData("")
    private val bannerText: LiveData<String> = _bannerText
    private val _transcriptBannerText = MutableLiveData(SpannableStringBuilder())
    private val transcriptBannerText: LiveData<SpannableStringBuilder> = _transcriptBannerText
    internal val _bannerAction = MutableLiveData("")
    private val bannerAction: LiveData<String> = _bannerAction
    internal val _bannerDismissAction = MutableLiveData("")
    private val bannerDismissAction: LiveData<String> = _bannerDismissAction
    private val _transcriptBannerAction = MutableLiveData("")
    private val transcriptBannerAction: LiveData<String> = _transcriptBannerAction
    internal val _actionable = MutableLiveData(false)
    private val actionable: LiveData<Boolean> = _actionable
    internal val _dismissActionable = MutableLiveData(false)
    private val dismissActionable: LiveData<Boolean> = _dismissActionable
    private val _noResultsSearchQueryText = MutableLiveData("")
    private val noResultsSearchQueryText: LiveData<String> = _noResultsSearchQueryText
    /**
     * Posted by the last stage of messagesFlow, so it changes only while messagesFlow is being
     * observed.
     */
    private val _emptyVoicemailsViewVisibility = MutableLiveData(false)
    internal val emptyVoicemailsViewVisibility: LiveData<Boolean> = _emptyVoicemailsViewVisibility
    /**
     * Written by voicemailSyncWorkInfoObserver. While it is true the empty-inbox view stays
     * hidden, even for an empty list.
     */
    internal var _isVoicemailsSyncing = MutableStateFlow(false)
    /**
     * Written both with postValue and with value, depending on the caller's thread.
     */
    internal val _bannerVisibility = MutableLiveData(false)
    private val bannerVisibility: LiveData<Boolean> = _bannerVisibility
    /**
     * True while the search view is collapsed. Changing it re-runs the banner evaluation in init,
     * and while it is false the transcript banner is hidden.
     */
    private val _searchIconifiedByDefault = MutableStateFlow(true)

    /**
     * Local on/off switch for the transcript banner. It is ANDed with the banner state stored in
     * prefs.
     */
    private val _transcriptBannerVisibility = MutableStateFlow(true)

    /**
     * All three inputs must agree. For example, prefs say the banner should show and the local
     * switch is true, but the user has expanded search, so _searchIconifiedByDefault is false and
     * the banner is hidden.
     */
    private val transcriptBannerVisibility: LiveData<Boolean> = combine(
        prefs.transcriptBannerState,
        _transcriptBannerVisibility
    ) { bannerState, visible ->
        bannerState.shouldShowBanner() && visible
    }.combine(_searchIconifiedByDefault) { visible, searchIconified ->
        visible && searchIconified
    }.asLiveData()
    internal val _isOffLine: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Being a StateFlow, setting the same permission value again does not re-run the contact stage
     * of messagesFlow.
     */
    private val _hasContactPermission = MutableStateFlow(false)
    internal val hasContactPermission = _hasContactPermission.asLiveData()
    private val hasContactPermissionFlow: StateFlow<Boolean> = _hasContactPermission
    /**
     * Carries the result of ContactsManager.checkContactsAccess. It has no replay, so only active
     * collectors see it.
     */
    internal val _checkContactAccess = MutableSharedFlow<Int>()
    internal val checkContactAccess: SharedFlow<Int> = _checkContactAccess

    /**
     * Converted from the prefs flow and active only while observed.
     */
    internal val contactsShowFinalEnhancedDialog =
        prefs.contactsShowFinalEnhancedDialog.asLiveData()

    /**
     * Emitted by translateMessageToLanguage. It has no replay, so an action emitted with no
     * collector is dropped.
     */
    private val _translateAction = MutableSharedFlow<TranslateAction>()
    private val translateAction: SharedFlow<TranslateAction> = _translateAction

    private val _canScrollInboxDetailPager = MutableLiveData(true)
    internal val canScrollInboxDetailPager: LiveData<Boolean> = _canScrollInboxDetailPager

    private val _messagesClientError = MutableLiveData<Int>()
    internal val messagesClientError: LiveData<Int> = _messagesClientError
    /**
     * Ids whose seen update was already started. It only grows, except when retryFlagUpdate
     * removes an id to allow a retry.
     */
    private var messageToBeMarkedAsSeen: MutableSet<Long> = mutableSetOf()

    /**
     * Chooses which selection buttons setMessagesSelectionMode shows; ALL shows all four.
     */
    enum class SelectionMode {
        ALL,
        DOWNLOAD,
        SHARE,
        DELETE,
    }

    fun getOnDemandTranslations() = onDemandTranslations

    /**
     * Holds the playback position in seconds together with whether the audio player is visible.
     */
    private var _seekBarAudioProgress = MutableLiveData<Pair<Int, Boolean>>()
    internal val seekBarAudioProgress: LiveData<Pair<Int, Boolean>> = _seekBarAudioProgress
    /**
     * Stays at -1 until the pager reports a page; isValidPosition treats any negative value as no
     * page.
     */
    internal var pagerCurrentPosition: Int = -1
    /**
     * Example: with query "ann", contact permission granted, sort DATE and no sync running, a
     * two-message result passes through the contact-name update, is sorted by date, and posts
     * false for the empty view because the query is not empty.
     */
    internal val messagesFlow: LiveData<List<Message>> = run {
        // flatMapLatest cancels the search for the previous query as soon as a new query arrives.
        // An error caught inside one search ends only that search; later queries still run.
        val queryFlow = searchQueryTextFlow.flatMapLatest { query ->
            voicemailsManager.searchAllLocalMessagesFlow(query)
                .catch { logMessagesFlowError(it) }
        }.onEach { messageList ->
            Timber.tag("InboxViewModel").d("Flow messages", Jargs.int("messageListSize", messageList.size))
            // Reads the query at the moment the list arrives. For example, query "abc" with zero
            // matches posts true, while an empty query with zero messages posts false.
            messagesNoSearchTextVisibility.postValue(messageList.isEmpty() && searchQueryTextFlow.value.isNotEmpty())
            // The no-results text is formatted on every list, including non-empty ones; the
            // visibility flag above decides whether it is shown.
            _noResultsSearchQueryText.postValue(application.getString(R.string.no_search_results, searchQueryTextFlow.value))
        }.combine(hasContactPermissionFlow) { messageList, contactPermission ->
            Timber.tag("InboxViewModel").d("contactPermission=$contactPermission")
            // Without contacts permission, each message is copied with an empty from value. The
            // messages held by the source keep their fields.
            if (!contactPermission) {
                messageList.map { message ->
                    message.copy(from = "")
                }
            } else {
                // Because of flowOn, these contact lookups run on Dispatchers.IO, and the same
                // list object is passed on.
                voicemailsManager.verifyContactsCache(application, messageList)
                voicemailsManager.updateContactNames(messageList)
                messageList
            }
        }.combine(sortMessagesBy) { messageList, sortListType ->
            Timber.tag("InboxViewModel").d("sortMessagesBy: $sortMessagesBy")
            // Sorting works on a copy, so the list held by combine for reuse when only the sort
            // order changes is not reordered.
            val sortedList = messageList.toMutableList()
            MessagesSorter.sortMessagesList(sortedList, sortListType)
            sortedList
        }.combine(_isVoicemailsSyncing) { messageList, isSyncing ->
            Timber.tag("InboxViewModel").d("setEmptyVoicemailsViewVisibility=$isSyncing")
            // While a sync runs, the empty view is never shown. Afterwards it shows only for an
            // empty list with no query, so zero search hits show the no-results text instead.
            if (isSyncing) {
                _emptyVoicemailsViewVisibility.postValue(false)
            } else {
                _emptyVoicemailsViewVisibility.postValue(messageList.isEmpty() && searchQueryTextFlow.value.isEmpty())
            }
            messageList
        }.flowOn(Dispatchers.IO)
            .catch {
                // Database errors from the message sources are logged; the last list stays visible.
                logMessagesFlowError(it)
            }
        // asLiveData collects only while the LiveData has active observers, so messagesFlow.value
        // can be null before the first observation.
        queryFlow.asLiveData()
    }
    /**
     * Re-emits only when the account status or the stored service profile changes.
     * isTrailFeatureAvailable is read once per emission, so a change to it alone does not update
     * accountInfo.
     */
    internal val accountInfo: LiveData<UserStatus.AccountType> = combine(
        prefs.userAccountStatusFlow,
        prefs.storedVVMServiceProfile
    ) { status, body ->
        val isNPAH = body.classOfService == "350"
        val isPremium = status.isPremiumUser()
        val isNonPAH = status.isNonPAHUser()
        UserStatus.AccountType(
            isPremium,
            isNonPAH,
            prefs.isTrailFeatureAvailable.first(),
            isNPAH
        )
    }.asLiveData()

    /**
     * This fetches the account status again for an active trial with 0 days left and re-evaluates
     * both banners whenever the account status or the trial availability changes or the search
     * view is toggled. The search value itself is ignored and only triggers a new run.
     * collectLatest cancels an evaluation still suspended in isActiveTrial or isTrialExpired when
     * a newer value arrives.
     */
    init {
        viewModelScope.launch {
            combine(
                prefs.userAccountStatusFlow,
                prefs.isTrailFeatureAvailable,
                _searchIconifiedByDefault
            ) { status, trialAvailable, _ ->
                StatusAndTrialPair()(status, trialAvailable)
            }.collectLatest { pair ->
                StatusPairConsumer(this@InboxViewModel)(pair)
            }
        }
    }

    /**
     * True while the selection toolbar is shown; it is set only through setMessagesSelectionMode.
     */
    internal val messagesSelectionMode = MutableLiveData(false)
    /**
     * Weight sum for the edit layout: 4 when all four buttons show, 1 when a single button shows.
     */
    private val _messagesEditLayoutWeightSum = MutableLiveData(4)
    private val _messagesSelectionDownloadVisibility = MutableLiveData(false)
    private val _messagesSelectionShareVisibility = MutableLiveData(false)
    private val _messagesSelectionDeleteVisibility = MutableLiveData(false)
    private val _messagesSelectionKebabVisibility = MutableLiveData(false)
    internal val messagesMultiselectToggle = MutableLiveData(false)
    /**
     * The selected message ids. setAllMessagesSelectedList replaces the set with a new one, and
     * setSpecificMessageSelectedList changes it in place.
     */
    internal val messagesSelectedList = MutableLiveData(HashSet<Long>())

    /**
     * Decides whether the trial banner is offered. If it is, the text is set and the dismiss rules
     * in setBannerVisibility decide whether it shows; otherwise the banner is hidden.
     */
    fun checkBannerVisibility(userStatus: UserStatus) {
        application.applicationContext.let { activityContext ->
            viewModelScope.launch {
                // isActiveTrial is asked only when no trial is available. For example, features
                // present and a current date before the install-based advance date gives a
                // trial-available banner, whatever the days count.
                val isTrialAvailable = isTrialAvailable(userStatus)
                isBannerAvailable = isTrialAvailable || isActiveTrial(userStatus)
                if (isBannerAvailable) {
                    // The available-trial wording wins; the other wording is used only for an
                    // active trial with 1 to 5 days left.
                    setBannerTextAndAction(isTrialAvailable, activityContext)
                    setBannerVisibility()
                } else {
                    setBannerVisibility(false)
                }
            }
        }
    }

    /**
     * Uses value, so it must run on the main thread; checkBannerVisibility calls it from a
     * viewModelScope coroutine, which starts on the main dispatcher.
     */
    internal fun setBannerTextAndAction(isTrial: Boolean, context: Context) {
        if (isTrial) {
            _bannerText.value = context.getString(R.string.banner_trial_text)
            _bannerAction.value = context.getString(R.string.banner_trial_action)
        } else {
            _bannerText.value = context.getString(R.string.banner_trial_NPAH_text)
            _bannerAction.value = context.getString(R.string.banner_trial_days_action)
        }
    }

    /**
     * Uses postValue, so it can be called from any thread. The new value reaches observers later
     * on the main thread.
     */
    fun setBannerVisibility(visibility: Boolean) {
        _bannerVisibility.postValue(visibility)
    }

    fun getRefreshIndicatorOn(): MutableLiveData<Boolean> {
        return refreshIndicatorOn
    }

    /**
     * Checks the permission synchronously, then updates both the shared PermissionsUtil LiveData
     * and the local flow that gates contact names in messagesFlow.
     */
    fun checkPermissionForContactsCache() {
        val checkContactPermission = PermissionsUtil.checkContactsPermission(application)
        PermissionsUtil.isContactPermissionGranted().value = checkContactPermission
        _hasContactPermission.value = checkContactPermission
        if (checkContactPermission) {
            Timber.tag("InboxViewModel").d(
                "Handling Contact Permission",
                Jargs.int("cache size", ContactsCache.size())
            )
            // The contacts cache is filled only when permission is granted; on denial nothing is
            // cleared here.
            initializeContactsCache()
        }
    }

    fun getHasContactPermission(): LiveData<Boolean> {
        return hasContactPermission
    }

    /**
     * Changes only the local flow, which re-runs messagesFlow, and leaves the PermissionsUtil
     * LiveData as it was.
     */
    fun setContactPermissionGranted(value: Boolean) {
        _hasContactPermission.value = value
    }

    /**
     * Sets the value directly, so callers must be on the main thread.
     */
    fun setAudioProgressChanged(seconds: Int, isAudioPlayerVisible: Boolean) {
        _seekBarAudioProgress.value = Pair(seconds, isAudioPlayerVisible)
    }

    fun doRefreshMessages(context: Context): LiveData<WorkInfo> {
        return voicemailsManager.doRefreshMessages(context)
    }

    /**
     * Wraps the id in a one-element set for DeleteMessageAction, which runs on Dispatchers.IO.
     */
    fun deleteMessage(messageId: Long) {
        val singleMessage = hashSetOf(messageId)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                DeleteMessageAction(this@InboxViewModel, messageId, singleMessage).run()
                Timber.tag("InboxViewModel").d("Message deleted: $messageId")
            }
        }
    }

    /**
     * The selection is captured before the coroutine starts. If it is null the delete is skipped,
     * but selection mode is still left afterwards on the main dispatcher.
     */
    fun deleteMultipleMessages() {
        val selectedMessages = messagesSelectedList.value
        viewModelScope.launch {
            selectedMessages?.let { DeleteMultipleMessagesAction(this@InboxViewModel, it).run() }
            setMessagesSelectionMode(false)
        }
    }

    /**
     * A null query is ignored. An empty string is accepted and clears the search.
     */
    fun filterMessages(
        queryString: String?,
        messageAudioIsPlaying: LiveData<MediaPlayerManager.Companion.MediaPlayerState>,
    ) {
        queryString?.let {
            searchQueryTextFlow.value = queryString
            // The bottom sheet collapses for any player state other than UNPREPARED, so a paused
            // player also collapses.
            if (messageAudioIsPlaying.value != MediaPlayerManager.Companion.MediaPlayerState.UNPREPARED) {
                setShouldCollapseBottomSheet(true)
            }
        }
    }

    fun setShouldCollapseBottomSheet(collapseBottomSheetBoolean: Boolean) {
        _shouldCollapseBottomSheet.value = collapseBottomSheetBoolean
    }

    /**
     * Loads every local message on Dispatchers.IO, cleans each sender number through
     * ContactsCache, fills the cache from that list, then updates the stored contact names. A null
     * result from the repository does nothing.
     */
    fun initializeContactsCache() {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.tag("ContactCacheInbox").d("Cache initialize function called()")
            val localMessages = vmRepository.getAllLocalMessages()
            localMessages?.let { messages ->
                val msisdnList: ArrayList<String> = ArrayList()
                messages.forEach { message ->
                    msisdnList.add(ContactsCache.getCleanMsisdn(message.from))
                }
                CacheOperations.initializeContactsCache(application, msisdnList)
                vmRepository.updateContactNames(messages)
            }
        }
    }

    /**
     * True only for a valid feature that is TRIAL and ACTIVE with a days count from 1 to 5. For
     * example, 3 days gives true, while 0 days gives false and is handled by isTrialExpired.
     */
    suspend fun isActiveTrial(userStatus: UserStatus?): Boolean {
        val daysCount = accountManager.getTrialDaysCount()
        val status = userStatus?.getValidFeature()?.status
        val subscriptionType = userStatus?.getValidFeature()?.subscriptionType
        if (subscriptionType != null &&
            status != null &&
            subscriptionType == Feature.SubscriptionType.TRIAL &&
            status == Feature.Status.ACTIVE && daysCount != null &&
            (daysCount in 1..5)
        ) {
            return true
        }
        return false
    }

    /**
     * A null user status or an empty feature list returns false before any stored date is read or
     * written.
     */
    suspend fun isTrialAvailable(userStatus: UserStatus?): Boolean {
        val isTrialDaysValid = if (userStatus?.features.isNullOrEmpty()) false else isTrialAvailableDaysValid()
        Timber.tag("InboxViewModel").d("isTrialavailable : ", Jargs.bool("trial", isTrialDaysValid))
        return isTrialDaysValid
    }

    /**
     * Compares today with the install date advanced by 5 through DateCalculator. A missing current
     * date or a blank stored install date gives false without writing anything.
     */
    suspend fun isTrialAvailableDaysValid(): Boolean {
        return try {
            val currentDate = DateFormatUtil.getCurrentDate()
            Timber.tag("InboxViewModel").d("currentDate=$currentDate")
            if (currentDate == null) return false

            val dbInstallDate = prefs.installDate.first()
            if (dbInstallDate.isBlank()) return false
            var installDateServerTimeStamp = dbInstallDate.getDateWithServerTimeStamp()
            Timber.tag("InboxViewModel").d("installDate=$installDateServerTimeStamp")

            // An install date that cannot be converted is replaced by the current date and stored,
            // so the trial window is then measured from now.
            if (installDateServerTimeStamp == null) {
                installDateServerTimeStamp = currentDate
                installDateServerTimeStamp?.getStringTimeStampWithDate()?.let {
                    prefs.setInstallDate(
                        it
                    )
                }
            }

            if (installDateServerTimeStamp != null) {
                val advanceDate =
                    DateCalculator.getAdvanceDate(installDateServerTimeStamp, 5)
                Timber.tag("InboxViewModel").d("targetDate=$advanceDate")

                // The comparison is strict, so a current date equal to the advance date already
                // counts as outside the window.
                val result = (currentDate < advanceDate)
                Timber.tag("InboxViewModel").d("isTrialAvailableDaysValid=$result")
                return result
            }
            return false
        } catch (ex: ParseException) {
            Timber.tag("InboxViewModel").d(
                "Error parsing of install date time",
                Jargs.string("prefs.installDate", prefs.installDate.first()),
                Jargs.exception("Exception", ex)
            )
            false
        }
    }

    /**
     * Detects an ended trial and, the first time, records the expiry date in prefs. A missing
     * subscription type or status returns false early.
     */
    suspend fun isTrialExpired(userStatus: UserStatus?): Boolean {
        val daysCount = accountManager.getTrialDaysCount()
        val status = userStatus?.getValidFeature()?.status
        val subscriptionType = userStatus?.getValidFeature()?.subscriptionType

        subscriptionType ?: return false
        status ?: return false

        // Two cases count as ended: TRIAL and ACTIVE with exactly 0 days left, or TRIAL with
        // status FREE_TRIAL_EXPIRED or INACTIVE. A null days count never matches the first case.
        if ((subscriptionType == Feature.SubscriptionType.TRIAL
                && status == Feature.Status.ACTIVE && daysCount == 0L)
            || (subscriptionType == Feature.SubscriptionType.TRIAL
                    && (status == Feature.Status.FREE_TRIAL_EXPIRED
                    || status == Feature.Status.INACTIVE))) {

            val trialExpiryDate = prefs.trialExpiryDate.first()

            // An expiry date that is already stored is kept, so later calls never move it.
            if (trialExpiryDate.isNotBlank()) {
                Timber.tag("InboxViewModel").d("Date already present trialExpiryDate=$trialExpiryDate")
                return true
            }
            // The date is stored only when the current date exists and converts to a string.
            DateFormatUtil.getCurrentDate()?.getStringTimeStampWithDate()?.let { setTrialExpiryDate ->
                prefs.setTrialExpiryDate(setTrialExpiryDate)
            }

            Timber.tag("InboxViewModel").d("Set the new trialExpiryDate=${prefs.trialExpiryDate.first()}")
            // Returns true even when no date could be stored.
            return true
        }
        return false
    }

    /**
     * Works like isTrialAvailableDaysValid but starts from the stored trial expiry date: true
     * while the current date is before that date advanced by 5.
     */
    suspend fun isTrialExpiredDaysValid(): Boolean {
        return try {
            val currentDate = DateFormatUtil.getCurrentDate()
            Timber.tag("InboxViewModel").d("currentDate=$currentDate")
            if (currentDate == null) return false

            val dbTrialExpiredDate = prefs.trialExpiryDate.first()

            if (dbTrialExpiredDate.isBlank()) return false
            var trialExpiredDate = dbTrialExpiredDate.getDateWithServerTimeStamp()
            Timber.tag("InboxViewModel").d("trialExpiryDate=$trialExpiredDate")

            // An expiry date that cannot be converted is replaced by the current date and stored,
            // which restarts the expiry window.
            if (trialExpiredDate == null) {
                trialExpiredDate = currentDate
                trialExpiredDate?.getStringTimeStampWithDate()?.let {
                    prefs.setTrialExpiryDate(it)
                }
            }

            if (trialExpiredDate != null) {
                val advanceDate =
                    DateCalculator.getAdvanceDate(trialExpiredDate, 5)
                Timber.tag("InboxViewModel").d("targetDate=$advanceDate")

                val result = (currentDate < advanceDate)
                Timber.tag("InboxViewModel").d("isTrialExpiredDaysValid=$result")
                return result
            }
            return false
        } catch (ex: ParseException) {
            Timber.tag("InboxViewModel").d(
                "Error parsing of trial expiry date time",
                Jargs.string("prefs.trialExpiryDate", prefs.trialExpiryDate.first()),
                Jargs.exception("Exception", ex)
            )
            false
        }
    }

    fun getShouldCollapseBottomSheet(): LiveData<Boolean> {
        return _shouldCollapseBottomSheet
    }

    /**
     * Any negative position, including the initial -1, is invalid.
     */
    fun isValidPosition(pagerPosition: Int): Boolean {
        return pagerPosition >= 0
    }

    /**
     * Builds a share intent for one message, with its files prepared under a "sharing" folder in
     * the app cache directory.
     */
    suspend fun shareMessage(messageId: Long): Intent {
        val context = application.applicationContext
        val shareMessage = ShareMessages(
            context,
            fileUtil,
            dataRepository
        )
        val messageIds = hashSetOf(messageId)
        return shareMessage.shareMessages(
            messageIds,
            File(context.cacheDir, "sharing")
        )
    }

    /**
     * The also block sets LiveData values through setMessagesSelectionMode, so this must be called
     * on the main thread.
     */
    suspend fun shareMessages(): Intent {
        val context = application.applicationContext
        val shareMessage = ShareMessages(
            context,
            fileUtil,
            dataRepository
        )
        val messageIds = messagesSelectedList.value
        return shareMessage.shareMessages(
            messageIds,
            File(context.cacheDir, "sharing")
        ).also {
            setMessagesSelectionMode(false)
        }
    }

    /**
     * The selection is rebuilt from the new toggle value right away.
     */
    fun setMessagesMultiselectToggle(value: Boolean) {
        messagesMultiselectToggle.value = value
        setAllMessagesSelectedList()
    }

    /**
     * Example: with messages 5, 8 and 9 displayed and the toggle on, the selection becomes {5, 8,
     * 9}; with the toggle off it becomes a new empty set. Only messages matching the current
     * search are selected.
     */
    fun setAllMessagesSelectedList() {
        val messageList = messagesFlow.value?.toList()
        val toggleValue = messagesMultiselectToggle.value

        // When the message list has not been observed yet, or the toggle is null, the selection is
        // left unchanged.
        if (messageList == null || toggleValue == null) return

        messagesSelectedList.value =
            if (toggleValue) {
                val selectedIds = hashSetOf<Long>()
                messageList.forEach { message ->
                    selectedIds.add(message.id)
                }
                selectedIds
            } else {
                hashSetOf()
            }
    }

    fun setMessagesSelectionMode(value: Boolean) {
        setMessagesSelectionMode(value, SelectionMode.ALL)
    }

    /**
     * Collapses the bottom sheet and clears the multi-select toggle on every call, whether
     * selection mode is being entered or left.
     */
    fun setMessagesSelectionMode(value: Boolean, selectionMode: SelectionMode) {
        Timber.tag("InboxViewModel").d("setMessagesSelectionMode")
        setShouldCollapseBottomSheet(true)
        // Replaces the selected ids with a new empty set, as long as messagesFlow already holds a
        // list.
        setMessagesMultiselectToggle(false)
        if (value) {
            when (selectionMode) {
                SelectionMode.ALL -> {
                    _messagesEditLayoutWeightSum.value = 4
                    _messagesSelectionDownloadVisibility.value = true
                    _messagesSelectionShareVisibility.value = true
                    _messagesSelectionDeleteVisibility.value = true
                    _messagesSelectionKebabVisibility.value = true
                }
                SelectionMode.DOWNLOAD -> {
                    _messagesEditLayoutWeightSum.value = 1
                    _messagesSelectionDownloadVisibility.value = true
                    _messagesSelectionShareVisibility.value = false
                    _messagesSelectionDeleteVisibility.value = false
                    _messagesSelectionKebabVisibility.value = false
                }
                SelectionMode.SHARE -> {
                    _messagesEditLayoutWeightSum.value = 1
                    _messagesSelectionDownloadVisibility.value = false
                    _messagesSelectionShareVisibility.value = true
                    _messagesSelectionDeleteVisibility.value = false
                    _messagesSelectionKebabVisibility.value = false
                }
                SelectionMode.DELETE -> {
                    _messagesEditLayoutWeightSum.value = 1
                    _messagesSelectionDownloadVisibility.value = false
                    _messagesSelectionShareVisibility.value = false
                    _messagesSelectionDeleteVisibility.value = true
                    _messagesSelectionKebabVisibility.value = false
                }
            }
            messagesSelectionMode.value = true
        } else {
            messagesSelectionMode.value = false
        }
    }

    /**
     * Flips the toggle; a null toggle leaves everything unchanged.
     */
    fun setMessagesMultiselectToggle() {
        messagesMultiselectToggle.value?.let { setMessagesMultiselectToggle(!it) }
    }

    /**
     * Toggles one id: removed if present, added otherwise. The same set is assigned back so that
     * LiveData observers are notified of the change in place.
     */
    fun setSpecificMessageSelectedList(id: Long) {
        val list = messagesSelectedList.value
        list?.let {
            if (it.contains(id)) {
                it.remove(id)
            } else if (messagesSelectedList.value?.contains(id) == false) {
                it.add(id)
            }

            messagesSelectedList.value = it
        }
    }

    /**
     * The export is timed under the "messages.export" metric. Selection mode is then left on the
     * main thread, because the callers run this on Dispatchers.IO.
     */
    suspend fun exportMultipleVM() {
        val context = application.applicationContext
        metricOperations.measureTimeElapsed("messages.export", {
            runExportMultipleVm(context)
        })
        withContext(Dispatchers.Main) {
            setMessagesSelectionMode(false)
        }
    }

    /**
     * Times a single export under a separate metric key and leaves selection mode as it is.
     */
    suspend fun exportVm(messageId: Long) {
        val context = application.applicationContext
        metricOperations.measureTimeElapsed("messages.export.timeElapsed", {
            runExportVm(context, messageId)
        })
    }

    /**
     * Exports a single voicemail, or the selected voicemails when no id is given.
     */
    fun exportWorkflow(view: View, messageId: Long? = null) {
        // The click counter is incremented on Dispatchers.IO before the export starts, and the
        // coroutine waits for the export to finish.
        var result: Deferred<Unit>? = null
        viewModelScope.launch(Dispatchers.IO) {
            metricOperations.incrementMetricCounter("messages.export.click")
            result = async {
                if (messageId != null) exportVm(messageId) else exportMultipleVM()
            }
            result?.await()
        }
        // The snackbar is shown on the caller's thread right after the coroutine is launched,
        // without waiting for the export.
        DialogsUtil.showDownloadedSnackbar(view)
    }

    fun getPagerCurrentPosition(): Int {
        return pagerCurrentPosition
    }

    fun setPagerCurrentPosition(currentPagerPosition: Int) {
        pagerCurrentPosition = currentPagerPosition
    }

    fun getSeekBarAudioProgress(): LiveData<Pair<Int, Boolean>> {
        return seekBarAudioProgress
    }

    fun setVMPlaying(isPlaying: Boolean?) {
        this.isVMPlaying = isPlaying
    }

    fun getInboxPlayerSelectedMessageId(): MutableStateFlow<String> {
        return inboxPlayerSelectedMessageId
    }

    fun setInboxPlayerSelectedMessageId(messageId: String) {
        inboxPlayerSelectedMessageId.value = messageId
    }

    /**
     * Branches are checked in order and the first match wins: active trial, expired trial, MVNO
     * user, premium user, premium upgrade not allowed, and then the basic banner.
     */
    fun setTranscriptBanner(userStatus: UserStatus) {
        viewModelScope.launch {
            if (isActiveTrial(userStatus)) {
                Timber.tag("InboxViewModel").d("Trial Active. Displaying Banner")
                _transcriptBannerText.value = SpannableStringBuilder(
                    application.getString(R.string.banner_trial_days, accountManager.getTrialDaysCount())
                )
                // For an active trial the text includes the remaining days from accountManager,
                // for example 3 days left with the trial-days string.
                _transcriptBannerAction.value = application.getString(R.string.banner_trial_expired_action)
            } else if (isTrialExpired(userStatus) && isTrialExpiredDaysValid()) {
                // Reached only when isTrialExpired, which may store a first expiry date, and then
                // the expiry window check both pass.
                _transcriptBannerText.value = SpannableStringBuilder(
                    application.getString(R.string.trial_expired_transcript_banner_text)
                )
                _transcriptBannerAction.value = application.getString(R.string.banner_trial_expired_action)
            } else if (Constants.IS_MVNO_USER) {
                if (prefs.isTrailFeatureAvailable.first() || Constants.IS_MVNO_USER) {
                    setTranscriptBannerVisibility(false)
                }
            } else if (userStatus.isPremiumUser()) {
                // For a premium user who has already picked a transcript language, the banner is
                // hidden.
                if (prefs.transcriptBannerLanguageSelected.first()) {
                    setTranscriptBannerVisibility(false)
                } else {
                    val builder = SpannableStringBuilder()
                    val start = builder.length
                    builder.append(application.getString(R.string.premium_transcript_banner_title_text))
                    // Only the title is bold: the span covers the title text alone, and the body
                    // appended next stays plain.
                    builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    _transcriptBannerText.value =
                        builder.append(application.getString(R.string.premium_transcript_banner_text))
                    _transcriptBannerAction.value = application.getString(R.string.translateConfirmAction)
                }
            } else if (!userStatus.isPremiumUser() && userStatus.upgradeEligible == false) {
                // Hidden only when upgradeEligible is explicitly false; a null value falls through
                // to the basic banner.
                setTranscriptBannerVisibility(false)
            } else {
                _transcriptBannerText.value = SpannableStringBuilder(
                    application.getString(R.string.basic_transcript_banner_text)
                )
                _transcriptBannerAction.value = application.getString(R.string.banner_trial_expired_action)
            }
        }
    }

    fun setSearchIconifiedByDefault(visible: Boolean) {
        _searchIconifiedByDefault.value = visible
    }

    fun getSearchIconifiedByDefault(): LiveData<Boolean> = _searchIconifiedByDefault.asLiveData()

    /**
     * Sets the local switch. A dismissal also increments the dismiss count in the banner state
     * kept in prefs, which shouldShowBanner then takes into account.
     */
    fun setTranscriptBannerVisibility(visible: Boolean, isDismissed: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            _transcriptBannerVisibility.value = visible
            if (isDismissed) {
                // The state is read from prefs, changed and written back within the same
                // coroutine.
                val bannerState = prefs.transcriptBannerState.first()
                bannerState.incrementBannerDismissCount()
                prefs.setTranscriptBannerState(bannerState)
            }
        }
    }

    /** Checks contacts access off the main thread and publishes the result. */
    fun checkContactsAccess() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The access check runs on Dispatchers.IO, and its result is emitted to
                // checkContactAccess for the screen to act on.
                _checkContactAccess.emit(ContactsManager(prefs).checkContactsAccess(application))
            }
        }
    }

    fun setContactsDismissOnce(result: Boolean) {
        viewModelScope.launch {
            prefs.setContactsDismissOnce(true)
        }
    }

    /**
     * Delegates to a new ContactsManager built over the same prefs.
     */
    fun setContactsDeniedOnce() {
        viewModelScope.launch {
            ContactsManager(prefs).setContactsDeniedOnce()
        }
    }

    fun setContactsDontShowAgainOnce(result: Boolean) {
        viewModelScope.launch {
            prefs.setContactsDontShowAgainOnce(true)
        }
    }

    fun getCheckContactAccess(): SharedFlow<Int> = checkContactAccess

    fun getContactsShowFinalEnhancedDialog() = contactsShowFinalEnhancedDialog

    /** Emits a translate action for the given message. **/
    fun translateMessageToLanguage(
        operationType: Int,
        messageId: Long,
        languageCode: String,
    ) {
        // The action is emitted on the main dispatcher. Without replay, it is dropped when nothing
        // collects translateAction.
        viewModelScope.launch {
            Timber.d("translate action")
            _translateAction.emit(
                TranslateAction(
                    messageId,
                    languageCode,
                    operationType
                )
            )
        }
    }

    /**
     * Delegates to onDemandTranslations for the given message.
     */
    fun isMenuDetailTranslateOptionVisible(currentMessage: Message): Boolean {
        return onDemandTranslations.isMenuTranslateOptionAvailable(currentMessage)
    }

    /**
     * Setting the current sort type again is ignored by the StateFlow, so no re-sort happens.
     */
    fun setMessagesSortListType(sortListType: MessageSortEnum) {
        viewModelScope.launch {
            sortMessagesBy.value = sortListType
        }
    }

    fun getSortMessagesByLiveData(): LiveData<MessageSortEnum> = sortMessagesBy.asLiveData()

    fun getMessagesMultiselectToggle(): LiveData<Boolean> {
        return messagesMultiselectToggle
    }

    /**
     * Example: first dismissal recorded at a stored time with a dismiss count of 1; the banner
     * shows again once getLegacyDateDifference between that time and now reaches 1440. After 3
     * dismissals it never shows.
     */
    fun setBannerVisibility() {
        viewModelScope.launch {
            val current = LocalDateTime.now()
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US))
            val bannerVisibilityTime = prefs.bannerVisibilityTime.first()
            // Without a recorded time, the banner has never been dismissed and is shown.
            if (bannerVisibilityTime.isBlank()) {
                _bannerVisibility.value = true
                return@launch
            }
            // Below three dismissals, the difference is measured from the first dismissal time,
            // because setBannerVisibilityTime records only that one.
            if (prefs.trialBannerDismissCount.first() < 3) {
                val difference = DateFormatUtil.getLegacyDateDifference(bannerVisibilityTime, current)
                _bannerVisibility.value = difference >= 1440L
                Timber.tag("InboxViewModel").d(
                    "diff bannerVisibilityTime=$difference",
                    Jargs.string("currentDate", current),
                    Jargs.string("oldDate", bannerVisibilityTime)
                )
            } else {
                // At three or more dismissals the banner is marked unavailable as well as hidden.
                isBannerAvailable = false
                _bannerVisibility.value = false
            }
        }
    }

    /**
     * Called on dismissal: it hides the banner and increments the dismiss count in prefs.
     */
    fun setBannerVisibilityTime() {
        viewModelScope.launch {
            // The time is written only while the count is still 0, so later dismissals keep the
            // first dismissal time.
            if (prefs.trialBannerDismissCount.first() == 0) {
                val current = LocalDateTime.now()
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
                prefs.setBannerVisibilityTime(current)
                Timber.tag("InboxViewModel").d("new bannerVisibilityTime=${prefs.bannerVisibilityTime.first()}")
            }
            _bannerVisibility.value = false
            // Reads the count again before incrementing; for example, 2 becomes 3, which makes
            // setBannerVisibility hide the banner for good.
            prefs.setTrialBannerDismissCount(prefs.trialBannerDismissCount.first() + 1)
        }
    }

    /**
     * The banner is prepared only when premiumBanner and isMVNOUser are both true; any other
     * combination hides it. The default for isMVNOUser is the negation of Constants.IS_MVNO_USER.
     */
    fun bannerVisibilityWithMVNOCheck(
        isMVNOUser: Boolean = !Constants.IS_MVNO_USER,
        userStatus: UserStatus,
        premiumBanner: Boolean,
    ) {
        if (!premiumBanner) {
            setBannerVisibility(false)
        } else if (isMVNOUser) {
            prepareBannerVisibility(userStatus)
        } else {
            setBannerVisibility(false)
        }
    }

    /**
     * Reads the stored service profile, then either hides the trial banner or hands over to
     * checkBannerVisibility.
     */
    fun prepareBannerVisibility(userStatus: UserStatus) {
        viewModelScope.launch {
            val classOfService = prefs.storedVVMServiceProfile.first().classOfService
            // Metro users and profiles with class of service "350" never get the trial banner, and
            // isBannerAvailable is cleared for them.
            if (userStatus.isMetroUser() || classOfService == "350" || "mvno" == "tmobileLab") {
                _bannerVisibility.value = false
                isBannerAvailable = false
                return@launch
            }
            if (userStatus != null) {
                checkBannerVisibility(userStatus)
                return@launch
            }
            val result = accountManager.doRetrieveAccountStatus()
            if (result.status != ApiResult.Status.SUCCESS) {
                Timber.tag("InboxViewModel")
                    .w("Unable to fetch user status from server. Aborting banner operation.")
                return@launch
            }
            checkBannerVisibility(userStatus)
        }
    }

    /**
     * Fetches the account status again only for a TRIAL feature that is ACTIVE with exactly 0 days
     * left; a null days count skips the fetch.
     */
    fun retrieveAccountStatus(userStatus: UserStatus?) {
        viewModelScope.launch {
            val daysCount = accountManager.getTrialDaysCount()
            val validFeature = userStatus?.getValidFeature()
            if (validFeature != null &&
                validFeature.subscriptionType == Feature.SubscriptionType.TRIAL &&
                validFeature.status == Feature.Status.ACTIVE &&
                daysCount != null && daysCount == 0L
            ) {
                accountManager.doRetrieveAccountStatus()
            }
        }
    }

    /**
     * SEEN entries are retried as seen; any other flag is retried as unseen.
     */
    fun retryFlagUpdate(messageIdsMap: Map<Long, Flag>) {
        messageIdsMap.forEach { (key, value) ->
            when (value) {
                Flag.SEEN -> {
                    // The id must leave the dedupe set first, or setMessageSeen would skip it.
                    messageToBeMarkedAsSeen.remove(key)
                    setMessageSeen(key)
                }
                else -> setMessageUnseen(key)
            }
        }
    }

    /**
     * Each id is marked seen once per ViewModel unless retryFlagUpdate retries it. Ids are removed
     * from messageToBeMarkedAsSeen only by retryFlagUpdate, so other repeat calls for the same id
     * are skipped even after the first update has finished.
     */
    fun setMessageSeen(messageId: Long) {
        if (!messageToBeMarkedAsSeen.contains(messageId)) {
            messageToBeMarkedAsSeen.add(messageId)
            // The update runs on Dispatchers.IO. The id stays in the set even when setVmsSeen
            // finds the message already read or the server call fails.
            viewModelScope.launch(Dispatchers.IO) {
                setVmsSeen(hashSetOf(messageId))
            }
        } else {
            Timber.tag("InboxViewModel").d("skipping job is running")
        }
    }

    /**
     * Marks one message unread again on the server with Flag.RECENT.
     */
    fun setMessageUnseen(messageToUnseen: Long) {
        viewModelScope.launch {
            val message = voicemailsManager.getMessage(messageToUnseen)
            Timber.tag("InboxViewModel").d(
                "Message to be marked as unread",
                Jargs.string("messageId", message?.messageId)
            )
            // Only messages that exist, whose sync status is not Local, and whose flag is Read are
            // changed; all others are left alone.
            if (message != null &&
                message.vmSyncStatus != SyncStatus.Local.value &&
                message.flag == Flags.Read.value
            ) {
                // A copy of the message is handed to the update on Dispatchers.IO.
                val unseenMessage = message.copy()
                withContext(Dispatchers.IO) {
                    voicemailsManager.updateMessagesFlag(listOf(unseenMessage), Flag.RECENT)
                }
            }
        }
    }

    fun isVoicemailLoading(): MutableLiveData<Boolean> = isVoicemailLoading

    fun getBannerAction() = bannerAction

    fun getBannerDismissAction() = bannerDismissAction

    fun getBannerText() = bannerText

    fun getBannerVisibility() = bannerVisibility

    fun getTranscriptBannerAction() = transcriptBannerAction

    fun getTranscriptBannerText() = transcriptBannerText

    fun getTranscriptBannerVisibility() = transcriptBannerVisibility

    fun getDismissActionable() = dismissActionable

    fun getActionable() = actionable

    fun getMessagesSelectionShareVisibility(): LiveData<Boolean> = _messagesSelectionShareVisibility

    fun getMessagesSelectionKebabVisibility(): LiveData<Boolean> = _messagesSelectionKebabVisibility

    fun getMessagesSelectionDownloadVisibility(): LiveData<Boolean> = _messagesSelectionDownloadVisibility

    fun getMessagesSelectionDeleteVisibility(): LiveData<Boolean> = _messagesSelectionDeleteVisibility

    fun getMessagesEditLayoutWeightSum(): LiveData<Int> = _messagesEditLayoutWeightSum

    fun getMessagesSelectionMode(): LiveData<Boolean> = messagesSelectionMode

    fun getMessagesSelectedList(): LiveData<HashSet<Long>> = messagesSelectedList

    fun getMessagesClientError() = messagesClientError

    fun getMessagesFlow() = messagesFlow

    fun getSearchQueryText(): String = searchQueryTextFlow.value

    fun getFlagUpdateStatusSharedFlow(): SharedFlow<FlagUpdateStatus> = flagUpdateStatusSharedFlow

    fun getMessagesAudioSpeakerButton(): LiveData<Int> = messagesAudioSpeakerButton

    fun getMessagesNoSearchTextVisibility() = messagesNoSearchTextVisibility

    fun getSnackBarState(): MutableSharedFlow<SnackbarState> = snackBarState

    fun getNoResultsSearchQueryText() = noResultsSearchQueryText

    fun getEmptyVoicemailsViewVisibility() = emptyVoicemailsViewVisibility

    /**
     * True only for a token with at least one non-whitespace character; null, empty or blank gives
     * false.
     */
    fun checkBlankSITToken(token: String?): Boolean {
        return if (token.isNullOrBlank()) {
            false
        } else {
            true
        }
    }

    fun isVMPlaying(): Boolean? {
        return isVMPlaying
    }

    fun getTranslateAction(): SharedFlow<TranslateAction> = translateAction

    fun getAccountInfo(): LiveData<UserStatus.AccountType> {
        return accountInfo
    }

    fun getCanScrollInboxDetailPager(): LiveData<Boolean> {
        return canScrollInboxDetailPager
    }

    /**
     * Runs emailLogsUtil.emailLogs in viewModelScope with the given context.
     */
    fun emailLogs(launchingContext: Context) {
        viewModelScope.launch {
            emailLogsUtil.emailLogs(launchingContext)
        }
    }

    /**
     * Uses the displayed list, so during a search only the matching messages are marked as read. A
     * list that is unobserved or empty is only logged.
     */
    fun setAllMessagesSeen() {
        val messages = messagesFlow.value?.toList()

        if (messages == null || messages.isEmpty()) {
            Timber.tag("InboxViewModel").d("No messages to mark as read or some internal error.")
            return
        }

        viewModelScope.launch {
            setVmsSeen(messages.map { it.id }.toHashSet())
        }
    }

    /**
     * Marks the selected messages as read and leaves selection mode at once, without waiting for
     * the update.
     */
    fun setMultipleMessagesSeen() {
        val currentSelectedMessagesSet = getMessagesSelectedList().value

        if (!currentSelectedMessagesSet.isNullOrEmpty()) {
            Timber.tag("InboxViewModel").d(
                "selected list",
                Jargs.type("select list:", currentSelectedMessagesSet)
            )

            viewModelScope.launch {
                setVmsSeen(currentSelectedMessagesSet)
            }
        } else {
            Timber.tag("InboxViewModel").d("No messages to mark as read or some internal error.")
        }
        // Leaving selection mode assigns a new empty set, so the set captured above still holds
        // the ids the coroutine needs.
        setMessagesSelectionMode(false)
    }

    /**
     * Example: ids {1, 2, 3} where message 2 is already read: messages 1 and 3 are sent as SEEN. A
     * code of 503 emits Error({1=SEEN, 3=SEEN}), which retryFlagUpdate can take.
     */
    suspend fun setVmsSeen(currentSelectedMessagesSet: HashSet<Long>) {
        withContext(Dispatchers.IO) {
            val unreadMessages =
                voicemailsManager.getMessagesByIds(currentSelectedMessagesSet)
                    .filter {
                        it.flag == Flags.Unread.value
                    }
                    .map {
                        it.copy()
                    }

            // When every message is already read, or none is found, no server call is made and
            // nothing is emitted.
            if (unreadMessages.isEmpty()) return@withContext
            val apiResult = voicemailsManager.updateMessagesFlag(
                unreadMessages,
                Flag.SEEN
            )
            // Codes 400 to 599 emit an error. The no-network check is reached only for other
            // codes.
            when (apiResult.code) {
                in 400 until 600 -> {
                    _flagUpdateStatusSharedFlow.emit(
                        FlagUpdateStatus.Error(
                            unreadMessages.associate {
                                it.id to Flag.SEEN
                            }
                        ))
                }
                else -> if (apiResult.status == ApiResult.Status.NoNetworkConnection) {
                    // Shows the no-internet snackbar with a dismiss action; the messages are not
                    // queued for a retry here.
                    snackBarState.emit(
                        SnackbarState(
                            R.string.no_internet_connection_message,
                            R.string.dismiss
                        )
                    )
                } else {
                    val dataCount = unreadMessages.size
                    Timber.tag("InboxViewModel").d("Message to be marked as read",
                        Jargs.type("messageIds", unreadMessages.map { it.messageId }))
                    Timber.tag("InboxViewModel").d("Message(s) marked as read",
                        Jargs.int("count", dataCount))
                }
            }
        }
    }

    /**
     * Marks the selected messages that are read as RECENT on Dispatchers.IO and leaves selection
     * mode at once. An empty or null selection is only logged.
     */
    fun setMultipleMessagesUnseen() {
        val currentSelectedMessagesSet = getMessagesSelectedList().value

        if (!currentSelectedMessagesSet.isNullOrEmpty()) {
            viewModelScope.launch {
                var messagesSeen: List<Message>? = null
                withContext(Dispatchers.IO) {
                    messagesSeen = voicemailsManager.getMessagesByIds(currentSelectedMessagesSet)
                        .filter { it.flag == Flags.Read.value }
                        .map { it.copy() }
                    // When none of the selected messages is read, the server is not called.
                    messagesSeen?.takeIf { it.isNotEmpty() }?.let {
                        voicemailsManager.updateMessagesFlag(it, Flag.RECENT)
                    }
                }
            }
        } else {
            Timber.tag("InboxViewModel").d("No messages to mark as unread or some internal error.")
        }
        setMessagesSelectionMode(false)
    }

    /**
     * Observes the voicemail sync work and updates the syncing and loading state; a finished
     * sync's outcome is shown by handleVoicemailSyncState (a manual refresh passes true).
     */
    fun voicemailSyncWorkInfoObserver(
        workInfo: WorkInfo?,
        isDbSetupComplete: Boolean = false,
    ) {
        Timber.tag("InboxViewModel").d("voicemail sync observer: ${workInfo?.state}")
        viewModelScope.launch {
            // A null workInfo or any state other than RUNNING counts as not syncing, which also
            // clears the refresh indicator.
            val isSyncing = workInfo?.state == WorkInfo.State.RUNNING
            _isVoicemailsSyncing.value = isSyncing
            refreshIndicatorOn.value = isSyncing
            // The loading state shows only for a sync running before database setup is complete.
            // For example, RUNNING with isDbSetupComplete true shows the refresh indicator but not
            // the loading state.
            isVoicemailLoading.value = isSyncing && !isDbSetupComplete
            handleVoicemailSyncState(workInfo, isDbSetupComplete)
        }
    }
}
