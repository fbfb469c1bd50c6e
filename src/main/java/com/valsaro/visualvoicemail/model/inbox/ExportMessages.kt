/*
 * Exports stored voicemail messages as an audio file plus, when transcription succeeded, an XML
 * transcript file into a Voicemails folder under Downloads. createExportFiles first builds an
 * ExportInfo through getExportInfo. On Android 10 and above it writes through MediaStore with
 * saveScopedStorage; below that it writes straight to the file system with the traditional-storage
 * methods. exportMultipleVM drives a batch: it sets parentPathName for the run, loads each message
 * from the repository, counts successes, clears parentPathName, then logs and records the count as
 * a metric. The save methods return false on error instead of throwing, and treat an existing file
 * of the same name as already exported.
 */
package com.valsaro.visualvoicemail.model.inbox

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.ExportInfo
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.UUID

class ExportMessages(private val context: Context, private val dataRepository: DataRepository, private val metricOperations: MetricOperations, private val fileUtil: FileUtil) {

    /**
     * Parent directory for traditional storage, shared between exportMultipleVM and
     * getFullPathTraditionalStorage; null means the public Downloads directory is used, and after
     * one traditional export it holds whichever directory was chosen.
     */
    private var parentPathName: File? = null
    private val resolver: ContentResolver = context.contentResolver
    /**
     * Relative path given to MediaStore as RELATIVE_PATH, so scoped-storage files land in
     * Download/Voicemails.
     */
    private val filePath = Environment.DIRECTORY_DOWNLOADS + File.separator + "Voicemails"

