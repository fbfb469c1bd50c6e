/*
 * Turns lifecycle events into analytics sessions. ON_CREATE sets new trace and activation ids and
 * records a first launch time once; ON_START opens a session with a fresh UUID, sends a foreground
 * start event and fixes the session's start time; ON_STOP sends stop and end events carrying the
 * elapsed foreground time. The fields carry state between events, so ON_START is expected after
 * ON_CREATE and ON_STOP after ON_START.
 */
package com.valsaro.commonssdk.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.pr.analyticssdk.sdk.activationid.ActivationId
import com.valsaro.pr.analyticssdk.sdk.activationid.TraceId
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics
import com.valsaro.pr.analyticssdk.utils.AnalyticsPrefs
import com.valsaro.pr.connectionsdk.sdk.CreateEndEventCallable
import com.valsaro.pr.connectionsdk.sdk.CreateStartEventCallable
import java.util.UUID

class AppLifeCycle(): LifecycleEventObserver {
    /**
     * Identifies this observer in every foreground start and stop event it sends.
     */
    val instanceId = UUID.randomUUID()
    private var foregroundStartTime = 0L
    private var sessionUuid: UUID? = null
    /**
     * Set by ON_CREATE and cleared by the next ON_START, so only the first start after creation is
     * reported as a fresh launch.
     */
    private var justCreated = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                TraceId.getInstance().traceId = UUID.randomUUID()
                ActivationId.getInstance().activationUuid = UUID.randomUUID()

                if (AnalyticsPrefs.getFirstLaunchTime() == 0L) AnalyticsPrefs.saveFirstLaunchTime()

                justCreated = true
            }
            Lifecycle.Event.ON_START -> {
                AnalyticsPrefs.saveLastLaunchTime()
                sessionUuid = UUID.randomUUID()
                if (justCreated) {
                    //first created
                    TmoAnalytics.foregroundStartEvent(instanceId, justCreated)
                            .componentId(AppLifeCycle::class.java.name)
                            .build()
                    justCreated = false
                } else { //just started
                    // On later starts, the new session UUID replaces the activation id set at
                    // creation.
                    ActivationId.getInstance().activationUuid = sessionUuid!! //setting session uuid as activation id
                    TmoAnalytics.foregroundStartEvent(instanceId, justCreated)
                            .componentId(AppLifeCycle::class.java.name)
                            .build()
                }

                // A nonzero stored time becomes the session start and is cleared, so only one
                // start uses it; when it is 0, a start event is sent and timing begins now.
                val firstLaunchTime = consumeFirstLaunchTime()
                if(firstLaunchTime == 0L){
                    CreateStartEventCallable(AppLifeCycle::class.java.canonicalName, sessionUuid.toString()).call()
                    foregroundStartTime = System.currentTimeMillis()
                } else{
                    foregroundStartTime = firstLaunchTime
                }
            }
            Lifecycle.Event.ON_STOP -> {

                TmoAnalytics.foregroundStopEvent(instanceId)
                        .componentId(AppLifeCycle::class.java.name)
                        .build()
                // The duration is now minus foregroundStartTime: for example, a session started at
                // 1,000 ms and stopped at 61,000 ms reports 60,000.
                CreateEndEventCallable(AppLifeCycle::class.java.canonicalName,1200, sessionUuid.toString(),
                        System.currentTimeMillis() - foregroundStartTime).call()
            }
            else -> {
            }
        }
    }

    // Reads the stored launch time and resets it to 0
    private fun consumeFirstLaunchTime(): Long {
        val sharedPreferences: SharedPreferences = AsdkContextProvider.getContext().getSharedPreferences("ANALYTICS_LAUNCH", Context.MODE_PRIVATE)
        val firstLaunch = sharedPreferences.getLong("first_launch_time", 0L)
        sharedPreferences.edit().putLong("first_launch_time", 0L).apply()
        return firstLaunch
    }
}
