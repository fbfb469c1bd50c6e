/*
 * Reacts to phone events from PhoneStateReceiver. On a ring it matches the caller against saved
 * A-numbers and loads that number's content. It records telemetry and rejects expired,
 * not-yet-valid, in-call, disabled or known-contact cases; otherwise it posts an
 * OverlayDisplayTask to the main thread. Answer, ignore and hide events go through hideOverlay,
 * which logs the call response and, on ignore, runs cleanUpCalls; cleanUpCalls also runs when an
 * answered call ends. handleIncomingCall and hideOverlay serialize on one lock and share
 * inCallState and currentCallId. Use cases and the analytics manager are created on demand and
 * cached in EngageInjector.
 */
package com.zaltevo.engage.core

import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.component.ContactComponentProvider

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import com.zaltevo.engage.core.component.IContactComponent
import com.zaltevo.engage.core.component.IOverlayComponent
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.Permission
import com.zaltevo.engage.core.domain.usecase.DeleteContentUseCase
import com.zaltevo.engage.core.domain.usecase.PermissionCheckUseCase
import com.zaltevo.engage.core.service.analytics.AnalyticsManagerImpl
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.DisplayStateUtil
import com.zaltevo.engage.core.util.PermissionUtil
import com.zaltevo.engage.core.util.PhoneNumberParser
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.log.L
import java.util.UUID
import com.zaltevo.engage.core.repo.source.ContentMetadataSource

object IncomingCallHandler {
    /**
     * Telemetry id of the call being handled: a fresh random UUID for each ring that has saved
     * content, read later by OverlayDisplayTask and stashCallEvent, and reset to empty by
     * cleanUpCalls.
     */
    var currentCallId: String = ""
    /**
     * Evaluated when the object is first initialized, so EngageContentStore.instance must already
     * be set; otherwise the !! throws and the object cannot be initialized.
     */
    internal var dataSource = EngageContentStore.instance!!
    /**
     * Monitor shared by handleIncomingCall and hideOverlay so a ring and its answer or hang-up are
     * not processed at the same time; cleanUpCalls called straight from the receiver does not take
     * it.
     */
    private val lock = Object()
    /**
     * True while handling a ring that arrived during another call; set by handleIncomingCall,
     * cleared by hideOverlay, and makes stashCallEvent report InCallOnAnswer whatever the reason.
     */
    private var inCallState = false
    /**
     * Reuses the instance already held in EngageInjector.deleteContent. Otherwise it builds one,
     * stores it there, and fills EngageInjector.analyticsManager first if that is empty.
     */
    private val lazyDeleteContentUseCase by lazy {
        if (EngageInjector.deleteContent == null) {
            val store = EngageContentStore.instance!!
            val repository = ContentMetadataSource(store)
            val permissionUtil = PermissionUtil
            val contactComponentProvider = ContactComponentProvider()
            // The shared analytics manager is created here if none exists yet, so the use case and
            // this object report to the same instance.
            if (EngageInjector.analyticsManager == null) {
                EngageInjector.analyticsManager = AnalyticsManagerImpl()
            }
            val analytics = EngageInjector.analyticsManager!!
            EngageInjector.deleteContent =
                DeleteContentUseCase(repository, permissionUtil, contactComponentProvider, analytics)
        }
        EngageInjector.deleteContent!!
    }

    /**
     * Synchronized on the IncomingCallHandler object itself, not on lock. A null number yields
     * null without touching the store, and any store failure is logged and also becomes null, so
     * callers treat both as no saved content.
     */
    @Synchronized
    private fun loadContent(phoneNumber: String?): EngageContent? =
        kotlin.runCatching {
            phoneNumber?.let {
                dataSource.getContentByNumber(it)
            }
        }.onFailure { L.e(it) }.getOrNull()

