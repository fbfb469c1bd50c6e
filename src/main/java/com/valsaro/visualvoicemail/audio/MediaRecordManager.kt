/*
 * Records a greeting from the microphone into an AMR narrowband file, with a length cap chosen by
 * greeting type. startRecording builds, configures and starts a new recorder on the IO dispatcher
 * and stores it in mediaRecorder. stopRecording later stops and releases that same recorder, so it
 * must only follow a successful startRecording.
 */
package com.valsaro.visualvoicemail.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import com.valsaro.visualvoicemail.api.model.GreetingType
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MediaRecordManager(val context: Context) {

    lateinit var mediaRecorder: MediaRecorder

    /**
     * Unknown greeting types get 0, which MediaRecorder treats as no duration limit.
     */
    fun getGreetingMaxDuration(greetingType: String): Int =
        when (greetingType) {
            GreetingType.Name.value -> {
                10
            }

            GreetingType.Personal.value -> {
                180
            }

            else -> 0
        }

    @Throws(IllegalArgumentException::class)
    suspend fun startRecording(
        filePath: String,
        greetingType: String,
        isScreenReaderActive: Boolean,
        onRecordMaxDurationReached: () -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // Each recording gets a new recorder, and stopRecording releases it afterwards; on S
            // and later the recorder is tied to the context.
            mediaRecorder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
            try {
            mediaRecorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(filePath)
                // The cap is converted from seconds to milliseconds; for example, Personal gives
                // 180 s, which becomes 180000 ms.
                setMaxDuration(
                    getGreetingMaxDuration(greetingType).toDuration(DurationUnit.SECONDS)
                        .toInt(DurationUnit.MILLISECONDS)
                )
                // When the cap is hit, the recorder reports it through its info listener; other
                // info codes are ignored.
                setOnInfoListener { _, what, _ ->
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        onRecordMaxDurationReached()
                    }
                }

                // prepare must come after all setters and before start.
                prepare()
            }
            // Give the screen reader time to finish speaking before recording starts
            if (isScreenReaderActive) delay(1000)
            mediaRecorder.start()
            } catch (e: Exception) {
                // On any failure the recorder is released before the exception is rethrown, so a
                // failed start leaves nothing to stop.
                mediaRecorder.release()
                throw e
            }
        }
    }

    @Throws(IllegalArgumentException::class)
    fun stopRecording() {
        // If startRecording never assigned mediaRecorder, this throws because the property is
        // lateinit.
        mediaRecorder.stop()
        mediaRecorder.release()
    }

}
