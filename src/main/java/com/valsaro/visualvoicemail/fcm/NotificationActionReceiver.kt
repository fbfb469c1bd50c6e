/*
 * Handles the listen and call actions of a voicemail notification. onReceive reads the
 * NotificationModel parcelled into the intent. If the device is unlocked, or runs a version newer
 * than Android R, it records a metric and opens either the app's main screen or the dialer. It
 * then cancels the notification by the model's id. An intent without a model does nothing.
 */
package com.valsaro.visualvoicemail.fcm

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.notification.NotificationModel
import com.valsaro.visualvoicemail.notification.NotificationUtil
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationActionReceiver : BroadcastReceiver(), KoinComponent {
    private val metricOperations: MetricOperations by inject()

    /**
     * Opens the dialer with the sender's number filled in. FLAG_ACTIVITY_NEW_TASK is required
     * because a receiver's context is not an activity.
     */
    private fun actionCallSender(context: Context, notificationModel: NotificationModel) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = notificationModel.msisdn.dialUri()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Hands the whole model to MainActivity under the same "notificationModel" key that onReceive
     * read it from.
     */
    private fun actionListenVoicemail(context: Context, notificationModel: NotificationModel) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("notificationModel", notificationModel)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // API 33 (TIRAMISU) added the typed getParcelableExtra; older versions fall back to the
        // deprecated untyped call.
        val notificationModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("notificationModel", NotificationModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<NotificationModel>("notificationModel")
        }

        if (notificationModel != null) {

            // The count of this app's active notifications is only logged and is not used
            // afterwards.
            val notificationsCount = notificationManager.activeNotifications.size
            Timber.tag("NotificationOnReceive").d("notificationsCount=$notificationsCount")

            val keyguardManager: KeyguardManager =
                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val isPhoneLocked = keyguardManager.isKeyguardLocked

            // On a locked screen at API 30 (R) or older, no action runs and the notification
            // stays. From API 31 on, the lock state is ignored.
            if (!isPhoneLocked || Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                // A null action, or an action other than the two constants, starts nothing, but
                // the notification is still cancelled below.
                intent.action?.let { action ->
                    when (action) {
                        ACTION_LISTEN -> {
                            metricOperations.incrementMetricCounter("notification.listen")
                            actionListenVoicemail(context, notificationModel)
                        }
                        ACTION_CALL -> {
                            metricOperations.incrementMetricCounter("notification.call")
                            actionCallSender(context, notificationModel)
                        }
                    }
                }

                val notificationUtil = NotificationUtil(context)
                notificationUtil.cancelVMNotification(
                    notificationModel.id,
                    "PNS_SUBTYPE_VVM"
                )
            }
        }
    }

    /**
     * onReceive compares the intent's action against these two strings to choose listen or call.
     */
    companion object {
        const val ACTION_LISTEN = "com.valsaro.vvm.application.action.LISTEN"
        const val ACTION_CALL = "com.valsaro.vvm.application.action.CALL"
    }
}