    // looks up the saved A-numbers ending with the given number; several matches prefer the
    // fallback
    @Throws(EngageInternalException::class)
    private fun resolveANumber(
        phoneNumber: String?,
        fallback: String,
    ): String? {
        val store = dataSource
        // checkOpen runs outside the try, so an EngageInternalException it throws reaches
        // handleIncomingCall's catch instead of being logged here.
        store.checkOpen()
        val matches = ArrayList<String>()
        var cursor: Cursor? = null
        try {
            val db: SQLiteDatabase = store.database!!
            // The leading % makes this a suffix match: raw number 1234 matches saved A-numbers
            // 91234 and 81234, so more than one row can come back.
            cursor = db.query(
                "ANumberMappings",
                arrayOf("aNumber"),
                "aNumber LIKE ?",
                arrayOf("%$phoneNumber"),
                null,
                null,
                null
            )
            while (cursor!!.moveToNext()) {
                matches.add(cursor!!.getString(0))
            }
        } catch (t: Throwable) {
            // A query or read failure is only logged; matches collected before it still count.
            L.e("database error", t)
        } finally {
            cursor?.close()
        }
        // Example: matches [91234, 81234] with fallback 81234 returns 81234; with fallback 71234
        // none is equal, so the first row, 91234, is returned. No match gives null, which
        // loadContent turns into no content.
        return when (matches.size) {
            0 -> null
            1 -> matches[0]
            else -> matches.firstOrNull { it == fallback } ?: matches[0]
        }
    }

    /**
     * handles everything when an incoming call is detected
     */
    fun handleIncomingCall(
        context: Context,
        intent: Intent,
        inCallState: Boolean,
    ): Boolean {
        // The application context is used for storage, preferences and the overlay; the passed
        // context still goes to DisplayStateUtil and to the display task.
        val appContext = context.applicationContext
        var result: Boolean
        synchronized(lock) {
            // Stored before any check, so a later hideOverlay sees the in-call flag even if this
            // ring is rejected.
            this.inCallState = inCallState
            try {
                val raw = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                // A null or unparsable extra returns false before any telemetry or call id is
                // created.
                val phoneNumber = PhoneNumberParser.parse(raw, appContext)
                if (phoneNumber == null) {
                    L.e("Unable to parse $raw as a phone number.")
                    return false
                }

                if (EngageInjector.analyticsManager == null) {
                    EngageInjector.analyticsManager = AnalyticsManagerImpl()
                }
                val analytics = EngageInjector.analyticsManager!!

                // short-circuit if no content is saved for this number
                val aNumber = resolveANumber(raw!!, phoneNumber)
                // The raw extra is suffix-matched in the database and the parsed number only
                // breaks ties; when nothing matches, aNumber is null, loadContent returns null and
                // the method returns false.
                val incomingCallContent = loadContent(aNumber)
                if (incomingCallContent == null) {
                    L.i("Ignore. Cause: Not an Engage call.")
                    return false
                }

                val credentials = CredentialsProvider.instance
                // Registered with CredentialsProvider before the validity checks below, so
                // rejected rings are recorded too.
                credentials.addIncomingCall(context, aNumber!!)

                // New call detected
                currentCallId = UUID.randomUUID().toString()

                // OnRing carries the content tid and the parsed number; the follow-up events below
                // use the same call id but no tid.
                analytics.stashEvent(
                    TelemetryEvent(currentCallId, incomingCallContent.metadata.tid, Event.IncomingCall.OnRing(), phoneNumber)
                )
                val time = System.currentTimeMillis()
                // exp and nbf are compared with System.currentTimeMillis(), so they are epoch
                // milliseconds: with exp 1000 and time 1500 the content is expired and the method
                // returns false.
                if (time > incomingCallContent.metadata.exp) {
                    L.i("Ignore. Cause: exp check.")
                    analytics.stashEvent(
                        TelemetryEvent(currentCallId, null, Event.IncomingCall.ExpOnRing())
                    )
                    deleteStaleContent(appContext)
                    analytics.storeStashedEvents()
                    return false
                }
                // The in-call check comes before nbf and is the only rejection that returns true,
                // so nbf is never checked during another call.
                if (inCallState) {
                    L.i("Ignore. Cause: incall check.")
                    analytics.stashEvent(
                        TelemetryEvent(currentCallId, null, Event.IncomingCall.InCallOnRing())
                    )
                    deleteStaleContent(appContext)
                    analytics.storeStashedEvents()
                    return true
                } else if (time < incomingCallContent.metadata.nbf) {
                    L.i("Ignore. Cause: nbf check.")
                    analytics.stashEvent(
                        TelemetryEvent(currentCallId, null, Event.IncomingCall.NbfOnRing())
                    )
                    deleteStaleContent(appContext)
                    analytics.storeStashedEvents()
                    return false
                }

                // When disabled, this call's own content is deleted by cvid, while the three
                // checks above go through deleteStaleContent instead.
                if (!credentials.isEnabled(appContext)) {
                    L.w("Bundle exists but Engage is disabled.")
                    analytics.stashEvent(
                        TelemetryEvent(currentCallId, null, Event.IncomingCall.DisabledOnRing())
                    )
                    deleteContentUseCase.execute(
                        DeleteContentUseCase.DeleteContentParams(
                            appContext,
                            incomingCallContent.metadata.cvid,
                            5
                        )
                    )
                    analytics.storeStashedEvents()
                    return false
                }

                // Skip the overlay for a caller saved in the device contacts.
                val isKnownContact = incomingCallContent.contact?.let { isContactKnown(it.id, appContext) } ?: false
                // A known contact counts as handled (true) with no overlay; the DeviceContact
                // event stays stashed until a later storeStashedEvents call, such as the one in
                // stashCallEvent.
                if(isKnownContact){
                    analytics.stashEvent(
                        TelemetryEvent(currentCallId, null, Event.IncomingCall.DeviceContact())
                    )
                    result = true
                } else {
                    // Check that we can draw over other apps
                    val hasOverlayPermission = PermissionUtil.canShowOverlays(appContext)

                    // A missing overlay component returns false regardless of permission, again
                    // leaving the stashed events for a later store.
                    val overlay = EngageInitializer.components.overlayComponent
                    if (overlay == null) {
                        result = false
                    } else if (hasOverlayPermission) {
                        val isActivityRunning = DisplayStateUtil.isActivityRunning(context)
                        // Notification mode applies only when no activity is running and
                        // notifications are allowed; the flag picks the telemetry event and is
                        // passed to OverlayDisplayTask, which hands its negation to showOverlay.
                        val showNotification = !isActivityRunning && DisplayStateUtil.canShowNotification(context)
                        if (showNotification) {
                            analytics.stashEvent(
                                TelemetryEvent(
                                    currentCallId,
                                    null,
                                    Event.IncomingCall.OnRingAndroidNotification()
                                )
                            )
                        } else {
                            analytics.stashEvent(
                                TelemetryEvent(
                                    currentCallId,
                                    null,
                                    Event.IncomingCall.OnRingAndroidOverlay()
                                )
                            )
                        }

                        // Display the content on the main thread
                        Handler(Looper.getMainLooper()).post(
                            OverlayDisplayTask(
                                appContext,
                                incomingCallContent,
                                showNotification,
                                phoneNumber,
                                inCallState,
                                context,
                                analytics
                            )
                        )

                        // The task runs later as its own main-thread message, not inside this
                        // synchronized block; it stores the stashed events itself, so none are
                        // stored here.
                        result = true
                    } else {
                        L.w("Bundle exists but cyd does not have overlay permission.")
                        analytics.stashEvent(
                            TelemetryEvent(
                                currentCallId,
                                null,
                                Event.IncomingCall.MissingPermissionsOnRing()
                            )
                        )
                        analytics.storeStashedEvents()
                        return false
                    }
                }
            } catch (iae: EngageInternalException) {
                L.e("Encountered an internal error.", iae)
                // Any error, including an EngageInternalException from resolveANumber, makes the
                // method return false; events stashed before the failure stay stashed.
                result = false
            } catch (t: Throwable) {
                L.e("Encountered an unexcpected error.", t)
                result = false
            }
        }
        return result
    }