    //SCOPED STORAGE-using MediaStore API to save files
    fun saveScopedStorage(byteArray: ByteArray, fileName: String, type: String, contentType: String, collectionUri:Uri? = null):Boolean{
        // For example, fileName "5551234.1700.m1" with contentType "amr" gives the display name
        // "5551234.1700.m1.amr".
        val fileNameFull = "$fileName.$contentType"
        try {
            // A file already present under this name counts as a successful export, and nothing is
            // written.
            if (checkFileExistsScopedStorage(fileNameFull, collectionUri)){
                return true
            }
            var mimeType = "$type/$contentType"
            // Other types combine directly, for example type "audio" with contentType "amr" gives
            // "audio/amr".
            if (contentType == "txt") mimeType = "$type/plain"

            //the collection uri tells where to insert the content
            val collection = collectionUri ?: MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            //this content values tells what to put
            val contentValues = ContentValues().apply{
                put(MediaStore.Downloads.DISPLAY_NAME, fileNameFull)
                put(MediaStore.Downloads.MIME_TYPE, mimeType)
                // MediaStore expects DATE_ADDED in seconds, hence the division of milliseconds by
                // 1000.
                put(MediaStore.Downloads.DATE_ADDED, (System.currentTimeMillis() / 1000).toInt())
                put(MediaStore.Downloads.RELATIVE_PATH, filePath)
                // Keeps the new entry pending, hidden from other apps, until the bytes are fully
                // written.
                put(MediaStore.Downloads.IS_PENDING, 1)
            }

            //get resulting uri of the inserted record
            val uri = resolver.insert(collection, contentValues) ?: throw RuntimeException("MediaStore API failed")
            try {
                val outputStream = resolver.openOutputStream(uri)
                outputStream?.use{
                    it.write(byteArray)
                }
            } catch (e: Exception) {
                // Removes the half-written record so that a later export does not find it in
                // checkFileExistsScopedStorage and skip it.
                resolver.delete(uri, null, null)
                throw e
            }

            //finally if everything is okay
            contentValues.clear()
            // Clearing the pending flag publishes the finished file.
            contentValues.put(MediaStore.Downloads.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
            Timber.tag("ExportMessages").i("FileCreated", Jargs.bool("usingScopedStorage", true), Jargs.string("absolutePath", "$filePath$fileNameFull"))
            return true
        }
        catch (e:Exception){
            // Every failure, including a null result from insert, ends here as false.
            Timber.tag("ExportMessages").e("savingScopedStorage error", Jargs.exception("Exception", e))
            return false
        }
    }

    /**
     * Matches on display name alone within the collection, not on relative path, so a file of the
     * same name elsewhere in that collection also counts. A null cursor gives false.
     */
    fun checkFileExistsScopedStorage(fileNameWithExt: String, collectionUri:Uri? = null):Boolean {
        var fileExists = false

        //the collection uri tells where to search for the content
        val collection = collectionUri ?: MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val projection = arrayOf( MediaStore.Downloads.DISPLAY_NAME)  //only the display name is needed from the result
        val selection = "${MediaStore.Downloads.DISPLAY_NAME}=?"  //conditions
        val cursor = queryResult(collection, projection, selection, arrayOf(fileNameWithExt))  //cursor for result
        cursor?.let {
            if (it.count >= 1) {
                fileExists = true
            }
            it.close()
        }
        return fileExists
    }

    /**
     * Thin wrapper over ContentResolver.query; the caller owns the returned cursor and must close
     * it.
     */
    fun queryResult(collectionUri:Uri, projection:Array<String>, selection: String, selectionArgs:Array<String>? =null, sortOrder:String?=null): Cursor? {
        return resolver.query(collectionUri, projection, selection, selectionArgs, sortOrder)
    }
    //TRADITIONAL EXPORT-using traditional way to save files
    fun saveAudioTraditionalStorage(generalFileName: String, fullPath: File, bytes: ByteArray, audioType: String): Boolean {
        // Declared outside the try block so the finally block can close it on every path.
        var fileOutputStream: FileOutputStream? = null
        try{
            val audioFilePathCreated = File(fullPath, "$generalFileName.$audioType")
            Timber.tag("ExportMessages").i("audioFilePathCreated", Jargs.string("generalFileName", generalFileName), Jargs.string("fullPath", fullPath.absolutePath), Jargs.string("absolutePath", audioFilePathCreated.absolutePath), Jargs.int("ByteArraySize", bytes.size))

            // An existing file is never overwritten; the export still reports success.
            if (audioFilePathCreated.exists()) {
                Timber.tag("ExportMessages").i("File already exists, skipping this export.")
                return true
            }

            audioFilePathCreated.createNewFile()
            fileOutputStream = FileOutputStream(audioFilePathCreated)
            try {
                fileOutputStream.write(bytes)
            } catch (e: Exception) {
                // Deletes the partial file, then rethrows so the outer catch returns false; the
                // finally block closes the stream.
                audioFilePathCreated.delete()
                throw e
            }
            Timber.tag("ExportMessages").i("audioFileCreated", Jargs.bool("usingScopedStorage",false))
            return true
        }catch (e:Exception){
            Timber.tag("ExportMessages").e("saveAudioTraditionalStorage error", Jargs.exception("Exception", e))
            return false
        } finally { fileOutputStream?.close() }
    }

    fun saveTranscriptTraditionalStorage(generalFileName: String, fullPath: File, content: String): Boolean {
        var fileWriter: FileWriter? = null
        try {
            val txtFileCreated = File(fullPath, "$generalFileName.txt")

            // An existing transcript is left untouched and the method still returns true.
            if (txtFileCreated.exists()) {
                Timber.tag("ExportMessages").i("Txt File already exists, skipping this export.")
            } else {
                txtFileCreated.createNewFile()
                fileWriter = FileWriter(txtFileCreated)
                try {
                    fileWriter.append(content)
                    fileWriter.flush()
                } catch (e: Exception) {
                    txtFileCreated.delete()
                    throw e
                }
            }
            Timber.tag("ExportMessages").i("textFileCreated:%s", Jargs.bool("usingScopedStorage",false), Jargs.string("absoluteFile", txtFileCreated.absoluteFile.toString()))
            return true
        }catch (e:Exception){
            Timber.tag("ExportMessages").e("saveTranscriptTraditionalStorage error", Jargs.exception("Exception", e))
            return false
        }
        finally { fileWriter?.close() }
    }


    /**
     * Side effect: stores the chosen parent in parentPathName. The result is the Voicemails
     * directory inside that parent, or inside public Downloads when no parent is given.
     */
    fun getFullPathTraditionalStorage(parentFile: File?=null):File{
        parentPathName = parentFile ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return File(parentPathName, "/Voicemails/")
    }

    /**
     * The transcript is saved only when transcriptionResult is 0, and its result is ignored, so
     * the return value reflects only the audio save.
     */
    fun createExportFiles(exportMessage: Message): Boolean {
        try {
            // Start export
            val exportInfo = getExportInfo(exportMessage)
            if (exportInfo != null) {
                //if Android 10 or above, use MediaStore to save the file
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    Timber.tag("ExportMessages").i("Device over Android 10 or above, using scoped storage to download voicemails")
                    //save txt file
                    exportMessage.transcriptionResult?.let{
                    if (it == 0) {

                            saveScopedStorage(exportInfo.content.toByteArray(), exportInfo.generalFileName, "text", "txt")                     }
                    }

                    return saveScopedStorage(exportInfo.bytes, exportInfo.generalFileName, "audio", exportInfo.audioType)
                }
                //or if its under Android 10, use traditional way
                Timber.tag("ExportMessages").i("Device under Android 10, using traditional file export")
                // Uses the parent set by exportMultipleVM or by an earlier call, falling back to
                // public Downloads.
                val fullPath = getFullPathTraditionalStorage(parentPathName)
                if (!fullPath.exists()) {
                    // The mkdirs result is not checked; if the folder cannot be created,
                    // createNewFile throws later and the save returns false.
                    fullPath.mkdirs()
                }
                // check transcription result, only export transcription if 0
                exportMessage.transcriptionResult?.let{
                    if (it == 0) {
                        saveTranscriptTraditionalStorage(exportInfo.generalFileName, fullPath, exportInfo.content)
                    }
                }
                return saveAudioTraditionalStorage(exportInfo.generalFileName, fullPath, exportInfo.bytes, exportInfo.audioType)
            } else {
                Timber.tag("ExportMessages").e("Error getting export info")
                return false
            }
        } catch (e: Exception) {
            Timber.tag("ExportMessages").e("Java Error", Jargs.exception("Exception", e))
            return false
        }
    }

