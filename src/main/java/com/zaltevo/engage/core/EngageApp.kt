package com.zaltevo.engage.core

import android.content.Context
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.PowerManager
import androidx.annotation.Keep
import com.zaltevo.engage.core.challenge.EngageNumberChangeError
import com.zaltevo.engage.core.challenge.EngageNumberChangeHandler
import com.zaltevo.engage.core.challenge.EngageRegistrationHandler
import com.zaltevo.engage.core.challenge.EngageUnregistrationHandler
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.domain.model.PushMessage
import com.zaltevo.engage.core.domain.usecase.ChangeNumberUseCase
import com.zaltevo.engage.core.domain.usecase.FinishRegistrationUseCase
import com.zaltevo.engage.core.domain.usecase.ParsePushMessageUseCase
import com.zaltevo.engage.core.domain.usecase.ProcessContentPush
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.domain.usecase.RegistrationCheckUseCase
import com.zaltevo.engage.core.domain.usecase.UnregisterUseCase
import com.zaltevo.engage.core.repo.source.RegistrationRepositoryImpl
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.exception.EngageIllegalOperationException
import com.zaltevo.engage.core.util.exception.EngageInitException
import com.zaltevo.engage.core.util.exception.EngageParameterException
import com.zaltevo.engage.core.util.log.L
import java.io.Serializable
import java.util.UUID

@Keep
class EngageApp private constructor() {

    /**
     * Static methods
     */
    @Keep
    companion object {
        /**
         * The single instance is created when the companion loads and holds no state of its own;
         * every instance method reads EngageInitializer.engage at call time.
         */
        private val engageAppInst = EngageApp()

        /**
         * Initializes the Engage SDK
         */
        @JvmStatic
        fun initializeEngage(context: Context) {
            EngageInitializer.initialize(context)
        }

        /**
         * Returns the version of the Engage SDK
         * @return The version of the Engage SDK
         */
        @JvmStatic
        fun getSdkVersion(): String = EngageInitializer.getAppSettings().sdkVersion

        /**
         *  Checks if Engage is enabled
         */
        @JvmStatic
        fun isEnabled(context: Context) =
            EngageInitializer.getAppSettings().credentials.isEnabled(context)

        /**
         * Checks if an instance of EngageApp already exists
         * @return Boolean whether an instance of EngageApp exists
         */
        @JvmStatic
        fun isInitialized() = EngageInitializer.engage != null

        @JvmStatic
        fun getInstance(): EngageApp {
            // Instance methods dereference EngageInitializer.engage with !!, so this check is what
            // turns an uninitialized SDK into an EngageInitException rather than a
            // NullPointerException.
            if (!isInitialized()) {
                throw EngageInitException("Engage is not initialized.")
            }
            return engageAppInst
        }

        /**
         * Check to determine if the push message belongs to Engage
         * @param messageData - [Map] of message data the Engage push message within its [RemoteMessage]
         * @return [Boolean] indicating if the push message belongs to Engage
         */
        @JvmStatic
        fun isEngageMessage(messageData: Map<String, String>?): Boolean {
            // Null data is never Engage's, and the app settings are not consulted for it.
            if (messageData == null) {
                return false
            }
            return EngageInitializer.getAppSettings().ownerCheckUseCase.execute(messageData)
        }

        /**
         * A placeholder value that represents an unknown registered number
         */
        const val UNKNOWN_NUMBER = "UNKNOWN_REGISTERED_NUMBER"

        /**
         * Return currently registered numbers
         * @param context - [Context] used to read the registrations
         * @return [List] of [String] representing the registered numbers on the device
         */
        @JvmStatic
        fun getRegisteredPhoneNumbers(context: Context): List<String> =
            EngageInitializer.getAppSettings().registrationRepository.getRegistrations(context).map { registration -> registration.number }


        @JvmStatic
        fun isPhoneNumberRegistered(context: Context, number: String) =
            EngageInitializer.getAppSettings().registrationCheckUseCase
                .execute(RegistrationCheckUseCase.RegistrationCheckParams(context.applicationContext, number))


        @JvmStatic
        fun setContentDisplayedListener(listener: OnEngageContentDisplayedListener?) {
            // There is a single listener slot: a later call replaces the earlier listener, and
            // passing null removes it.
            EngageInitializer.sdkCallbacks.displayedListener = listener
        }

        /**
         * Same single-slot rule as the displayed listener: the last call wins and null clears it.
         */
        @JvmStatic
        fun setContentPushedListener(listener: OnEngageContentPushedListener?) {
            EngageInitializer.sdkCallbacks.pushedListener = listener
        }
    }

