/*
 * Stores voicemail and greeting audio as files under app-specific external storage folders. Each
 * file is named by an id plus a subtype taken from the content type. The suspend entry points
 * switch to the IO dispatcher, pick the folder through getFullPathTraditionalStorage, decode the
 * Base64 payload and pass the bytes to saveAndGetAudioFileLocation. That method reports a file it
 * cannot open as an empty path instead of throwing. Other helpers copy a saved file into a
 * temporary file, turn a file into a content uri through FileProvider, read bytes back, look up a
 * saved greeting's path and delete files by path.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.net.Uri
import android.util.Base64

import androidx.core.content.FileProvider

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileUtil {
    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and nothing here catches
     * it, so the caller gets the exception.
     */
    suspend fun saveAndGetVoicemailAudioFilePath(
        context: Context,
        messageId: String,
        audioContentType: String,
        base64Bytes: ByteArray
    ) = withContext(Dispatchers.IO) {
        saveAndGetAudioFileLocation(
            getFullPathTraditionalStorage(context, true),
            messageId,
            audioContentType,
            Base64.decode(base64Bytes, Base64.DEFAULT)
        )
    }

    /**
     * With the default content type the greeting is saved as "<greetingId>.amr" in the Greetings
     * folder.
     */
    suspend fun saveAndGetGreetingsAudioFilePath(
        context: Context,
        greetingId: String,
        audioContentType: String = "audio/amr",
        base64Bytes: ByteArray
    ) = withContext(Dispatchers.IO) {
        saveAndGetAudioFileLocation(
            getFullPathTraditionalStorage(context, isVoicemail = false),
            greetingId,
            audioContentType,
            Base64.decode(base64Bytes, Base64.DEFAULT)
        )
    }

    /**
     * Writes the audio bytes to a file in parentFile and returns its absolute path,
     * or an empty string when the file could not be created.
     */
    fun saveAndGetAudioFileLocation(
        parentFile: File,
        fileNameWithoutExtension: String,
        audioContentType: String,
        rawBytes: ByteArray
    ): String {
        var audioFilePath = ""
        // mkdirs runs only when the folder is missing; if it fails, nothing is written and the
        // empty path is returned.
        if (parentFile.exists() || parentFile.mkdirs()) {
            // For example, messageId "42" with "audio/wav" gives "42.wav"; a type without the
            // "audio/" prefix, such as "amr", is used whole, giving "42.amr".
            val unutilizedFileName =
                "${fileNameWithoutExtension}.${audioContentType.removePrefix("audio/")}"
            val targetFile = File(parentFile, unutilizedFileName)
            // A name containing ".." or path separators can resolve outside parentFile; such names
            // return the empty path without writing anything.
            if (!isInsideFolder(parentFile, targetFile)) {
                return audioFilePath
            }
            Timber.tag(TAG).d(
                "audioFilePathCreated",
                Jargs.string("fileName", unutilizedFileName),
                Jargs.string("fullPath", targetFile.absolutePath)
            )
            try {
                // use closes the stream even if write throws; only FileNotFoundException is caught
                // below, so other IOExceptions reach the caller.
                FileOutputStream(targetFile).use { it.write(rawBytes) }
                Timber.tag(TAG)
                    .d("audioFileCreated", Jargs.string("fileName", unutilizedFileName))
                audioFilePath = targetFile.absolutePath
            } catch (fileNotFoundException: FileNotFoundException) {
                // the file could not be opened, so the path stays empty
            }
        }
        return audioFilePath
    }

    private fun isInsideFolder(parentFile: File, targetFile: File): Boolean = try {
        // Adding the separator stops a sibling folder such as "Voicemails2" from passing the
        // prefix test for "Voicemails"; canonicalPath resolves ".." and symbolic links before the
        // comparison.
        targetFile.canonicalPath.startsWith(parentFile.canonicalPath + File.separator)
    } catch (ioException: IOException) {
        false
    }

    fun saveAndGetAudioFileLocation(
        parentFile: File,
        fileNameWithoutExtension: String,
        audioContentType: String,
        audioBase64: String
    ): String {
        // Decodes with the same flags as the ByteArray entry points, so both payload forms give
        // identical files.
        val decodedAudioBytes =
            Base64.decode(audioBase64, Base64.DEFAULT)
        return saveAndGetAudioFileLocation(
            parentFile,
            fileNameWithoutExtension,
            audioContentType,
            decodedAudioBytes
        )
    }

    /**
     * Copies the audio file into a temporary file in parentFile and returns it, or null on failure.
     */
    fun createTempAudioFile(
        audioFilePath: String?,
        parentFile: File,
        audioName: String?,
        contentType: String?
    ): File? {
        // The mkdirs result is ignored; if the folder still does not exist, createTempFile throws
        // IOException, which is caught and logged below.
        parentFile.mkdirs()
        val originalFile = audioFilePath?.let { File(it) }

        if (originalFile != null && !audioName.isNullOrBlank()) {
            try {
                // createTempFile needs a prefix of at least three characters, otherwise it throws
                // IllegalArgumentException, which the IOException handler does not catch; a null
                // suffix gives ".tmp".
                val tempFile = File.createTempFile(
                    audioName,
                    contentType?.let { ".${it.removePrefix("audio/")}" },
                    parentFile
                )
                originalFile.copyTo(tempFile, overwrite = true)
                // The temporary file is removed only when the VM exits normally, so until then
                // callers own its lifetime.
                tempFile.deleteOnExit()
                return tempFile
            } catch (ex: IOException) {
                Timber.tag(TAG)
                    .e("Creating temporary audio file exception", Jargs.exception("error", ex))
            }
        }
        return null
    }

    /**
     * Returns the content uri of the specific file
     */
    fun getUriForAudioFile(context: Context, file: File): Uri {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(
            context, "${context.packageName}.audioTextShareProvider", file
        )
    }

    /**
     * A null path yields an empty array, but a non-null path to a missing file makes readBytes
     * throw.
     */
    fun readBytes(audioFilePath: String?): ByteArray {
        return audioFilePath?.run {
            File(this).readBytes()
        } ?: ByteArray(0)
    }

    /**
     * Delete file from filepath.
     * @param filePath the absolute path of the file to be deleted.
     */
    fun deleteFile(filePath: String?) {
        Timber.tag(TAG).d("DeleteFile Path $filePath")
        // A null or empty path is still logged first and then ignored.
        if(filePath.isNullOrEmpty()) return
        val file = File(filePath)

        //If file not exist, log and return
        if (!file.exists()) {
            Timber.tag(TAG)
                .d(filePath, Jargs.bool("isExist", false))
            return
        }

        //if file exist, delete the file and log the status.
        val isDeleted = file.delete()
        Timber.tag(TAG).d(filePath, Jargs.bool("isDeleted", isDeleted))
    }

    companion object {
        private const val VOICEMAILS_LOCATION = "/Voicemails/"
        private const val GREETING_LOCATION = "/Greetings/"
        private const val TAG = "FileUtil"
        /**
         * Both prefixes are stripped, so "audio/amr" and ".amr" both map to "<greetingId>.amr"; an
         * empty string means no such greeting file exists.
         */
        fun getFilePath(context: Context, greetingId: String, contentType: String): String {
            val greetingsDir = getFullPathTraditionalStorage(context, false)
            val fileName = "$greetingId.${contentType.removePrefix("audio/").removePrefix(".")}"
            val targetFile = File(greetingsDir, fileName)
            return if (targetFile.exists()) targetFile.absolutePath else ""
        }

        /**
         * Returns the full path of the location where voicemail/greetings are stored
         */
        fun getFullPathTraditionalStorage(
            context: Context,
            isVoicemail: Boolean
        ): File {
            // The folder names start and end with slashes, which File's parent-child constructor
            // normalises into a single child folder.
            val externalFilesDir = context.getExternalFilesDir(null)
            return if (isVoicemail) File(externalFilesDir, VOICEMAILS_LOCATION) else File(
                externalFilesDir,
                GREETING_LOCATION
            )
        }
    }
}
