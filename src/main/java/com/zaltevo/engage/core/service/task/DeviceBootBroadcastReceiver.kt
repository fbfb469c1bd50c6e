package com.zaltevo.engage.core.service.task

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zaltevo.engage.core.service.task.EngageTaskScheduler
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.util.log.L
import com.zaltevo.engage.core.EngageInjector

/**
 * Diese BroadcastReceiver-Klasse empfängt Broadcasts, die vom System gesendet werden,
 * wenn das Gerät hochfährt oder neu gestartet wird. Diese Klasse lauscht dann
 * auf die Aktion android.intent.action.BOOT_COMPLETED. Wenn ein BOOT_COMPLETED Ereignis
 * ausgelöst wird (wenn das Gerät hochgefahren ist oder neu gestartet wird),
 * wird die onReceive-Methode dieser Empfangsklasse aufgerufen.
 */

class DeviceBootBroadcastReceiver : BroadcastReceiver() {
    /**
     * A null intent is logged and ignored.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            L.d("intent received and it is null")
            return
        }
        try {
            // Only BOOT_COMPLETED is acted on; any other action is just logged.
            if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
                L.d("Boot completed, starting the clean up task again")
                // EngageInjector.taskScheduler is built once from EngageAppParams and reused by
                // later broadcasts.
                if (EngageInjector.taskScheduler == null) {
                    EngageInjector.taskScheduler = EngageTaskScheduler(EngageAppParams)
                }
                EngageInjector.taskScheduler!!.scheduleTasks(context)
            } else {
                L.d("action is not correct, received ${intent.action}")
            }
        } catch (ex: NullPointerException) {
            L.e(ex)
        }
    }
}