    /**
     * Provides a way to change the registered number
     * @param fromOldNumber - [String] indicating the number to be changed
     * @param toNewNumber - [String] indicating the new number to register
     * @param handler - [EngageNumberChangeHandler] the callback when the method completes
     */
    @Throws(EngageIllegalOperationException::class)
    fun changeNumber(fromOldNumber: String, toNewNumber: String, handler: EngageNumberChangeHandler) {
        val engage = EngageInitializer.engage!!
        val context = engage.contextRef.get()
        // Unlike the other instance methods, a cleared context still reaches the caller, as
        // INTERNAL_ERROR, so the handler is always answered.
        if (context == null) {
            L.e("Context is null")
            handler.onNumberChangeFailure(EngageNumberChangeError.INTERNAL_ERROR)
            return
        }
        // A new use case is built on every call; the arguments map the new number before the old
        // one.
        val changeNumberUseCase = ChangeNumberUseCase(EngageInjector.challengeRepository(), EngageAppParams, EngageInjector.refreshTokenUseCase())
        changeNumberUseCase.executeAsync(
            ChangeNumberUseCase.NumberChangeParams(context, toNewNumber, fromOldNumber),
            EngageInitializer.NumberChangeResultHandler(handler, engage)
        )
    }

    /**
     * Get the cleanup worker time interval
     * @return [Int] indicating the cleanup worker time interval
     */
    @Throws(EngageParameterException::class)
    fun getCleanWorkerInterval(): Int {
        val engage = EngageInitializer.engage!!
        // A missing config or interval throws instead of returning a default, whereas the setter
        // only logs in the same case.
        return engage.config.engageConfig?.cleanupInterval ?: throw EngageParameterException(
            "Can't get clean worker interval. Engage parameters are not set correctly",
        )
    }

    /**
     * Handle an Engage push message
     * @param pushMessageData - [Map] of message wrapper data from Engage service
     */
    fun handlePushMessage(pushMessageData: Map<String, String>) {
        val engage = EngageInitializer.engage!!
        // If the context reference has been cleared, the push is dropped with no log, analytics or
        // parsing.
        engage.contextRef.get()?.let { context ->
            // The message belongs to Engage only when its owner is "cyd"
            val owner = pushMessageData["cyd.owner"]
            // A missing "cyd.owner" key reads as null, is logged as "null" and is rejected like
            // any other owner.
            val isOwnerCyd = if (owner == "cyd") {
                true
            } else {
                L.d("Push message owner is: $owner, returning false")
                false
            }
            if (!isOwnerCyd) {
                L.i("Received a push message but it does not belong to Engage")
                return
            }
            L.i("Received a push message")

            // Created on the first push and reused by later pushes.
            val analyticsManager = EngageInjector.analyticsManager()
            analyticsManager.let {
                // Without a configured beaconId, one random UUID is drawn per push, so all
                // device-state events of this push share an id but different pushes do not.
                val beaconId = engage.config.engageConfig?.beaconId ?: UUID.randomUUID().toString()

                // Check for Doze mode state
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (powerManager.isDeviceIdleMode) {
                    L.v("In Doze mode")
                    analyticsManager.stashImmediateEvent(
                        TelemetryEvent(beaconId, null, Event.DeviceState.DozeMode()),
                    )
                }

                // Check for Battery Saver state
                val powerMgr = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val isPowerEnabled = powerMgr.isPowerSaveMode
                if (isPowerEnabled) {
                    L.v("Battery saver is on")

                    analyticsManager.stashImmediateEvent(
                        TelemetryEvent(beaconId, null, Event.DeviceState.BatterySaver()),
                    )
                }

                // Check for Data Saver state
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Data saver counts only when the active network is metered and background data is
                // restricted; an unmetered network, or an app exempted from the restriction, is
                // not reported.
                if (connectivityManager.isActiveNetworkMetered &&
                    connectivityManager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
                ) {
                    L.v("Data saver is on")

                    analyticsManager.stashImmediateEvent(
                        TelemetryEvent(beaconId, null, Event.DeviceState.DataSaver()),
                    )
                }

                // Check for Network connectivity state
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo
                // No active network at all is reported the same as a network that exists but is
                // not connected.
                if (networkInfo == null || !networkInfo.isConnected) {
                    L.v("network is not available")

                    analyticsManager.stashImmediateEvent(
                        TelemetryEvent(beaconId, null, Event.DeviceState.NetworkUnavailable()),
                    )
                }

                // Get Battery level
                val batteryState = Event.DeviceState.BatteryLevel()
                val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                // The capacity property is a percentage, for example 57 becomes 57.0; it is
                // stashed on every push, unlike the conditional states above.
                val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toDouble()
                analyticsManager.stashImmediateEvent(
                    TelemetryEvent(beaconId, null, batteryState, null, null, batteryLevel))
            }

            // Device-state events are uploaded before parsing, so they are sent even when the
            // message later turns out to be unknown or has an unsupported version.
            analyticsManager.uploadImmediateEvents(context)

            // Get message data
            val message = ParsePushMessageUseCase().execute(pushMessageData)

            // Unknown types are only logged and stashed with stashEvent under a fresh UUID, not
            // the beacon id; being stashed after the upload above, they are not part of that
            // upload.
            when (message) {
                // If challenge finish
                is PushMessage.ChallengeFinishMessage -> {
                    val finishUseCase = EngageInjector.finishRegistrationUseCase(context)
                    // Only version "1" is accepted; any other value ends handling without
                    // finishing registration.
                    if ("1" != message.version) {
                        L.e("challenge version is unknown. Cannot complete the challenge. " +
                                "Given version: ${message.version}")
                        return
                    }
                    L.v("Got challenge finish push. Calling finish challenge")
                    finishUseCase.execute(FinishRegistrationUseCase.RegistrationParams(message.code))
                }
                // If challenge start
                is PushMessage.ChallengeStartMessage -> {
                    // No result handler is passed, so nothing is notified when the content push
                    // completes.
                    val processContentPush = EngageInjector.processContentPush()
                    processContentPush.executeAsync(
                        ProcessContentPush.Params(context, message), null
                    )
                }
                // Unknown message type
                else -> {
                    // log error to analytics
                    L.e("Unknown push message type: ${message.type}")

                    EngageInitializer.components.getAnalyticsManager().stashEvent(
                        TelemetryEvent(
                            UUID.randomUUID().toString(),
                            null,
                            Event.SessionEvent.SessionEventDefault(),
                            "Type: ${message.type}"
                        )
                    )
                }
            }
        }
    }

