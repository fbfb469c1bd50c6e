/*
 * Presents the user's voicemail greetings (name and personal) to the UI and carries out greeting
 * actions: choosing the default greeting, clearing it, deleting, and refreshing from the server.
 * Database-backed flows from GreetingsManager are turned into LiveData, while flag changes and
 * deletions go through DataRepository or GreetingsManager on viewModelScope. The result of each
 * call is reported back through loading, checkbox, deletion-status and refresh LiveData, and
 * through snackbar messages emitted on a shared flow. Personal greetings reach the screen through
 * an in-memory cache. setDefaultGreeting edits that cache optimistically, and it is overwritten
 * from the database whenever reloadFromDb is set to true.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkInfo.State.BLOCKED
import androidx.work.WorkInfo.State.CANCELLED
import androidx.work.WorkInfo.State.FAILED
import androidx.work.WorkInfo.State.RUNNING
import androidx.work.WorkInfo.State.SUCCEEDED
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.permissions.PermStatus
import com.valsaro.visualvoicemail.model.permissions.PermissionBundle
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.observer.Event
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.GreetingFlagEnum
import com.valsaro.visualvoicemail.utils.NetworkMonitor
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GreetingsViewModel(
    application: Application,
    private val greetingsManager: GreetingsManager,
    private val dataRepository: DataRepository,
    private val metricOperations: MetricOperations,
    private val networkMonitor : NetworkMonitor,
    private val prefs: Prefs
) : PermissionsViewModel(application) {

    private var isLoading = false
    var nameGreeting: Greetings? = null
    var personalGreeting: Greetings? = null
    var personalGreetingHasToggled = false
    var personalGreetingPreviousCheckedPosition = -1

    val allGreetingsLiveData = greetingsManager.getAllGreetingsFlow().asLiveData()
    val greetingsSyncState = greetingsManager.getGreetingsSyncState().asLiveData()
    /**
     * Starts true, and the first combine in personalGreetingsFlow sets it back to false. Writing
     * true later is a real change, so that combine runs again and the cache is refilled from the
     * database; this is how a failed optimistic edit is undone.
     */
    private val reloadFromDb = MutableStateFlow(true)
    /**
     * The list the UI actually shows for personal greetings. setDefaultGreeting can write to it
     * ahead of the server reply, so it may differ from the database until the next reload.
     */
    val personalGreetingsCache = MutableStateFlow(listOf<Greetings>())

    /**
     * The first combine copies each database emission into the cache and clears reloadFromDb; its
     * own result is ignored. The second combine emits the cache, so the output changes on database
     * updates, reload requests and direct cache writes. Example: database emits [A,B], the cache
     * becomes [A,B] and [A,B] is emitted; then setDefaultGreeting writes [A',B'] and [A',B'] is
     * emitted without any database change.
     */
    val personalGreetingsFlow : Flow<List<Greetings>> = combine(
        greetingsManager.getAllPersonalGreetingsFlow(),
        reloadFromDb
    ) { greetings , reloadFromDb ->
        Timber.tag("GreetingsViewModel").d("reloadFrom Db personal greetings")
        personalGreetingsCache.value = greetings
        this@GreetingsViewModel.reloadFromDb.value = false
    }.combine(personalGreetingsCache) { _, greetings ->
        Timber.tag("GreetingsViewModel").d("personalGreetingsCache list")
        greetings
    }

    val personalGreetings = personalGreetingsFlow.asLiveData()

    private val _recordAudioPermStatus = MutableLiveData(PermStatus.INITIAL)
    private val recordAudioPermBundle = PermissionBundle(Manifest.permission.RECORD_AUDIO, false)
    private val _isGreetingsLoading = MutableLiveData(false)
    private val _isNameGreetingCheckEnabled = MutableLiveData(false)
    private val _isNameGreetingClickable = MutableLiveData(false)
    private val _isPersonalGreetingCheckEnabled = MutableLiveData(false)
    private val _isNameGreetingChecked = MutableLiveData(false)
    private val _isPersonalGreetingChecked = MutableLiveData(false)
    private val _refreshIndicatorOn = MutableLiveData<Event<Boolean>>()
    val snackBarState = MutableSharedFlow<SnackbarState>()
    private val _deletionStatus = MutableLiveData(0)
    private var _showDeletionProgress = MutableLiveData(false)

    /**
     * Deletes a greeting by resource URI and reports the outcome as a string resource id through
     * _deletionStatus. The progress flag is shown only around the manager call. On success the
     * metric name is built from greetingType, so a type "x" increments "greetings.x.deleted". The
     * counter is skipped when the result data is null, but the "deleted" message is still posted.
     * Other statuses post nothing.
     */
    private suspend fun deleteGreeting(resourceUri: String, greetingType: String?) {
        _showDeletionProgress.postValue(true)
        val deleteApiResult = greetingsManager.deleteGreetingByObjectId(resourceUri)
        Timber.tag("DataRepository").d("Deleting a Greeting from Record New Greeting View Model: ", Jargs.string("greetingId", resourceUri))
        _showDeletionProgress.postValue(false)
        when (deleteApiResult.status) {
            ApiResult.Status.SUCCESS -> {
                val isSuccess = deleteApiResult.data
                if (isSuccess != null) {
                    metricOperations.incrementMetricCounter("greetings.${greetingType}.deleted")
                    Timber.tag("RecordNewGreetingViewModel").d("DeleteGreeting success", Jargs.type("isSuccess", isSuccess))
                }
                if (greetingType == GreetingType.Personal.value){
                    _deletionStatus.postValue(R.string.personal_greeting_deleted)
                } else{
                    _deletionStatus.postValue(R.string.name_greeting_deleted)
                }
            }
            ApiResult.Status.ERROR -> {
                Timber.tag("RecordNewGreetingViewModel").e("DeleteGreeting error", Jargs.string("deleteApiResult.message", deleteApiResult.message))
                _deletionStatus.postValue(R.string.greeting_delete_error)
            }
            ApiResult.Status.NoNetworkConnection -> {
                Timber.tag("RecordNewGreetingViewModel").d("DeleteGreeting: No Network Connection")
                _deletionStatus.postValue(R.string.no_internet_connection_message)
            }
            else -> {
                //Do nothing
            }
        }
    }

    /**
     * Maps the state of the sync work to the refresh indicator and a snackbar. RUNNING only turns
     * the indicator on, and every terminal state turns it off. ENQUEUED and a null WorkInfo fall
     * into the else branch and change nothing. It uses setValue rather than postValue, so it is
     * expected to run on the main thread.
     */
    private fun greetingSyncWorkInfoObserver(workInfo: WorkInfo?) {
        Timber.tag("GreetingsViewModel").d("greeting sync observer: ${workInfo?.state}")
        when (workInfo?.state) {
            RUNNING -> {
                _refreshIndicatorOn.value = Event(true)
            }
            SUCCEEDED -> {
                _refreshIndicatorOn.value = Event(false)
                showSnackbar(R.string.sync_complete)
            }
            FAILED -> {
                _refreshIndicatorOn.value = Event(false)
                // The worker may put an ApiResult status code in its output data under
                // "ApiResultStatus". If it is absent, ERROR is assumed, which shows the generic
                // refresh-failed message.
                val responseStatusCode =
                    workInfo.outputData.getInt("ApiResultStatus", ApiResult.Status.ERROR.value)
                if (responseStatusCode == ApiResult.Status.NoNetworkConnection.value) {
                    showSnackbar(R.string.no_internet_connection_message)
                } else {
                    showSnackbar(R.string.refresh_failed)
                }
            }
            BLOCKED,
            CANCELLED -> {
                _refreshIndicatorOn.value = Event(false)
                showSnackbar(R.string.refresh_failed)
            }
            else -> Unit
        }
    }

    /**
     * Checks RECORD_AUDIO through the shared permission helper and publishes the status for
     * observers.
     */
    fun checkAudioPermission() {
        val status = checkSinglePermission(recordAudioPermBundle)
        _recordAudioPermStatus.postValue(status)
    }

    /**
     * Each call builds a new LiveData that pairs every personal greeting with the current
     * connectivity flag. It re-emits when either the greeting list or the network state changes.
     */
    fun getPersonalGreetingsPairs() = personalGreetingsFlow.combine(networkMonitor.connected) {
        greetings, connected ->
        greetings.map { Pair(it, connected) }
    }.asLiveData()

    /**
     * Clears the "greeting on" flag on the server for this greeting, then mirrors the change in
     * the local database. On success the matching checkbox is unchecked. On error it is
     * re-checked, undoing the toggle the user made. With no network the checkbox is left as it is
     * and only the message is shown.
     */
    fun removeDefaultGreetingFlag(greetings: Greetings, isPersonalGreeting: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _isGreetingsLoading.postValue(true)
            // Suspends until Prefs yields its first msisdn value, which the server call needs.
            val msisdn = prefs.msisdn.first()
            val resourceUri = greetings.resourceUri
            Timber.tag("GreetingsViewModel").d("Greeting chosen to unset", Jargs.string("resourceUri", resourceUri?.trim()))
            val result = dataRepository.removeGreetingFlagByObjectId(msisdn,greetings.greetingId, GreetingFlagEnum.CNS_GREETING_ON.value)
            when (result.status) {
                ApiResult.Status.SUCCESS -> {
                    metricOperations.incrementMetricCounter("greeting.flag.remove.success")
                    result.data?.let {
                        Timber.tag("GreetingsViewModel").d("Remove greeting flag response", Jargs.string("response", it.toString()))
                    }
                    // The passed object is changed in place before it is saved, so any holder of
                    // the same instance sees the cleared flag.
                    greetings.flag = ""
                    if (isPersonalGreeting) {
                        greetings.localDefault = 1
                    }
                    dataRepository.updateGreeting(greetings)
                    Timber.tag("GreetingsViewModel").d("Greeting flag updated successfully.", Jargs.string("resourceUri", resourceUri?.trim()))

                    showSnackbar(R.string.default_greeting_active)
                    if (isPersonalGreeting) {
                        setPersonalGreetingCheck(false)
                    } else {
                        setNameGreetingCheck(false)
                    }
                    _isGreetingsLoading.postValue(false)
                }
                ApiResult.Status.ERROR -> {
                    metricOperations.incrementMetricCounter("greeting.flag.remove.error")
                    Timber.tag("GreetingsViewModel").d("removeDefaultGreeting", Jargs.string("apiResult.message", result.message))
                    showSnackbar(R.string.default_greeting_error)
                    if (isPersonalGreeting) {
                        setPersonalGreetingCheck(true)
                    } else {
                        setNameGreetingCheck(true)
                    }
                    _isGreetingsLoading.postValue(false)
                }
                ApiResult.Status.NoNetworkConnection -> {
                    Timber.tag("GreetingsViewModel").e("removeDefaultGreeting failed, No Network connection")
                    showSnackbar(R.string.no_internet_connection_message)
                    _isGreetingsLoading.postValue(false)
                }
                else -> { }
            }
        }
    }

    /**
     * Returns the audio permission bundle and its LiveData to INITIAL, so the next check starts
     * fresh.
     */
    override fun resetPermBundles() {
        recordAudioPermBundle.permStatus = PermStatus.INITIAL
        _recordAudioPermStatus.postValue(PermStatus.INITIAL)
    }

    /**
     * Makes one greeting the default. The cache is updated first, so the UI responds at once, and
     * only then is the server asked to set GREETING_ON. After a success, every other local
     * greeting has its flag cleared. Every exit path resets the loading flag.
     */
    fun setDefaultGreeting(greetings: Greetings, isPersonalGreeting: Boolean) {
        Timber.tag("GreetingsViewModel").d(
                "Setting as Default Greeting.", Jargs.string("greetingId", greetings.greetingId)
        )
        viewModelScope.launch(Dispatchers.IO) {
            _isGreetingsLoading.postValue(true)
            // Optimistic edit: the chosen greeting, matched by id, gets GREETING_ON and
            // localDefault 1, and every other cached greeting gets an empty flag and localDefault
            // 0. Copies are made, so the database rows are untouched until the server confirms.
            this@GreetingsViewModel.personalGreetingsCache.value = personalGreetingsCache.value.map {
                if (it.id == greetings.id) {
                    it.copy(flag=Flag.GREETING_ON.displayName, localDefault=1)
                }
                else {
                    it.copy(flag="", localDefault=0)
                }
            }
            val msisdn = prefs.msisdn.first()
            val result = dataRepository.updateGreetingFlagByObjectId(msisdn, Flag.GREETING_ON.displayName, greetings.resourceUri.toString())

            when (result.status) {
                ApiResult.Status.SUCCESS -> {
                    metricOperations.incrementMetricCounter("greeting.flag.add.success")
                    result.data?.let {
                        Timber.tag("GreetingsViewModel").d("DefaultGreeting updated on Remote Server.")
                    }
                    if(isPersonalGreeting){
                        // Clears the greeting that the database currently marks as the local
                        // personal default before the new one is marked, so at most one row keeps
                        // localDefault 1.
                        dataRepository.getLocalPersonalGreeting()?.let {
                            it.localDefault = 0
                            it.flag = ""
                            dataRepository.updateGreeting(it)
                        }
                        greetings.localDefault = 1
                    } else {
                        metricOperations.incrementMetricCounter("greetings.name.selected")
                    }
                    greetings.flag = Flag.GREETING_ON.displayName
                    dataRepository.updateGreeting(greetings)
                }
                ApiResult.Status.ERROR -> {
                    metricOperations.incrementMetricCounter("greeting.flag.add.error")
                    Timber.tag("GreetingsViewModel").e("DefaultGreeting remote update error.", Jargs.string("apiResult.message", result.message))
                    showSnackbar(R.string.default_greeting_error)

                    // Undoes the optimistic cache edit by forcing a reload from the database.
                    reloadFromDb.value = true
                    _isGreetingsLoading.postValue(false)
                    // After a failure, the checkbox of the other greeting type is re-checked if
                    // that greeting still carries the CNS_GREETING_ON flag in the last loaded
                    // list. The lambda parameter named greetings shadows the method argument
                    // inside these searches.
                    allGreetingsLiveData.value?.let { list ->
                        if (isPersonalGreeting) {
                            list.firstOrNull { greetings ->
                                greetings.type == GreetingType.Name.value && greetings.flag == GreetingFlagEnum.CNS_GREETING_ON.value
                            }?.let {
                                setNameGreetingCheck(true)
                            }
                        } else {
                            list.firstOrNull { greetings ->
                                greetings.type == GreetingType.Personal.value && greetings.flag == GreetingFlagEnum.CNS_GREETING_ON.value
                            }?.let {
                                setPersonalGreetingCheck(true)
                            }
                        }
                    }
                    // Error, no-network and unknown statuses all return early, so the flag
                    // clearing below runs only after a success.
                    return@launch
                }
                ApiResult.Status.NoNetworkConnection -> {
                    reloadFromDb.value = true
                    showSnackbar(R.string.no_internet_connection_message)
                    _isGreetingsLoading.postValue(false)
                    return@launch
                }
                else -> {
                    _isGreetingsLoading.postValue(false)
                    return@launch
                }
            }

            // Clears flags by greeting id on every other local row. The selected greeting is
            // skipped because it was already saved with GREETING_ON above.
            val allLocalGreetings = dataRepository.getAllLocalGreetings()
            allLocalGreetings?.let {
                for (localGreeting in allLocalGreetings) {
                    if (greetings.id != localGreeting.id) {
                        localGreeting.flag = ""
                        dataRepository.updateGreeting(localGreeting)
                    }
                }
            }
            showSnackbar(R.string.greeting_changed)
            _isGreetingsLoading.postValue(false)
            Timber.tag("GreetingsViewModel").d("Greeting flags updated successfully.", Jargs.string("resourceUri", greetings.resourceUri?.trim()))
        }
    }

    /**
     * Enables or disables both checkboxes together. The single-type setters below change only one.
     */
    fun setGreetingCheckBoxesEnabled(enabled: Boolean) {
        _isNameGreetingCheckEnabled.postValue(enabled)
        _isPersonalGreetingCheckEnabled.postValue(enabled)
    }

    /**
     * Deletes a greeting object through GreetingsManager. The caller's callback receives the
     * status on the main thread, after the snackbar emission has been launched. The callback runs
     * for every status, including ones that show no message.
     */
    fun deleteGreeting(greetings: Greetings, status: (ApiResult.Status) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = greetingsManager.deleteGreeting(greetings)
            when (result.status) {
                ApiResult.Status.SUCCESS -> {
                    metricOperations.incrementMetricCounter("greetings.personal.deleted")
                    showSnackbar(R.string.greeting_deleted)
                }
                ApiResult.Status.ERROR -> showSnackbar(R.string.default_greeting_error)
                ApiResult.Status.NoNetworkConnection -> showSnackbar(R.string.no_internet_connection_message)
                else -> { /* Ignore */ }
            }
            withContext(Dispatchers.Main) {
                status(result.status)
            }
        }
    }

    /**
     * Deletes a greeting by its resource URI. A null URI makes this a no-op apart from the log,
     * and messageID is used only in the log. Every non-success status shows the same error
     * snackbar.
     */
    fun deleteGreeting(messageID: Long, resourceUri: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            Timber.tag("GreetingsViewModel").d("deleting greeting", Jargs.string("messageId", messageID.toString()), Jargs.string("resourceUri", resourceUri))
            resourceUri?.let { id ->
                Timber.tag("DataRepository").d("Deleting a Greeting from Greeting View Model: ", Jargs.string("greetingId", resourceUri))
                val result = greetingsManager.deleteGreetingByObjectId(greetingObjectId = id)
                when (result.status) {
                    ApiResult.Status.SUCCESS -> {
                        result.data?.let {
                            Timber.tag("GreetingsViewModel").d("DeleteGreeting response", Jargs.type("apiResult.data", it))
                        }
                        Timber.tag("GreetingsViewModel").d("Greeting deleted successfully.", Jargs.string("resourceUri", resourceUri.trim()))

                        showSnackbar(R.string.greeting_deleted)
                    }
                    else -> {
                        Timber.tag("GreetingsViewModel").e("deleteGreeting error", Jargs.string("errorMessage", result.message))
                        showSnackbar(R.string.default_greeting_error)
                    }
                }
            }
        }
    }

    /**
     * Runs the private deletion on viewModelScope's default main dispatcher. Results arrive only
     * through the deletion-status and progress LiveData.
     */
    fun deleteGreetingFromServer(resourceUri: String, greetingType: String) {
        viewModelScope.launch {
            deleteGreeting(resourceUri, greetingType)
        }
    }

    /**
     * Returns the launched Job. Work-state updates for the sync are passed to
     * greetingSyncWorkInfoObserver, which drives the refresh indicator and its messages.
     */
    fun doRefreshGreetings(context: Context, owner: LifecycleOwner) =
        viewModelScope.launch {
            greetingsManager.doRefreshGreetings(context, owner) { workInfo ->
                Timber.tag("GreetingsViewModel")
                    .d("doRefreshWorkerInfo: ${workInfo?.state}")
                greetingSyncWorkInfoObserver(workInfo)
            }
        }

    fun getDeletionStatus(): LiveData<Int> {
        return _deletionStatus
    }

    fun getRecordAudioPermStatus(): LiveData<PermStatus> {
        return _recordAudioPermStatus
    }

    fun getRefreshIndicatorOn(): LiveData<Event<Boolean>> {
        return _refreshIndicatorOn
    }

    /**
     * Exposes the mutable flow itself, so a caller can set it to true to make
     * personalGreetingsFlow refill its cache from the database.
     */
    fun getReloadFromDb(): MutableStateFlow<Boolean> {
        return reloadFromDb
    }

    fun getShowDeletionProgress(): LiveData<Boolean> {
        return _showDeletionProgress
    }
    fun isGreetingsLoading(): LiveData<Boolean> = _isGreetingsLoading
    /**
     * Returns the isLoading field, which nothing shown here ever changes, so it stays false.
     */
    fun isLoadingGreeting() = isLoading
    fun isNameGreetingCheckEnabled(): LiveData<Boolean> = _isNameGreetingCheckEnabled
    fun isNameGreetingChecked(): LiveData<Boolean> = _isNameGreetingChecked
    fun isNameGreetingClickable(): LiveData<Boolean> = _isNameGreetingClickable
    fun isPersonalGreetingCheckEnabled(): LiveData<Boolean> = _isPersonalGreetingCheckEnabled
    fun isPersonalGreetingChecked(): LiveData<Boolean> = _isPersonalGreetingChecked


    /**
     * Values are string resource ids, and 0 is the initial value. Because postValue is used, only
     * the last of several posts made before the main thread runs may be delivered.
     */
    fun setDeletionStatus(status: Int) {
        _deletionStatus.postValue(status)
    }

    fun setNameGreetingCheck(isChecked: Boolean) {
        _isNameGreetingChecked.postValue(isChecked)
    }

    fun setNameGreetingCheckBoxesEnabled(isEnabled: Boolean) {
        _isNameGreetingCheckEnabled.postValue(isEnabled)
    }

    fun setNameGreetingClickable(isClickable: Boolean) {
        _isNameGreetingClickable.postValue(isClickable)
    }
    fun setPersonalGreetingCheck(isChecked: Boolean) {
        _isPersonalGreetingChecked.postValue(isChecked)
    }

    fun setPersonalGreetingCheckBoxesEnabled(isEnabled: Boolean) {
        _isPersonalGreetingCheckEnabled.postValue(isEnabled)
    }

    /**
     * The shared flow is created without replay, so a message emitted while nothing is collecting
     * is dropped rather than kept for later. Every message uses the same dismiss label and an
     * empty action.
     */
    fun showSnackbar(messageResId: Int) {
        viewModelScope.launch {
            snackBarState.emit(SnackbarState(messageResId, R.string.dismiss, {}))
        }
    }
}