    /**
     * called by the phone state receiver to hide engage content
     */
    fun hideOverlay(
        context: Context,
        reason: Int,
    ) {
        // reason comes from PhoneStateReceiver: 2 after ringing turned off-hook, 3 after ringing
        // went idle, 1 for an idle to off-hook change.
        synchronized(lock) {
            val overlay = EngageInitializer.components.overlayComponent
            overlay?.hideAction()
            // Stashed and stored before cleanUpCalls, because cleanUpCalls resets currentCallId
            // and the response event must carry this call's id.
            stashCallEvent(reason)
            if (reason == 3) {
                cleanUpCalls(context.applicationContext)
            }
            // Cleared last so stashCallEvent above still sees the flag from the ring being ended.
            inCallState = false
        }
    }

    /**
     * Returns true only when contact permission is granted, a contact component exists and it
     * resolves the id to a raw contact id other than -1; the permission use case is built once and
     * cached in EngageInjector.
     */
    fun isContactKnown(id: Long, context: Context): Boolean {
        // 1. Check permission
        if (EngageInjector.permissionCheck == null) {
            EngageInjector.permissionCheck =
                PermissionCheckUseCase(PermissionUtil, ContactComponentProvider())
        }
        val permissionCheck = EngageInjector.permissionCheck!!
        val isPermissionGranted =
            permissionCheck.execute(PermissionCheckUseCase.PermissionCheckParams(context, Permission.CONTACT))
        if(!isPermissionGranted) return false
        // 2. Get the contact component.
        val contactComponent = EngageInitializer.components.contactComponent
        // 2.1 No contact component, no contacts, return false
        if(contactComponent == null) return false
        // 3. Try to get rawContactId
        val rawContactId = contactComponent.getRawContactId(id, context)
        // 4. if there's a valid rawContactId, return true
        return rawContactId != -1L
    }

