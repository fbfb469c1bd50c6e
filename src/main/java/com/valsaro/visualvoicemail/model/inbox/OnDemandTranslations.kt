/*
 * Serves translation language lists, language name and code lookups, menu checks, and a flow that
 * asks the server to translate or re-transcribe one stored voicemail. The flow emits a loading
 * status and loads the message from the repository. It then runs two coroutines at once: one waits
 * on a shared push notification stream for that message, and the other calls the repository to set
 * the transcript language. The API result decides the next step. On failure the push wait is
 * cancelled and the API status is emitted. On success the flow waits for the push result and emits
 * it. Errors from either path bump a metric counter chosen by the operation type.
 */
package com.valsaro.visualvoicemail.model.inbox

import android.content.Context
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.data.TranscriptionResult
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.fcm.VVMFirebaseMessagingHandler
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.account.AccountBundle
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate.Transcribe
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate.Translate
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.LanguageListUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlin.time.Duration.Companion.seconds

@OpenForTesting
class OnDemandTranslations(
    private val applicationContext: Context,
    val vmRepository: VMRepository,
    private val myAccount: AccountBundle,
    val metricOperations: MetricOperations,
    val vvmFirebaseMessagingHandler: VVMFirebaseMessagingHandler
) {

    /**
     * Reverse of getLanguageCode: finds the language name whose mapped code equals languageCode in
     * the same translation language map.
     */
    fun getLanguage(languageCode: String): String? = LanguageListUtil.getKeyByValue(
        LanguageListUtil.getTranslationLanguages(applicationContext), languageCode
    )

    fun getTranslationLanguages(): List<String> {
        val languages = LanguageListUtil.getTranslationLanguages(applicationContext)
        val engUS = applicationContext.resources.getStringArray(R.array.enUS).getOrNull(0)
        val spanish = applicationContext.resources.getStringArray(R.array.esUS).getOrNull(0)
        val original = applicationContext.resources.getStringArray(R.array.original).getOrNull(0)
        val keysToMove = listOf(engUS, spanish)
        // Keys equal to the first entry of the enUS or esUS array sort as -1 and come first; ties
        // are then ordered by key. The key equal to the first original entry is dropped. For
        // example, if those entries are English, Spanish and Original, the keys [French, Spanish,
        // Original, English] become [English, Spanish, French]. If an array is empty, getOrNull
        // gives null, which matches no key, so nothing is moved or dropped for that array.
        return languages.entries.sortedWith(compareBy({ if (it.key in keysToMove) -1 else 1 },
            { it.key })).filter { it.key != original  }.map { it.key }
    }

    /**
     * operationType only picks the metric name and which failure status is emitted. The empty
     * languageCode default matches what getLanguageCode returns for an unknown name.
     */
    suspend fun doVoiceMailTranslationOrTranscribe(
        messageId: Long,
        languageCode: String = "",
        operationType: TranscribeOrTranslate =  Translate
    ): Flow<Int> = channelFlow {
        // channelFlow lets the async children below call send on the same channel from their own
        // coroutines.
        withContext(Dispatchers.IO) {
            send(TranslationApiResponseStatus.Loading.value)
            val message = vmRepository.getMessage(messageId)
            // With no local message, no API call is made and no push wait is started.
            if (message == null) {
                send(TranslationApiResponseStatus.ResourceNotFoundOnLocal.value)
                return@withContext
            }

            // Wait for push notification
            val pnsJob = async {
                try {
                    // If no matching push arrives within MAX_COUNT_DOWN_THRESHOLD seconds, a
                    // TimeoutCancellationException is thrown and handled by the catch below.
                    withTimeout(Constants.MAX_COUNT_DOWN_THRESHOLD.seconds) {

                        // If no push arrives after 7000 ms, an interim PnsTakingSeveralMinutes
                        // status is emitted. The caller can therefore see it before the final
                        // status. It is cancelled when the push arrives or when the timeout
                        // cancels this block.
                        val minPnsExpectedTimeout = async {
                            delay(7000)
                            send(TranslationApiResponseStatus.PnsTakingSeveralMinutes.value)
                        }

                        val vmttPushNotification = VVMFirebaseMessagingHandler.vmttPushNotificationSharedFlow.first { vmttPushNotification ->
                            // make sure the PNS is for the message we requested
                            vmttPushNotification.getChangedObjectId() == message.messageId
                        }
                        minPnsExpectedTimeout.cancel()
                        Timber.tag("OnDemandTranslations").d(
                            "Push VMTT CB"
                        )
                        // The push is handed to the handler before Success is reported.
                        vvmFirebaseMessagingHandler.handleVMTranslation(vmttPushNotification)
                        return@withTimeout TranslationApiResponseStatus.Success.value
                    }
                } catch (e: Exception) {
                    // A plain cancellation, such as pnsJob.cancel() below, is rethrown so that it
                    // counts no error metric. A timeout is also a CancellationException, which is
                    // why it is excluded here.
                    if (e is CancellationException && e !is TimeoutCancellationException) throw e
                    when (operationType) {
                        Transcribe -> {
                            metricOperations.incrementMetricCounter("translations.retranscribe.error")
                        }

                        Translate -> {
                            metricOperations.incrementMetricCounter("translations.ondemand.error")
                        }
                    }

                    // A timeout, or a NoSuchElementException from first on a flow that ends with
                    // no match, becomes a failed status. Any other exception is logged and
                    // rethrown, which ends the flow with that exception.
                    if (e is TimeoutCancellationException || e is NoSuchElementException) {
                        Timber.tag("OnDemandTranslations").i("Push VMTT not received")
                        return@async when (operationType) {
                            Transcribe -> {
                                TranslationApiResponseStatus.TranscriptionFailed.value
                            }

                            Translate -> {
                                TranslationApiResponseStatus.TranslationFailed.value
                            }
                        }
                    } else {
                        Timber.tag("OnDemandTranslations").e(
                            "Cause Exception while waiting for Translation PNS",
                            Jargs.exception("Unexpected exception", e)
                        )
                        throw e
                    }
                }
            }

            // Make api call
            val apiJob = async {
                val result = vmRepository.updateVmTranscriptLang(message.messageId, languageCode)

                Timber.tag("OnDemandTranslations").d("transcript api call complete")
                val apiResponse = when (result.status) {
                    ApiResult.Status.SUCCESS -> {
                        Timber.tag("OnDemandTranslations").d("VM Lang Set success")
                        TranslationApiResponseStatus.Success.value
                    }

                    ApiResult.Status.ERROR -> {
                        Timber.tag("OnDemandTranslations").i("Error: VM Lang, ${result.code}")

                        when (operationType) {
                            Transcribe -> {
                                metricOperations.incrementMetricCounter("translations.retranscribe.error")
                            }

                            Translate -> {
                                metricOperations.incrementMetricCounter("translations.ondemand.error")
                            }
                        }

                        // For a 404, an expired message maps to ResourceNotFoundOnServer.
                        // Otherwise a translate request means the voicemail language was not
                        // detected, and a transcribe request maps to TranscriptionFailed.
                        if (result.code == 404) {
                            if (message.isExpired()) {
                                TranslationApiResponseStatus.ResourceNotFoundOnServer.value
                            } else {
                                when (operationType) {
                                    Transcribe -> {
                                        TranslationApiResponseStatus.TranscriptionFailed.value
                                    }

                                    Translate -> {
                                        TranslationApiResponseStatus.TranslationVmLanguageNotDetected.value
                                    }
                                }
                            }

                        } else {
                            when (operationType) {
                                Transcribe -> {
                                    TranslationApiResponseStatus.TranscriptionFailed.value
                                }

                                Translate -> {
                                    TranslationApiResponseStatus.TranslationFailed.value
                                }
                            }
                        }
                    }

                    // No metric counter is incremented for a missing network.
                    ApiResult.Status.NoNetworkConnection -> {
                        TranslationApiResponseStatus.NoNetworkConnection.value
                    }
                }
                Timber.tag("OnDemandTranslations").d("transcript api call result", Jargs.type("result", result.status.value))
                return@async apiResponse
            }


            //wait for translation api call.
            // If api call failed, return failure to callback
            // If api call success, wait for pns call from backend and return pns response to callback
            val apiJobIntValue = apiJob.await()
            // Any non-success API status is final. The push wait is cancelled, so its error metric
            // does not count the same failure again.
            if (apiJobIntValue != TranslationApiResponseStatus.Success.value) {
                Timber.tag("OnDemandTranslations").d("Translation api failed. pushNotificationReceive cancel")
                pnsJob.cancel()
                send(apiJobIntValue)
            } else {
                Timber.tag("OnDemandTranslations").d("Translation api success. Waiting for PNS")
                // The final status here comes from the push path: Success, or a failed status on
                // timeout.
                val pnsJobIntValue = pnsJob.await()
                send(pnsJobIntValue)
            }

        }
    }

    /**
     * Returns an empty string when the name is not in the translation language map.
     */
    fun getLanguageCode(language: String): String =
        LanguageListUtil.getTranslationLanguages(applicationContext)[language] ?: ""


    fun isMenuTranscribeOptionAvailable(message: Message?): Boolean {
        if (message == null) return false
        // Re-transcribe is offered only for server voicemails whose transcription is not already a
        // success.
        return message.isServerVoiceMail() && message.transcriptionResult != TranscriptionResult.Success.value
    }

    fun isMenuTranslateOptionAvailable(message: Message?): Boolean {
        // MVNO users never get the translate option, whatever the message is.
        if (Constants.IS_MVNO_USER) return false
        if (message != null) {
            return message.isServerVoiceMail()
        }
        return false
    }
}
