/*
 * Builds, posts and cancels the app's notifications: voicemail alerts, a group summary that counts
 * them, PIN-change alerts and an authorization-failure alert. Each builder first creates its
 * channel. It then passes a NotificationCompat.Builder through setCommonConfigs for the icon,
 * colour and shared group key before posting. Voicemail notifications are posted with tag
 * PNS_SUBTYPE_VVM and an id offset by Constants.NOTIFICATION_BASE_ID. The summary counts active
 * notifications with that tag, so it is refreshed after each voicemail post or cancel. PIN alerts
 * use tag PNS_SUBTYPE_VVMP and ids from 2000000 upward, and the authorization alert uses the fixed
 * id 1.
 */
package com.valsaro.visualvoicemail.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.notification.NotificationModel
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.HighlightInboxUtils
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Lint's permission check is suppressed for the whole class; of the posting methods, only
 * sitWorkerNotificationBuilder checks POST_NOTIFICATIONS itself.
 */
@SuppressLint("MissingPermission")
class NotificationUtil(val context: Context) : KoinComponent {
    private val prefs: Prefs by inject()

    // Id of the summary notification that groups the voicemail notifications.
    private val SUMMARY_ID = 0
    /**
     * setCommonConfigs puts every notification this class builds into this one group, including
     * PIN and authorization alerts, not only voicemails.
     */
    private val GROUP_KEY_NOTIFICATION_VOICEMAILS =
        "com.valsaro.visualvoicemail.notifications.Voicemails"

    /**
     * The voicemail channel id is the app-name string resource, and the PIN channel id is derived
     * from it by appending ".pin", so the two stay distinct.
     */
    private val CHANNEL_ID_VVM = context.resources.getString(R.string.app_name)
    private val CHANNEL_SIT_AUTHORIZATION_NAME = "Authorization"
    private val CHANNEL_SIT_AUTHORIZATION_ID = "Authorization.id"

    private val CHANNEL_ID_PIN = CHANNEL_ID_VVM + ".pin"
    private val CHANNEL_NAME_VVM = context.resources.getString(R.string.channel_name_vvm)
    private val CHANNEL_NAME_PIN = context.resources.getString(R.string.channel_name_pin)
    /**
     * A fixed id with a null tag means a repeated authorization failure replaces the earlier alert
     * instead of stacking; it differs from SUMMARY_ID 0.
     */
    private val SIT_NOTIFICATION_ID = 1

    /**
     * The platform manager is kept for activeNotifications and channel creation, which the compat
     * posting calls here do not use.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Cancels everything this app has posted, including the summary and PIN alerts.
     */
    fun cancelAllNotifications() {
        NotificationManagerCompat.from(context).cancelAll()
    }

    /**
     * Both the Listen action and the tap action target inboxDetailPagerFragment in MainActivity;
     * only the notificationMessageAction argument tells the destination which one was chosen.
     */
    private fun getPendingIntent(messageId: String, messageAction: String): PendingIntent {
        val args = Bundle()
        args.putString("notificationMessageId", messageId)
        args.putString("notificationMessageAction", messageAction)
        return NavDeepLinkBuilder(context)
            .setGraph(R.navigation.main_navigation)
            .setDestination(R.id.inboxDetailPagerFragment)
            .setArguments(args)
            .setComponentName(MainActivity::class.java)
            .createPendingIntent()
    }

