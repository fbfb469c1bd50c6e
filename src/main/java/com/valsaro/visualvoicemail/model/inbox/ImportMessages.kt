/*
 * Imports voicemails from a folder the user picks and stores them as Message rows through
 * DataRepository. importMessages runs on the IO dispatcher and calls getFilesFromFolder, then
 * loadTextAndAudioFiles to keep files with a matching name and a known type, then
 * setListOfMessagesToImport to pair each audio file with the text file of the same base name, then
 * insertBatchMessage. For each audio file, getMessageFromFiles reads sender, id and timestamp from
 * the dot-separated file name and reads the duration. It base64-encodes the audio, skips messages
 * whose checksum is already stored, and takes the transcription from the paired XML file. Errors
 * are logged and become null results or skipped files, so they do not reach the caller.
 */
package com.valsaro.visualvoicemail.model.inbox

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.documentfile.provider.DocumentFile
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.ContentStatus
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.SyncStatus
import com.valsaro.visualvoicemail.data.TranscriptionResult
import com.valsaro.visualvoicemail.data.TranscriptionStatus
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.FileUtil
import com.valsaro.visualvoicemail.utils.UtilityImpl
import java.io.FileNotFoundException
import java.io.IOException
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Create the [Message] list from files to import and insert into ROOM database
 */
