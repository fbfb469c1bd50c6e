package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.PushMessage
import com.zaltevo.engage.core.network.undeliveredcontent.UndeliveredContentClient
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.util.log.L

internal class CallHomeNotifier(
    private val platformInfo: UndeliveredContentClient,
    private val mapper: ParsePushMessageUseCase,
    private val notifier: ProcessContentPush
) : SyncUseCase<Context, Unit>() {

    private val repository: CredentialsProvider = CredentialsProvider.instance

    /**
     * Only ChallengeStartMessage is dispatched; other message types are ignored.
     */
    override fun doWork(context: Context) {
        try {
            platformInfo.fetch(repository.getPushToken(context),
                repository.getBearer(context)).forEach { it ->
                mapper.doWork(it).also { message ->
                    when (message) {
                        is PushMessage.ChallengeFinishMessage, is PushMessage.Unknown -> {}
                        is PushMessage.ChallengeStartMessage -> {
                            // Handled asynchronously with no callback, so the loop does not wait
                            // for each message.
                            notifier.executeAsync(ProcessContentPush.Params(
                                context = context,
                                pushMessage = message,
                                deliveryMethod = "Call Home"
                            ), null)
                        }
                    }
                }
            }
        } catch (tf: CommandException) {
            // Only CommandException is caught, and other exceptions reach the caller. A
            // CommandException mid-loop skips the remaining messages.
            L.e(tf.message)
        }
    }
}
