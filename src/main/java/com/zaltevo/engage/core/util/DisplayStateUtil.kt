package com.zaltevo.engage.core.util

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context

/** Where caller-ID content can be shown: over the host app's own screen or as a notification. */
object DisplayStateUtil {
    /** True while one of the host app's activities is in the foreground. */
    fun isActivityRunning(context: Context): Boolean {
        val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = android.os.Process.myPid()
        return am.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    fun canShowNotification(context: Context): Boolean =
        (context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .areNotificationsEnabled()
}