    /**
     * Messages whose ids are not found in the repository are skipped and count as not exported.
     * Callers must run this from a coroutine because the repository lookup suspends.
     */
    suspend fun exportMultipleVM(messagesSelectedList: List<Long>?, parentFile: File? = null) {
        parentPathName = parentFile
        if (messagesSelectedList == null) return
        val lengthCounter = messagesSelectedList.size
        var length = 0
        for (messageId in messagesSelectedList) {
            dataRepository.getMessage(messageId)?.let { message ->
                if (createExportFiles(message)) {
                    length = length + 1
                }
            }
        }
        // Resets the shared parent so later single exports do not reuse this batch's directory.
        parentPathName = null
        // For example, 3 selected ids with 2 successful exports logs the partial message with
        // arguments 2 and 3.
        if (messagesSelectedList.size == length)
            Timber.tag("ExportMessages").d("2131952017")
        else
            Timber.tag("ExportMessages").d(
                context.getString(
                    R.string.messages_partial_downloaded_success,
                    length,
                    lengthCounter
                )
            )
        // Adds the number of successful exports, which may be 0, to the export counter.
        metricOperations.incrementMetricCounter("messages.export.count", length)
}

    /**
     * Builds the file base name and the XML transcript and reads the audio bytes; any exception,
     * such as a failure reading the local audio file, yields null.
     */
    fun getExportInfo(message: Message): ExportInfo? {
        try {
            val epochDate = message.utcTimestamp?.toEpochSecond()
            val uuid = UUID.randomUUID()
            // For example, "audio/mp4" gives "mp4", a value without the prefix stays unchanged,
            // and a null content type gives "amr".
            val audioType = message.audioContentType?.run{
                removePrefix("audio/")
            }?: "amr"
            val guid = "<guid>$uuid</guid>"
            // The languageCode element carries the message id.
            val languageCode = "<languageCode>${message.messageId }</languageCode>"
            // The plain-text element is escaped, while the HTML element wraps the raw
            // transcription in CDATA.
            val text = "<text>${escapeXml(message.transcription)}</text>"
            val htmlText = "<text-html> <![CDATA[${message.transcription}]]> </text-html>"

            val content =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><V2T>" + guid + "<transcription>" +
                        "<transcriptionProcessing> <provider/> <qos/> <technology>Computer</technology> <comment/> </transcriptionProcessing>" +
                        "<messageCount>1</messageCount> <isread>1</isread>" +
                        "<transcriptionMessage>$languageCode$text$htmlText<parsedText/>" +
                        "</transcriptionMessage>" +
                        "</transcription></V2T>"

            val bytes = fileUtil.readBytes(message.audioLocalFile)
            val messageId = message.messageId
            val transcription = message.transcription
            // A blank sender is named "anonymous" so the file name never starts with a dot.
            val from = if (message.from.isBlank()) {
                "anonymous"
            } else {
                message.from
            }
            // For example, from "5551234", epochDate 1700, messageId "m1.amr" and audioType "amr"
            // give "5551234.1700.m1"; a null timestamp puts "null" in the middle part.
            val generalFileName = "$from." + epochDate + "." + messageId.removeSuffix(".$audioType")
            return ExportInfo(bytes, messageId, transcription, epochDate, audioType, generalFileName, uuid, content)
        } catch (e: Exception) {
            Timber.tag("ExportMessages").e("Export error", Jargs.exception("Exception", e))
            return null
        }
    }

    /**
     * "&" is replaced first so the entities produced by the later replacements are not escaped
     * again. A null value stays null, and the template then writes the text "null".
     */
    private fun escapeXml(value: String?): String? =
        value?.replace("&", "&amp;")?.replace("<", "&lt;")?.replace(">", "&gt;")
}