    fun onCustomTokenRefreshed(token: String) {
        val engage = EngageInitializer.engage!!
        engage.contextRef.get()?.let { context ->
            if (token.isEmpty() || token.isBlank()) {
                // The blank check also covers empty tokens; the exception is raised only while the
                // context is still available, otherwise the token is dropped without error.
                throw EngageParameterException(
                    "onCustomTokenRefreshed parameter is invalid. " +
                        "Given a value of: $token"
                )
            }
            L.d("Refreshing custom token: $token", true)
            engage.getRefreshTokenUseCase().execute(
                RefreshTokenUseCase.RefreshParams(
                    context,
                    token,
                    true
                )
            )
        }
    }

    /**
     * This method informs the EngageApp that push messages were deleted.
     * Runs the user action when any phone number is registered
     */
    fun onDeletedMessages() {
        val engage = EngageInitializer.engage!!
        // The user action runs only when at least one number is registered; with none, the call
        // does nothing.
        engage.contextRef.get()?.let { context ->
            if (getRegisteredPhoneNumbers(context).isNotEmpty()) {
                val userAction = EngageInjector.processCommandsUseCase()
                userAction.executeAsync(context, null)
            }
        }
    }

    /**
     * Informs the EngageApp that the permission state of the app has changed
     */
    fun onPermissionChanged() {
        val engage = EngageInitializer.engage!!
        engage.contextRef.get()?.let { context ->
            engage.getRefreshTokenUseCase().execute(
                RefreshTokenUseCase.RefreshParams(
                    context
                )
            )
        }
    }

    /**
     * Register a phone number based on the various Engage Parameters provided
     * @param number - [String] the phone number to be registered
     * @param registrationHandler - [EngageRegistrationHandler] the callback when the method completes
     */
    fun register(number: String, registrationHandler: EngageRegistrationHandler) {
        // Unlike the other instance methods, this does not need the context reference to be alive.
        EngageInitializer.engage!!.challengeManager.enqueue(number, registrationHandler)
    }

    /**
     * Set the cleanup worker time interval
     * @param timeIntervalHours - [Int] the new cleanup worker time interval
     */
    fun setCleanWorkerInterval(timeIntervalHours: Int) {
        val engage = EngageInitializer.engage!!
        engage.contextRef.get()?.let { context ->
            val engageConfig  = engage.config.engageConfig

            // A missing config is only logged here, and rescheduling happens only when the
            // interval actually changes.
            if (engageConfig == null) {
                L.e("Couldn't set clean worker interval. Engage parameters are not set correctly")
            } else if (engageConfig.cleanupInterval != timeIntervalHours) {
                engage.config.setCleanupWorkerTimeInterval(timeIntervalHours)
                engage.workScheduler.scheduleCleanWorker(context, true)
            } else {
                L.d("New time interval is the same as old value. Skipping rescheduling")
            }
        }
    }