class ImportMessages constructor(
    private val context: Context,
    private val dataRepository: DataRepository,
    private val metricOperations: MetricOperations,
    private val fileUtil: FileUtil
) {

    // regex followed by .amr or .mp3 or .mpeg or .txt
    private var regex = Regex("([0-9a-zA-Z]{9,15}).([0-9]{10}).([\\S]*).(txt|amr|mp3|mpeg)", RegexOption.IGNORE_CASE)

    /**
     * Get base64 encoded String from mp3 or amr audio file in device memory.
     */
    private fun getAudioBase64FromFile(audioFile: DocumentFile, contentResolver: ContentResolver? = null): String {
        // When no resolver is passed, the context's resolver is used; getMessageFromFiles forwards
        // its own optional resolver here.
        val resolver = contentResolver ?: context.contentResolver
        // A null stream and a missing file both give an empty byte array; only
        // FileNotFoundException is caught, so other read errors reach the catch in
        // getMessageFromFiles.
        val audioByteArray = try {
            resolver.openInputStream(audioFile.uri)?.use { it.readBytes() } ?: ByteArray(0)
        } catch (e: FileNotFoundException) {
            Timber.tag("ImportMessages")
                .e("Import error. Audio file URI leads to non-existing file", Jargs.exception("exception", e))
            ByteArray(0)
        }
        return UtilityImpl.getBase64String(audioByteArray)
    }

    /**
     * Get duration in seconds (rounded down to Int) from audio file.
     */
    private fun getDuration(mmr: MediaMetadataRetriever): Int {
        // The retriever reports duration as milliseconds in text, and it is truncated to whole
        // seconds, so "45900" gives 45; a missing key or non-numeric text gives 0.
        return try {
            val durationText =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val time = durationText?.toLong() ?: 0L
            if (time != 0L) {
                TimeUnit.MILLISECONDS.toSeconds(time).toInt()
            } else {
                0
            }
        } catch (e: Exception) {
            Timber.tag("ImportMessages")
                .e("Import error. Could not properly fetch/parse duration of audio file", Jargs.exception("exception", e))
            0
        }
    }

    /**
     * Get the file type in String based on file name and mime type
     */
    private fun getFileType(file: DocumentFile): String {
        val type = file.type.orEmpty()
        // Some providers report generic binary content, and then the last three characters of the
        // name decide the type: "x.mpeg" ends in "peg" and maps to audio/mpeg. An unknown ending
        // gives "", which neither validate method accepts.
        return if (type != "application/octet-stream") {
            type
        } else {
            when (file.name?.takeLast(3)) {
                "amr" -> "audio/amr"
                "mp3" -> "audio/mp3"
                "peg" -> "audio/mpeg"
                "txt" -> "text/plain"
                else -> ""
            }
        }
    }

    /**
     * Get metadata for imported Voicemail by parsing file name and reading mimetype.
     */
    private fun getImportVmMetadata(mmr: MediaMetadataRetriever, fileName: String): ImportVmMetaData {
        // Falls back to audio/amr when the retriever reports no mime type; this type is stored and
        // is also passed when the audio is saved.
        val audioContentType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            ?: "audio/amr"
        // The name is split on dots as sender, timestamp, then id parts:
        // "123456789012.1600000000.abc.amr" gives id "abc.amr". Parts after the fourth are
        // dropped, and a name with fewer than four parts throws, which getMessageFromFiles
        // catches.
        val metadataValues = fileName.split(".")
        var id = metadataValues[2] + "." + metadataValues[3]
        var from = metadataValues[0]
        // A 10-digit value is read as epoch seconds and padded with "000" to milliseconds, so
        // "1600000000" becomes 1600000000000 ms. Any other length is read as milliseconds, and
        // non-digits throw NumberFormatException.
        var utcTimestamp = if (metadataValues[1].length == 10) {
            OffsetDateTime.ofInstant(
                Instant.ofEpochMilli("${metadataValues[1]}000".toLong()),
                ZoneOffset.UTC
            )
        } else {
            OffsetDateTime.ofInstant(Instant.ofEpochMilli(metadataValues[1].toLong()), ZoneOffset.UTC)
        }
        // A 10-digit sender gets a leading "1", so "2125550100" becomes "12125550100"; other
        // lengths are kept as they are.
        if (from.length == 10) {
            from = "1$from"
        }
        return ImportVmMetaData(
            resourceUri = id,
            from = from,
            utcTimestamp = utcTimestamp,
            audioContentType = audioContentType,
            duration = getDuration(mmr)
        )
    }

    /**
     * Returns the node only when exactly one node matched and it is an element; zero or several
     * matches give null, so the caller does not have to pick between candidates.
     */
    private fun getNodeByTag(nodeList: NodeList): Element? {
        return if (nodeList.length == 1 && nodeList.item(0).nodeType == Node.ELEMENT_NODE) {
            (nodeList.item(0) as Element)
        } else {
            null
        }
    }

    /**
     * Get the transcription from text file in device memory.
     */
    private fun getVmTranscription(textFile: DocumentFile, contentResolver: ContentResolver? = null): String? {
        val resolver = contentResolver ?: context.contentResolver
        try {
            // getElementsByTagName searches all descendants, so a single <text> anywhere in the
            // document is taken first. The nested transcriptionMessage/text lookup is reached only
            // when there are zero or several <text> elements. Parse errors, including non-XML
            // content, are logged and give null, and so does a null stream.
            resolver.openInputStream(textFile.uri)?.use { inputStream ->
                val document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(inputStream)
                getNodeByTag(document.getElementsByTagName("text"))?.let {
                    return it.textContent
                }
                getNodeByTag(document.getElementsByTagName("transcriptionMessage"))?.let {
                    getNodeByTag(it.getElementsByTagName("text"))?.let { element ->
                        return element.textContent
                    }
                }
            }
        } catch (e: Exception) {
            Timber.tag("ImportMessages")
                .e("Import error. Text file could not be parsed", Jargs.exception("exception", e))
        }
        return null
    }

    /**
     * Read all files within folder provided, getting files details.
     */
    fun getFilesFromFolder(parentFile: DocumentFile): Array<DocumentFile>? {
        // Null means the folder is not a readable directory; importMessages turns this into a
        // count of 0.
        if (parentFile.isDirectory && parentFile.canRead()) {
            val files = parentFile.listFiles()
            Timber.tag("ImportMessages").d(
                "Loaded files from folder.",
                Jargs.int("Total of files", files.size)
            )
            return files
        }
        return null
    }

    /**
     * Gets voicemail details from file provided
     * @param audioFile to be imported
     * @param textFile to be imported
     * @param resolver used to read the files
     */
    suspend fun getMessageFromFiles(
        audioFile: DocumentFile,
        textFile: DocumentFile? = null,
        resolver: ContentResolver? = null
    ): Message? {
        Timber.tag("ImportMessages").d(
            "Files to import:",
            Jargs.string("audio file", audioFile.name), Jargs.string("text file (if exists)", textFile?.name)
        )

        // A new retriever is made for each call and released in the finally block, including on
        // the early null returns.
        val mmr = MediaMetadataRetriever()

        try {
            // If the data source cannot be set, the exception goes to the catch below and this
            // file yields null.
            mmr.setDataSource(context, audioFile.uri)
            val data = getImportVmMetadata(mmr, audioFile.name.orEmpty())
            // Metadata that isValidMetaData rejects stops the import of this file before its audio
            // is read.
            if (!data.isValidMetaData()) {
                return null
            }
            val audioFileString = getAudioBase64FromFile(audioFile, resolver)
            var audioChecksum = ""
            if (audioFileString.isNotBlank()) {
                // The MD5 is taken over the bytes of the base64 text, not the raw audio; it
                // becomes the message's audioChecksum and is the key for the duplicate check
                // below.
                audioChecksum = UtilityImpl.md5Checksum(audioFileString.toByteArray())
            }
            val messageExists =
                if (audioChecksum.isNotBlank()) {
                    // A blank checksum skips the lookup, so audio that could not be read is never
                    // treated as a duplicate.
                    dataRepository.getMessageByChecksum(audioChecksum) != null
                } else {
                    false
                }
            Timber.tag("ImportMessages").d(
                "import message",
                Jargs.string("audio_checksum", audioChecksum),
                Jargs.bool("messageExists", messageExists)
            )
            // Only messages already in the repository are found here. Two identical files in one
            // folder both pass, because nothing is inserted until the whole list is built.
            if (messageExists) {
                Timber.tag("ImportMessages").w(
                    "Import error. Voicemail trying to import is already in data repository. " +
                            "Skipping this import.",
                    Jargs.string("messageId", data.resourceUri)
                )
                return null
            }
            // The defaults describe a message with no transcript. They change to Success/Ready
            // only when the text file parses, so a text file that fails to parse still leaves
            // Failed/Blank with a null transcription.
            var importResult = TranscriptionResult.Failed
            var importStatus = TranscriptionStatus.Blank
            val transcription = textFile?.let {
                val vmTranscription = getVmTranscription(textFile, resolver)
                if (vmTranscription != null) {
                    importResult = TranscriptionResult.Success
                    importStatus = TranscriptionStatus.Ready
                } else {
                    Timber.tag("ImportMessages")
                        .d("Transcription is missing. Treating voicemail as Basic.")
                }
                vmTranscription
            }
            // The imported message is marked read, local, fully downloaded and not pending delete.
            // resourceUri and messageId both take the id from the file name, and the audio is
            // written to storage so that only its location is kept.
            val messageVm = Message(
                resourceUri = data.resourceUri,
                utcTimestamp = data.utcTimestamp,
                flag = Flags.Read.value,
                from = data.from,
                audioContentType = data.audioContentType,
                audioLocalFile = fileUtil.saveAndGetAudioFileLocation(
                    FileUtil.getFullPathTraditionalStorage(context, true),
                    data.resourceUri,
                    "${data.audioContentType}",
                    audioFileString
                ),
                transcription = transcription,
                transcriptionResult = importResult.value,
                transcriptionStatus = importStatus.value,
                vmSyncStatus = SyncStatus.Local.value,
                vmLocalContentStatus = ContentStatus.Full.value,
                messageId = data.resourceUri,
                duration = data.duration,
                deletePending = 0,
                audioChecksum = audioChecksum,
                audioStatus = AudioStatus.Downloaded.value
            )
            return messageVm
        } catch (e: Exception) {
            // Any failure, such as a malformed name reaching getImportVmMetadata, is logged with
            // the file name, and the file yields null instead of stopping the batch.
            Timber.tag("ImportMessages")
                .e(
                    "Import error. An error occurred trying to import voicemail",
                    Jargs.string("File Name", audioFile.name),
                    Jargs.exception("exception", e)
                )
        } finally {
            mmr.release()
        }
        return null
    }

    /**
     * Import convert the voicemails files selected into [Message] and insert in ROOM database
     * @param parentFile folder selected
     * @param resolver used to read the files
     */
    suspend fun importMessages(parentFile: DocumentFile, resolver: ContentResolver? = null): Int = withContext(Dispatchers.IO) {
        val fileList = getFilesFromFolder(parentFile) ?: return@withContext 0
        // The pair is destructured as (audio, text), in the order loadTextAndAudioFiles builds it.
        val (audioFileList, txtFileList) = loadTextAndAudioFiles(fileList)
        val importVmList = setListOfMessagesToImport(audioFileList, txtFileList, resolver)
        var totalRowsInserted = 0
        // The count returned by insertBatchMessage is both the result and the metric increment; an
        // empty list skips the insert and returns 0.
        if (importVmList.size > 0) {
            totalRowsInserted = dataRepository.insertBatchMessage(importVmList)
            metricOperations.incrementMetricCounter("messages.import.count", totalRowsInserted)
        } else {
            Timber.tag("ImportMessages").e(
                "Import error. No files to import."
            )
        }
        return@withContext totalRowsInserted
    }

    /**
     * Loads all valid files, based on file name and type
     */
    fun loadTextAndAudioFiles(fileList: Array<DocumentFile>): Pair<MutableList<DocumentFile>, MutableList<DocumentFile>> {
        val txtFileList = mutableListOf<DocumentFile>()
        val audioFileList = mutableListOf<DocumentFile>()
        // A file is kept only if its name matches the pattern and its type is known. Text is
        // checked before audio, and anything else is dropped without a log of its own.
        for (file in fileList) {
            val isValidFile = validFileName(file.name)
            val fileType = getFileType(file)
            val isTextFile = validateTextFileType(fileType)
            if (isValidFile) {
                if (isTextFile) {
                    txtFileList.add(file)
                } else if (validateAudioFileType(fileType)) {
                    audioFileList.add(file)
                }
            }
        }
        Timber.tag("ImportMessages").d(
            "Valid audio and text files identified.",
            Jargs.int("Total audio files", audioFileList.size),
            Jargs.int("Total text files", txtFileList.size)
        )
        return Pair(audioFileList, txtFileList)
    }

    /**
     * Sets valid files for import based on file name and type.
     */
    suspend fun setListOfMessagesToImport(
        audioFileList: MutableList<DocumentFile>,
        txtFileList: MutableList<DocumentFile>,
        resolver: ContentResolver? = null
    ): List<Message> {
        var importMessagesList = mutableListOf<Message>()
        try {
            // Both lists are sorted by full name with case-sensitive String comparison, so equal
            // base names line up at the heads of the lists for the merge below.
            txtFileList.sortWith { first, second -> first.name.orEmpty().compareTo(second.name.orEmpty()) }
            audioFileList.sortWith { first, second -> first.name.orEmpty().compareTo(second.name.orEmpty()) }
            // This merge walks both heads by base name. With texts [a, c] and audio [a, b, c], a
            // is paired, then b is imported alone and text c is put back, then c is paired. The
            // loop ends when either list is empty.
            while (txtFileList.size > 0 && audioFileList.size > 0) {
                val textFile = txtFileList.removeAt(0)
                val audioFile = audioFileList.removeAt(0)

                // Audio at or above MAX_ROOM_BLOB_STRING is counted and skipped, and its text is
                // put back to be compared with the next audio. If that text's name then sorts
                // below the next audio, the text is discarded in the last branch.
                if (audioFile.length() >= Constants.MAX_ROOM_BLOB_STRING) {
                    metricOperations.incrementMetricCounter("audio.notSaved")
                    val audioFileName = nameWithoutExtension(
                        audioFile.name.orEmpty()
                    )
                    Timber.tag("ImportMessages").w(
                        "audioFile size is more than or equal to 2MB. " +
                                "Cannot add to ROOM database as BLOB",
                        Jargs.string("audioFile Name", audioFileName),
                        Jargs.long("audioFile size", audioFile.length()),
                        Jargs.int("audioFileList", txtFileList.size),
                        Jargs.int("txtFileList", audioFileList.size)
                    )
                    txtFileList.add(0, textFile)
                    continue
                }
                val textFileName =
                    nameWithoutExtension(textFile.name.orEmpty())
                val audioFileName =
                    nameWithoutExtension(audioFile.name.orEmpty())
                if (textFileName == audioFileName) {
                    val vmObject =
                        getMessageFromFiles(audioFile, textFile, resolver)
                    if (vmObject != null) {
                        importMessagesList.add(vmObject)
                    }
                } else if (textFileName > audioFileName) {
                    // The text sorts after this audio, so the audio has no transcript and is
                    // imported alone; the text goes back to the front for the next audio.
                    txtFileList.add(0, textFile)
                    getMessageFromFiles(audioFile, null, resolver)?.let { importMessagesList.add(it) }
                    Timber.tag("ImportMessages")
                        .d(
                            "No import text file for corresponding audio",
                            Jargs.string("audioFileName", audioFileName)
                        )
                } else {
                    // The text has no matching audio, so the audio goes back to the front and the
                    // text is dropped without being imported.
                    audioFileList.add(0, audioFile)
                    Timber.tag("ImportMessages").d(
                        "Unexpected case. No import audio for corresponding text file.",
                        Jargs.string("textFileName", textFileName)
                    )
                }
            }
            // including all audio files without transcription
            Timber.tag("ImportMessages")
                .d(
                    "Audio files without transcription.",
                    Jargs.int("audioFileList", audioFileList.size)
                )

            // Audio files left after the text list runs out are imported without transcripts, with
            // the same size check.
            while (audioFileList.size > 0) {
                val textFile = null
                val audioFile = audioFileList.removeAt(0)

                if (audioFile.length() >= Constants.MAX_ROOM_BLOB_STRING) {
                    metricOperations.incrementMetricCounter("audio.notSaved")
                    val audioFileName = nameWithoutExtension(
                        audioFile.name.orEmpty()
                    )
                    Timber.tag("ImportMessages").w(
                        "audioFile size is more than or equal to 2MB. " +
                                "Cannot add to ROOM database as BLOB",
                        Jargs.string("audioFile Name", audioFileName),
                        Jargs.long("audioFile size", audioFile.length())
                    )
                    continue
                }
                val vmObject =
                    getMessageFromFiles(audioFile, textFile, resolver)
                if (vmObject != null) {
                    importMessagesList.add(vmObject)
                }
            }
        } catch (e: IOException) {
            Timber.tag("ImportMessages")
                .e("Import error. Read files failed.", Jargs.exception("exception", e))
        } catch (e: NoSuchElementException) {
            Timber.tag("ImportMessages")
                .w("Import error. No audio for corresponding text file.", Jargs.exception("exception", e))
        } catch (e: Exception) {
            Timber.tag("ImportMessages")
                .e("Import error. Files check failed.", Jargs.exception("exception", e))
        }
        Timber.tag("ImportMessages").d(
            "Voicemail messages ready to import.",
            Jargs.int("importVMList size", importMessagesList.size)
        )
        return importMessagesList
    }

    /**
     * Check whether a file name is valid
     */
    fun validFileName(textFileName: String?): Boolean {
        // matches needs the whole name to match: 9 to 15 alphanumerics, 10 digits, a run of
        // non-space characters, then txt, amr, mp3 or mpeg, ignoring case. The unescaped dots in
        // the pattern match any character, and a null name is checked as "" and fails.
        val result = regex.matches(textFileName.orEmpty())
        if (!result) {
            Timber.tag("ImportMessages").e(
                "Import error. File name is not valid.",
                Jargs.string("exception", "Files must be in the following format *.*.*.amr|mp3|txt"),
                Jargs.string("currentName", textFileName)
            )
        }
        return result
    }

    /**
     * Check file type based on string provided
     */
    fun validateAudioFileType(audioFileType: String): Boolean {
        // These strings match what getFileType returns for the .amr, .mp3 and .mpeg endings, as
        // well as any provider that reports them directly.
        return (audioFileType == "audio/amr" || audioFileType == "audio/mp3"
                || audioFileType == "audio/mpeg")
    }

    /**
     * Check file type based on string provided
     */
    fun validateTextFileType(textFileType: String): Boolean {
        return (textFileType == "text/plain")
    }

    /**
     * Get file name without extension
     */
    private fun nameWithoutExtension(name: String): String {
        // Only the last extension is removed, so "a.b.c.amr" becomes "a.b.c" and its text file
        // compares equal to it; a name without dots is returned whole.
        return name.substringBeforeLast(".", name)
    }
}
