/*
 * Builds a share Intent for selected voicemails: each message's audio is copied to a temp file
 * under the given folder and attached as a content URI, while non-blank transcriptions, each
 * prefixed by its formatted time, are joined into one text extra.
 */
package com.valsaro.visualvoicemail.model.inbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FileUtil
import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class ShareMessages(
    private val context: Context,
    private val fileUtil: FileUtil,
    private val dataRepository: DataRepository
) {

    /**
     * Uses device-locale month/day/two-digit-year with 12-hour time; a null time gives an empty
     * string, leaving empty parentheses in the shared text.
     */
    private fun getTimestamp(utcTimestamp: OffsetDateTime?): String {
        return utcTimestamp?.run {
            DateTimeFormatter
                .ofPattern("MM/dd/yy, h:mm a", Locale.getDefault())
                .format(utcTimestamp)
        } ?: run {
            ""
        }
    }

    suspend fun shareMessages(messagesSelectedList: HashSet<Long>?, parentFile: File): Intent {
        val sendIntent = Intent()
        // A null selection returns the empty Intent, with no action or extras set.
        messagesSelectedList ?: run {
            return sendIntent
        }
        val filesToShare = ArrayList<Uri>()
        var messageTextToShare = ""
        var audioFileCounter = 0
        var textFileCounter = 0
        for (messageId in messagesSelectedList) {
            // Ids with no stored message are skipped silently.
            dataRepository.getMessage(messageId)?.run {
                // This local name shadows the sender so a blank one still gives a usable file
                // name, e.g. message 42 with no sender becomes anonymous_42.
                val from: String = if (from.isBlank()) "anonymous" else from
                // Only audio that the helper copies (non-null result) is attached and counted.
                fileUtil.createTempAudioFile(
                    audioLocalFile,
                    parentFile,
                    "${from}_$id",
                    audioContentType
                )?.also { audioTmpFile ->
                    filesToShare.add(fileUtil.getUriForAudioFile(context, audioTmpFile))
                    Timber.tag(TAG).i("Audio file added to be shared")
                    audioFileCounter++
                }
                transcription?.run {
                    if (isNotBlank()) {
                        // Each entry ends with a blank line; trim removes the trailing one before
                        // sending.
                        messageTextToShare += "(${getTimestamp(utcTimestamp)})\t" +
                                "${transcription}\n\n"
                        textFileCounter++
                    }
                }
            }
        }

        Timber.tag(TAG).i(
            "audio and text files successfully shared",
            Jargs.type("audioShareCount", audioFileCounter),
            Jargs.type("transcriptionShareCount", textFileCounter)
        )

        sendIntent.apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToShare)

            if (messageTextToShare.isNotBlank()) {
                putExtra(Intent.EXTRA_TEXT, messageTextToShare.trim())
            }
            // Lets the receiving app read the content URIs placed in EXTRA_STREAM.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "*/*"
        }
        return sendIntent
    }

    companion object {
        private const val TAG = "ShareMessages"
    }
}