    /**
     * Sets the enabled state for Engage based on [enabled]. [enabled] should be [true] for enabled, [false] for disabled.
     * @param enabled - [Boolean] indicated the desired enabled state
     */
    fun setEnabled(enabled: Boolean) {
        val engage = EngageInitializer.engage!!
        engage.contextRef.get()?.let { context ->

            if (engage.repository.isEnabled(context) != enabled) {
                // The flag is written and the token refreshed only when the stored state differs
                // from the request; a repeat call only logs.
                L.d("Enabled: Setting isEnabled for enabled to $enabled.")

                val applicationContext = context.applicationContext
                val repository = engage.repository
                // Falls back to storing the value as a string when the boolean write fails
                try {
                    repository.getStorage(context).edit().putBoolean("cyd_storage_isEnabled", enabled).apply()
                } catch (ex: ClassCastException) {
                    repository.getStorage(context).edit().putString("cyd_storage_isEnabled", enabled.toString()).apply()
                }
                // The refresh runs after the new flag has been written.
                engage.getRefreshTokenUseCase().execute(
                    RefreshTokenUseCase
                        .RefreshParams(applicationContext)
                )
            } else {
                L.d("Engage already is ${if (enabled) "" else "not "}enabled.")
            }
        }
    }

    /**
     * Unregister a phone number from Engage
     * @param number - [String] the phone number to remove from Engage
     * @param handler - [EngageUnregistrationHandler] the callback when the method completes
     */
    @Throws(EngageIllegalOperationException::class)
    fun unregister(number: String, handler: EngageUnregistrationHandler) {
        val engage = EngageInitializer.engage!!
        // If the context has been cleared, the handler is never called, unlike changeNumber, which
        // reports INTERNAL_ERROR.
        engage.contextRef.get()?.let { context->

            engage.unregisterUseCase.executeAsync(
                UnregisterUseCase.UnregisterParams(context, number),
                EngageInitializer
                    .UnregistrationResultHandler(handler, engage)
                )
        }
    }

    /**
     * This is a nested class to contain application specific SDK settings
     */
    @Keep
    object Settings {
        /**
         * Set the minimum logging level for logs
         * @param level - logging level
         */
        @JvmStatic
        fun setMinimumLoggingLevel(level: Int) {
            L.setLevel(level)
        }

        /**
         * Set a logging interceptor for outbound logs
         * @param interceptor - An interceptor that implements the [IEngageLoggingInterceptor]
         * interface
         */
        @JvmStatic
        fun setLoggingInterceptor(interceptor: IEngageLoggingInterceptor) {
            L.setInterceptor(interceptor)
        }

        /**
         * Set custom metadata under the given key
         * @param key - The key to identify the value
         * @param value - Any [Object], the object you want to send up.
         */
        @JvmStatic
        fun putCustomMetadata(key: String, value: Any) {
            EngageAppParams.setExtraMetadata(key, value)
        }
    }

    /**
     * Data class to present information regarding Engage Content to be delivered in a push
     * @param contactName - the caller display name
     * @param phoneNumbers - [List] of [String] indicating the phone numbers to be delivered to
     * @param activationDate - [Long] indicating the time when the push should be used from
     * @param expirationDate - [Long] indicating the time when the push should no longer be used
     */
    @Keep
    class EngagePushedContent(
        val contactName: String?,
        val phoneNumbers: List<String>,
        val activationDate: Long,
        val expirationDate: Long
    ) : Serializable {
        /**
         * The images are optional and are set after construction; when set, they are serialized
         * along with the other fields.
         */
        var largeOverlayImage: ByteArray? = null
        var contactImage: ByteArray? = null
        var smallOverlayImage: ByteArray? = null
    }

    /**
     * Data class to present information regarding a displayed call
     */
    @Keep
    class EngageDisplayedContent(
        val phoneNumber: String,
        val callerName: String?,
        val callTime: Long
    ) {
        var imageData: ByteArray? = null
        /**
         * The image bytes are never printed, only whether they are present.
         */
        override fun toString(): String = "number: $phoneNumber" +
            " - name: $callerName" +
            " - callTime: $callTime" +
            " - image is ${if (imageData == null) "" else "not"} null"
    }

    @Keep
    interface OnEngageContentPushedListener {
        @Keep
        fun onPushed(engageContent: EngagePushedContent)
    }

    @Keep
    interface OnEngageContentDisplayedListener {
        @Keep
        fun onDisplayed(engageContent: EngageDisplayedContent)
    }
}