    /**
     * clears saved content on incoming call end
     */
    fun cleanUpCalls(context: Context) {
        // Saved numbers are kept as one comma-separated string; a missing value reads as empty.
        val preferences = context.applicationContext.getSharedPreferences("cyd_storage", Context.MODE_PRIVATE)
        val saved = preferences.getString("_engage_incoming_calls_", "")
        val calls = (saved ?: "").split(",")
        if (calls.isEmpty()) {
            L.v("No incoming calls saved")
        } else {
            L.d("Cleaning up after call")
        }
        // Each number is handled on its own: a failure is logged and the loop goes on, and the
        // finally block resets currentCallId even when continue skips a number.
        for (number in calls) {
            try {
                val manager = EngageInjector.analyticsManager()
                // Same lookup as on a ring, but keyed by the saved number directly, with no suffix
                // match.
                val content = loadContent(number)
                if (content == null) {
                    L.i("Ignore. Cause: existence check.")
                    continue
                }

                // After 2000 ms the app's displayed listener, if set, gets the number, the
                // contact's given name and the time of this cleanup through DispatchRunnable type
                // 0; Handler() posts to the calling thread's looper.
                Handler().postDelayed(
                    DispatchRunnable(
                        EngageInitializer.sdkCallbacks,
                        EngageApp.EngageDisplayedContent(number, content.contact?.givenName, System.currentTimeMillis()),
                        0
                    ),
                    2000L
                )

                // Delete the content unless it is flagged to be kept
                if (!content.metadata.keep) {
                    // Deletion errors are swallowed by runCatching so the overlay callback and
                    // event store below still run.
                    kotlin.runCatching {
                        deleteContentUseCase.doWork(
                            DeleteContentUseCase.DeleteContentParams(
                                context,
                                content.metadata.cvid,
                                8
                            )
                        )
                    }
                }

                val overlay = EngageInitializer.components.overlayComponent
                overlay?.onCallFinished(context)
                // Stores events stashed during the call, such as the ring events of a known
                // contact.
                manager.storeStashedEvents()
            } catch (iae: EngageInternalException) {
                L.e("Encountered an internal error.", iae)
            } catch (t: Throwable) {
                L.e("Encountered an unexpected error.", t)
            } finally {
                currentCallId = ""
            }
        }
        // The saved list is emptied after the loop whatever happened to each number, so each
        // number is processed once.
        context.applicationContext.getSharedPreferences("cyd_storage", Context.MODE_PRIVATE)
            .edit().putString("_engage_incoming_calls_", "").apply()
    }

    /**
     * In-call state gives InCallOnAnswer for any reason; otherwise 3 gives OnIgnore, 2 gives
     * OnAnswer and anything else OnHide. Example: reason 2 with inCallState false stashes OnAnswer
     * under currentCallId and stores it at once.
     */
    private fun stashCallEvent(reason: Int) {
        if (EngageInjector.analyticsManager == null) {
            EngageInjector.analyticsManager = AnalyticsManagerImpl()
        }
        val analytics = EngageInjector.analyticsManager!!
        val event: Event.CallResponse
        if (inCallState) {
            event = Event.CallResponse.InCallOnAnswer()
        } else {
            when (reason) {
                3 -> event = Event.CallResponse.OnIgnore()
                2 -> event = Event.CallResponse.OnAnswer()
                else -> event = Event.CallResponse.OnHide()
            }
        }
        analytics.stashEvent(TelemetryEvent(currentCallId, null, event))
        analytics.storeStashedEvents()
    }

    /**
     * Used by the exp, in-call and nbf rejections; it passes a null content id and code 0, unlike
     * the disabled path, which passes this call's cvid.
     */
    private fun deleteStaleContent(context: Context) {
        deleteContentUseCase.execute(DeleteContentUseCase.DeleteContentParams(context, null, 0))
    }

    /**
     * Shared with OverlayDisplayTask so both delete through the same cached instance.
     */
    internal val deleteContentUseCase: DeleteContentUseCase
        get() = lazyDeleteContentUseCase
}