    /**
     * Mutates the model's doAction as a side effect. The request code is offset per message, so id
     * 5 gives 1300005, keeping each sender's dial intent separate; ACTION_DIAL only pre-fills the
     * dialer and places no call.
     */
    private fun actionCallSender(notification: NotificationModel): PendingIntent {
        notification.doAction = "CALL_ACTION"
        val requestID = notification.id + 1300000
        val dialIntent = Intent(Intent.ACTION_DIAL)
        dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        dialIntent.data = notification.msisdn.dialUri()
        return TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(dialIntent)
            getPendingIntent(requestID, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }

    /**
     * Builds the sender label from the unprefixed number and the contact name, then bolds the
     * whole string from index 0 to its length.
     */
    private fun setBoldSpannable(notification: NotificationModel): SpannableString {
        val msisdnAndContact = HighlightInboxUtils.highlightSenderInfo(
            context,
            notification.msisdn.withoutPrefix(),
            notification.contactName, ""
        )
        return SpannableString(msisdnAndContact).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                msisdnAndContact.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * Rebuilds the group summary from the live count of PNS_SUBTYPE_VVM notifications, so PIN and
     * authorization alerts are never counted. For example, 1 gives "1 " plus the singular string
     * and 3 gives the plural.
     */
    private fun updateSummaryNotification() {
        val activeVVMPNS =
            notificationManager.activeNotifications.count { it.tag == "PNS_SUBTYPE_VVM" }
        val summary = "$activeVVMPNS ${
            if (activeVVMPNS == 1) context.getString(R.string.voicemail)
            else context.getString(R.string.voicemails)
        }"
        val vvmBuilder = setCommonConfigs(NotificationCompat.Builder(context, CHANNEL_ID_VVM)).run {
            setContentTitle("")
            setContentText("")
            setStyle(NotificationCompat.InboxStyle().run {
                setBigContentTitle("")
                setSummaryText(summary)
                this
            })
            // Silent so that refreshing the count after each post or cancel does not sound or
            // vibrate a second time.
            setSilent(true)
            setGroupSummary(true)
            setPriority(NotificationCompat.PRIORITY_MAX)
            this
        }
        // Posting with a null tag and SUMMARY_ID replaces the previous summary rather than adding
        // another.
        NotificationManagerCompat.from(context).notify(null, SUMMARY_ID, vvmBuilder.build())
    }

    /**
     * Cancel matches tag and id together. Subtype must equal the posting tag and the id must use
     * the same NOTIFICATION_BASE_ID offset as voicemailNotificationBuilder.
     */
    fun cancelVMNotification(notificationId: Int, subtype: String = "") {
        NotificationManagerCompat.from(context).cancel(subtype, Constants.NOTIFICATION_BASE_ID + notificationId);

        // Counts active voicemail notifications only. At zero or below, the summary is
        // cancelled.
        val unreadNotifications: Int =
            notificationManager.activeNotifications.count { it.tag == "PNS_SUBTYPE_VVM" };
        val TAG = "NotificationUtil"
        Timber.tag(TAG).d(
            "canceling $subtype",
            Jargs.int("id:", notificationId),
            Jargs.int("unread:", unreadNotifications)
        )
        updateSummaryNotification()

        if (unreadNotifications > 0) {
            updateSummaryNotification()
        } else {
            NotificationManagerCompat.from(context).cancel(null, SUMMARY_ID)
        }
    }

    /**
     * Returns 1 whenever at least one voicemail notification is showing, otherwise the caller's
     * unread count; for example, 2 active gives 1, and 0 active with 4 unread gives 4.
     */
    fun getBadgeNumber(unreadMessagesCount: Int): Int {
        val activeVVMPNS =
            notificationManager.activeNotifications.count { it.tag == "PNS_SUBTYPE_VVM" }
        val badgeIncrementby =
            if (activeVVMPNS > 0) 1 else unreadMessagesCount
        Timber.tag("NotificationUtil").d(
            "voicemailNotificationBuilder",
            Jargs.int("activeVVMPNS", activeVVMPNS),
            Jargs.int("prefs unreadMessagesCounter", unreadMessagesCount),
            Jargs.int("badgeIncrementby", badgeIncrementby)
        )
        return badgeIncrementby
    }

    /**
     * Rasterises a drawable at its intrinsic size into an ARGB_8888 bitmap; a drawable with no
     * positive intrinsic width or height makes Bitmap.createBitmap throw.
     */
    fun getBitmapFromVectorDrawable(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Called before every voicemail post; re-creating a channel with an existing id does not reset
     * the user's settings for it. High importance allows heads-up display.
     */
    private fun createVoicemailPnsChannel() {
        val notificationChannel =
            NotificationChannel(CHANNEL_ID_VVM, CHANNEL_NAME_VVM, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Default importance with no launcher badge, unlike the voicemail channel.
     */
    private fun createPinChangeChannel() {
        val notificationChannel =
            NotificationChannel(
                CHANNEL_ID_PIN,
                CHANNEL_NAME_PIN,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        notificationChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun createSitWorkerFailureChannel() {
        val notificationChannel =
            NotificationChannel(
                CHANNEL_SIT_AUTHORIZATION_ID,
                CHANNEL_SIT_AUTHORIZATION_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Mutates the given builder and returns that same instance, so callers can chain further
     * settings inside run.
     */
    fun setCommonConfigs(notificationBuilder: NotificationCompat.Builder): NotificationCompat.Builder {
        notificationBuilder.run {
            setSmallIcon(R.drawable.ic_vvm_store_icon)
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setShowWhen(true)
            setGroup(GROUP_KEY_NOTIFICATION_VOICEMAILS)
        }
        return notificationBuilder
    }

    /**
     * Posts the authorization-failure alert only when POST_NOTIFICATIONS is granted; otherwise it
     * only logs. Tapping opens MainActivity through request code 0.
     */
    fun sitWorkerNotificationBuilder() {
        createSitWorkerFailureChannel()
        val contentText: String = context.getString(R.string.sit_refresh_notification_failure)

        val vvmBuilder =
            setCommonConfigs(NotificationCompat.Builder(context, CHANNEL_SIT_AUTHORIZATION_ID)).run {
                setContentText(contentText)
                setAutoCancel(true)
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, MainActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                this
            }

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            Timber.tag("NotificationUtil").d("Notification permission granted for sitRefresh")
            NotificationManagerCompat.from(context).notify(
                null,
                SIT_NOTIFICATION_ID,
                vvmBuilder.build()
            )
        } else {
            Timber.tag("NotificationUtil").d("Notification permission denied for sitRefresh")
        }
    }

    /**
     * Posts one voicemail notification and then refreshes the summary, so the new notification is
     * already included in the summary's count.
     */
    fun voicemailNotificationBuilder(notification: NotificationModel) {
        createVoicemailPnsChannel()
        val senderTitle = setBoldSpannable(notification)

        // The two deep links differ only in their action argument: playNotification for the Listen
        // button and OPEN_ACTION for tapping the body.
        val playNotificationIntent =
            getPendingIntent(
                notification.id.toString(),
                "playNotification"
            )
        val openNotificationIntent =
            getPendingIntent(
                notification.id.toString(),
                "OPEN_ACTION"
            )

        val vvmBuilder =
            setCommonConfigs(NotificationCompat.Builder(context, CHANNEL_ID_VVM)).run {
                setLargeIcon(notification.contactIcon)
                setContentTitle(senderTitle)
                setContentText(notification.getNotificationContentText(context))
                setAutoCancel(true)
                // The badge number comes from the model as given; this method does not compute it.
                setNumber(notification.badgeNumber)
                setStyle(
                    NotificationCompat.BigTextStyle().run {
                        bigText(notification.getNotificationContentText(context))
                        this
                    }
                )

                setContentIntent(openNotificationIntent)

                addAction(
                    R.drawable.blank_image,
                    context.getString(R.string.action_listen),
                    playNotificationIntent
                )
                setPriority(NotificationCompat.PRIORITY_MAX)

                // The Call action is added only for a non-empty, non-placeholder number whose
                // unprefixed form is all digits; otherwise only Listen is offered.
                if (notification.msisdn.isNotEmpty && !notification.msisdn
                        .isEmptyContactNumber && TextUtils.isDigitsOnly(
                        notification.msisdn.withoutPrefix()
                    )
                ) {
                    val callSenderIntent = actionCallSender(notification)
                    addAction(
                        R.drawable.blank_image,
                        context.getString(R.string.action_call),
                        callSenderIntent
                    )
                }
                this
            }

        // This offset must match the one cancelVMNotification applies, or a cancel would miss this
        // notification; the tag must also match there.
        val notificationId = notification.id + Constants.NOTIFICATION_BASE_ID
        NotificationManagerCompat.from(context)
            .notify(
                "PNS_SUBTYPE_VVM",
                notificationId,
                vvmBuilder.build()
            )
        updateSummaryNotification()
    }

    /**
     * The carrier name is formatted into the message, and the same text serves as both the
     * collapsed and the expanded body.
     */
    fun pinChangeNotificationBuilder(carrier: String) {
        createPinChangeChannel()
        val titleText = context.getString(R.string.pin_change_pns_title)
        val contentText = context.getString(R.string.pin_change_pns_message, carrier)
        val bigText = context.getString(
            R.string.pin_change_pns_message,
            carrier
        )
        val pinBuilder = setCommonConfigs(NotificationCompat.Builder(context, CHANNEL_ID_PIN)).run {
            setContentTitle(titleText)
            setContentText(contentText)
            setAutoCancel(true)
            setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(),
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            this
        }
        // Gathers the ids of active PIN alerts so each new one gets its own slot instead of
        // replacing an older one.
        val activePinIds = notificationManager.activeNotifications
            .filter { it.tag == "PNS_SUBTYPE_VVMP" }.map { it.id }.toSet()
        var pinIndex = 0
        // Picks the lowest free id from 2000000 upward; with 2000000 and 2000001 active, pinIndex
        // reaches 2 and the alert is posted as 2000002, while a dismissed slot is reused.
        while (pinIndex + 2000000 in activePinIds) pinIndex++
        NotificationManagerCompat.from(context).notify(
            "PNS_SUBTYPE_VVMP",
            pinIndex + 2000000, pinBuilder.build()
        )
    }
}
