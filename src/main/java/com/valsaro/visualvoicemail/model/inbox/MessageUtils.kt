package com.valsaro.visualvoicemail.model.inbox

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.provider.ContactsContract
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.utils.Constants
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.ceil
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Utilities for converting message time and duration to strings.
 */

object MessageUtils {

    private const val WIDTH_IN_PIXELS = 32f
    private const val MAX_ELLIPSES_LINE_SIZE = 3
    private const val DAYS_IN_WEEK = 7

    /**
     * Formats a message timestamp to the Message Center message list style for Accessibility
     * (month, day followed by year if message is over a week old instead of mm/dd/yy format).
     *
     * Examples: 2:05 AM, Monday, SEPTEMBER 16, 2019
     *
     * @param context Activity context (for getting resources)
     * @param receivedUtcTimestamp message receivedUtc timestamp in UTC
     * @return formatted timestamp in a string
     */
    private fun convertAccessibilityTimestamp(context: Context, receivedUtcTimestamp: OffsetDateTime?): String {
        // Without a timestamp the localized unknown string is returned.
        return if (receivedUtcTimestamp != null) {
            val receivedLocalTimestamp = convertUTCtoLocalTime(receivedUtcTimestamp)
            when (val daysDifference =
                getDaysDifference(receivedLocalTimestamp)) {
                0 -> {
                    receivedLocalTimestamp.format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault()))
                }
                1 -> {
                    context.getString(R.string.timestampYesterday)
                }
                in 0 until DAYS_IN_WEEK -> {
                    val day = receivedLocalTimestamp.dayOfWeek
                    (getDayOfWeek(context, day))
                }
                else -> {
                    // Month is appended as the enum name, for example SEPTEMBER 16, 2019.
                    StringBuilder().append(receivedLocalTimestamp.month).append(" ")
                        .append(receivedLocalTimestamp.dayOfMonth).append(", ")
                        .append(receivedLocalTimestamp.year).toString()
                }
            }
        } else {
            context.getString(R.string.unknown)
        }
    }

    private fun convertUTCtoLocalTime(receivedUtcTimestamp: OffsetDateTime): ZonedDateTime {
        // Uses the zone offset in effect at the timestamp's own instant, so daylight saving
        // changes are respected.
        val zoneOffset = ZoneId.systemDefault().rules.getOffset(receivedUtcTimestamp.toInstant())
        return receivedUtcTimestamp.atZoneSameInstant(zoneOffset)
    }

    /**
     * Convert Duration time in Seconds to String value.
     *
     * @param durationInSec duration in Second
     * @return Formatted duration in (m:ss) format
     */
    fun convertDurationInSecondsToString(durationInSec: Int?): String {
        // A null duration is shown as "0:00".
        val totalDurationInSeconds: Int = durationInSec ?: 0
        val durationInSeconds = totalDurationInSeconds.toDuration(DurationUnit.SECONDS)
        // The minutes component is total minutes and is not capped at 59. For example, 125 gives
        // "2:05" and 3725 gives "62:05".
        val (minutes, seconds) = durationInSeconds.toComponents { minutes, seconds, _ -> return@toComponents Pair(minutes, seconds) }
        return "%d:%02d".format(minutes, seconds)
    }

    /**
     * Returns a formatted full message timestamp in a String.
     *
     * Examples: 2:05 AM, Today
     * 2:05 AM, Yesterday
     * 2:05 AM, Tuesday
     * 2:05 AM, 8/20/19
     *
     * @param context Activity context (for getting resources)
     * @param receivedUtcTimestamp message received timestamp in UTC
     * @return message full timestamp in String
     */
    fun convertFullTimestamp(context: Context, receivedUtcTimestamp: OffsetDateTime?): String {
        return if (receivedUtcTimestamp != null) {
            val receivedLocalTimestamp = convertUTCtoLocalTime(receivedUtcTimestamp)
            val daysDifference = getDaysDifference(receivedLocalTimestamp)

            val message = StringBuilder().append(
                receivedLocalTimestamp.format(
                    DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
                )
            ).append(", ")
            when (daysDifference) {
                0 -> {
                    message.append(context.getString(R.string.timestampToday))
                }
                1 -> {
                    message.append(context.getString(R.string.timestampYesterday))
                }
                in 0 until DAYS_IN_WEEK -> {
                    val day = receivedLocalTimestamp.dayOfWeek
                    message.append(getDayOfWeek(context, day))
                }
                else -> {
                    // The year is reduced modulo 100 and not zero-padded. For example, 2019 gives
                    // 8/20/19, and 2005 gives 8/20/5.
                    message.append(receivedLocalTimestamp.monthValue).append("/")
                        .append(receivedLocalTimestamp.dayOfMonth).append("/")
                        .append(receivedLocalTimestamp.year % 100)
                }
            }.toString()
        } else {
            context.getString(R.string.unknown)
        }
    }

    /** Convert Time in string(00:00) to Duration. */
    fun convertTimeInStringToDuration(audioTimestamp: String): Duration {
        // "1:30" gives 1 minute 30 seconds. A non-numeric part throws NumberFormatException.
        return audioTimestamp.substringBefore(":").toInt().minutes +
            audioTimestamp.substringAfter(":").toInt().seconds
    }

    /** Convert Time in string(00:00) to int. */
    fun convertTimeInStringToInt(audioTimestamp: String): Int {
        // "2:05" gives 125. Extra colons, as in "1:02:03", leave a non-numeric remainder and
        // throw.
        val totalInSeconds: Int = audioTimestamp.substringBefore(":").toInt() * Constants.SECONDS_PER_MINUTE
        return (totalInSeconds + audioTimestamp.substringAfter(":").toInt())
    }

    /**
     * Formats a message timestamp to the Message Center message list style.
     * Examples: 2:05 AM
     * Yesterday
     * Monday
     * 8/20/19
     *
     * @param context Activity context (for getting resources)
     * @param receivedUtcTimestamp message received timestamp in UTC
     * @return message timestamp in String
     */
    fun convertTimestamp(context: Context, receivedUtcTimestamp: OffsetDateTime?): String {
        return if (receivedUtcTimestamp != null) {
            val locationTimestamp = convertUTCtoLocalTime(receivedUtcTimestamp)
            val daysDifference = getDaysDifference(locationTimestamp)
            when (daysDifference) {
                0 -> {
                    // The time pattern here is fixed to Locale.US, while the other formatters use
                    // the device locale.
                    locationTimestamp.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US))
                }
                1 -> {
                    context.getString(R.string.timestampYesterday)
                }
                in 0 until DAYS_IN_WEEK -> {
                    val day = locationTimestamp.dayOfWeek
                    (getDayOfWeek(context, day))
                }
                else -> {
                    StringBuilder().append(locationTimestamp.monthValue).append("/")
                        .append(locationTimestamp.dayOfMonth).append("/")
                        .append(locationTimestamp.year % 100).toString()
                }
            }
        } else {
            context.getString(R.string.unknown)
        }
    }

    /*
     * Creates an Intent to launch Contacts to display details for the contact with id
     * `contactId' or to insert a new contact with the phone number `phoneNumber'.
     */
    fun getContactsIntent(contactId: String?, phoneNumber: String): Intent {
        // With a known contact the Contacts entry is opened. Otherwise an insert screen opens with
        // the number prefilled as the main phone.
        return if (contactId != null) {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)
            }
        } else {
            Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
                putExtra(
                    ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MAIN
                )
            }
        }
    }

    fun getDayOfWeek(context: Context, dayOfWeek: DayOfWeek): String {
        return when (dayOfWeek) {
            DayOfWeek.MONDAY -> context.getString(R.string.monday)
            DayOfWeek.TUESDAY -> context.getString(R.string.tuesday)
            DayOfWeek.WEDNESDAY -> context.getString(R.string.wednesday)
            DayOfWeek.THURSDAY -> context.getString(R.string.thursday)
            DayOfWeek.FRIDAY -> context.getString(R.string.friday)
            DayOfWeek.SATURDAY -> context.getString(R.string.saturday)
            DayOfWeek.SUNDAY -> context.getString(R.string.sunday)
        }
    }

    fun getDaysDifference(
        receivedLocalTimestamp: ZonedDateTime,
        currentTimestamp: ZonedDateTime = ZonedDateTime.now()
    ): Int {
        // A timestamp later than now returns -1. Callers match 0 and 1 first, so -1 falls through
        // to their dated else branch.
        if (receivedLocalTimestamp > currentTimestamp) {
            return -1
        }
        // Counts calendar days between local midnights, not elapsed 24-hour periods. For example,
        // 23:50 yesterday to 00:10 today gives 1.
        return receivedLocalTimestamp
            .toLocalDate().atStartOfDay()
            .until(
                currentTimestamp.toLocalDate().atStartOfDay(),
                ChronoUnit.DAYS
            )
            .toInt()
    }

    /**
     * Returns a formatted full message timestamp in a String for Accessibility.
     *
     * Example: "Message 1 of 3, Checked,
     *              New, Jane Doe, 4:35 PM, Today, 1 minute, 33 seconds"
     *             or
     *           "Message 1 of 3, Checked, Jane Doe, 4:35 PM, Today, 1 minute, 33 seconds"
     * @param context          Activity context (for getting resources)
     * @param currentPosition current position of message in the message list
     * @param messageListSize size of the message list
     * @return message full content description in String
     */
    fun getMessageContentDescription(
        context: Context,
        currentPosition: Int,
        messageListSize: Int,
        duration: Duration?,
        messageSeen: Boolean,
        contactName: String?,
        utcTimestamp: OffsetDateTime?,
        isMessageChecked: Boolean? = null
    ): String {
        val durationInSeconds = duration ?: Duration.ZERO
        // toComponents yields minutes as Long and seconds as Int, boxed in an Array<Any> so both
        // can be destructured.
        val (minutes,  seconds) = durationInSeconds
            .toComponents {
                minutes, seconds, _ ->
                return@toComponents arrayOf<Any>(minutes, seconds)
            }
        // The cast to Number picks the plural quantity, and the original value fills the format
        // argument.
        val durationMinutes = context.resources.getQuantityString(
            R.plurals.messageDurationMinutes, (minutes as Number).toInt(), minutes
        )
        val durationSeconds = context.resources.getQuantityString(
            R.plurals.messageDurationSeconds, (seconds as Number).toInt(), seconds
        )

        val contentDescription =
            convertAccessibilityTimestamp(context, utcTimestamp)

        return StringBuilder().apply {
            append(
                context.getString(
                    R.string.message_position_on_list,
                    currentPosition, messageListSize
                )
            )
            // The checked or unchecked marker is added only when a selection state is supplied.
            if (isMessageChecked != null) {
                if (isMessageChecked) {
                    append(context.getString(R.string.messageChecked))
                } else {
                    append(context.getString(R.string.messageNotChecked))
                }
            }
            // The new-message marker follows the list position and precedes the summary, matching
            // the order in the documented example.
            if (!messageSeen) {
                append(context.getString(R.string.messageNewSummaryCD))
            }
            append(
                context.getString(
                    R.string.messageReadSummaryCD,
                    contactName,
                    contentDescription,
                    durationMinutes,
                    durationSeconds
                )
            )
        }.toString()
    }

    /**
     * Returns the content description for the message select radio button  in a String.
     * Example: "Message from Jane Doe 4:35 PM Date 1minute 33 seconds DoubleTap to select/unselect"
     *
     * @param context           Activity context (for getting resources)
     * @param duration          message duration
     * @param messageRead       message seen status
     * @param contactName       contact name or phone number
     * @param utcTimestamp      received timestamp
     * @return contentDescription
     */
    fun getMessageSelectRadioButtonContentDescription(
        context: Context,
        duration: Duration?,
        messageRead: Boolean,
        contactName: String,
        utcTimestamp: OffsetDateTime?
    ): CharSequence {
        val durationInSeconds = duration ?: Duration.ZERO
        // The components are boxed as Any for destructuring, so they are cast back to Number for
        // the plural quantity.
        val (minutes,  seconds) = durationInSeconds
            .toComponents {
                    minutes, seconds, _ ->
                return@toComponents arrayOf<Any>(minutes, seconds)
            }
        val durationMinutes = context.resources.getQuantityString(
            R.plurals.messageDurationMinutes, (minutes as Number).toInt(), minutes
        )
        val durationSeconds = context.resources.getQuantityString(
            R.plurals.messageDurationSeconds, (seconds as Number).toInt(), seconds
        )

        val contentDescription =
            convertAccessibilityTimestamp(context, utcTimestamp)

        return StringBuilder().apply {
            append(
                context.getString(
                    R.string.messageRadioButtonCD,
                    contactName,
                    contentDescription,
                    durationMinutes,
                    durationSeconds
                )
            )
            // The read-state suffix always follows the summary text.
            if (messageRead) {
                append(context.getString(R.string.messageReadCD))
            } else {
                append(context.getString(R.string.messageUnReadCD))
            }
        }.toString()
    }

    fun isEllipsized(context: Context, text: String?): Boolean {
        // Null or empty text is never reported as ellipsized.
        if (text == null || text.isEmpty()) {
            return false
        }
        // measure some metrics
        val bounds = Rect()
        val textPaint = Paint()
        // text is measured at 13sp
        textPaint.textSize = 13 * context.resources.displayMetrics.scaledDensity
        // The bounds width is the text's length laid out on one line, which is then split across
        // the available width.
        textPaint.getTextBounds(text, 0, text.length, bounds)
        // screenWidth - start and end margin = effective width available for the text
        val availableWidthPixels: Float =
            context.resources.displayMetrics.widthPixels - convertDpToPx(context, WIDTH_IN_PIXELS)
        // Estimated line count, rounded up. For example, 2000px of text over 984px available gives
        // 2.03, rounded to 3 lines, which is not ellipsized.
        val numLines = ceil((bounds.width() / availableWidthPixels).toDouble())
        // The text counts as ellipsized only when the estimate exceeds three lines.
        return numLines > MAX_ELLIPSES_LINE_SIZE
    }

    fun convertDpToPx(context: Context, dp: Float): Float {
        // For example, 16dp at density 2.0 gives 32px.
        return dp * context.resources.displayMetrics.density
    }
}
