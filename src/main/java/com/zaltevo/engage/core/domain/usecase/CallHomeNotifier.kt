/*
 * Pulls content that never arrived by push, using the stored push token and bearer, and replays it
 * through the normal push path. Each fetched item is parsed into a PushMessage. Only
 * challenge-start messages are handed to ProcessContentPush asynchronously, tagged with the "Call
 * Home" delivery method. Finish and unknown messages are dropped.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.PushMessage
import com.zaltevo.engage.core.network.undeliveredcontent.UndeliveredContentClient
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.util.log.L

internal class CallHomeNotifier(
    private val undeliveredContentClient: UndeliveredContentClient,
    private val mapper: ParsePushMessageUseCase,
    private val processContentPush: ProcessContentPush
) : SyncUseCase<Context, Unit>() {

    private val credentials: CredentialsProvider = CredentialsProvider.instance

    override fun doWork(context: Context) {
        try {
            undeliveredContentClient.fetch(credentials.getPushToken(context),
                credentials.getBearer(context)).forEach { it ->
                mapper.doWork(it).also { message ->
                    when (message) {
                        is PushMessage.ChallengeFinishMessage, is PushMessage.Unknown -> {}
                        is PushMessage.ChallengeStartMessage -> {
                            processContentPush.executeAsync(ProcessContentPush.Params(
                                context = context,
                                pushMessage = message,
                                deliveryMethod = "Call Home"
                            ), null)
                        }
                    }
                }
            }
        } catch (e: CommandException) {
            // A CommandException from the fetch or the parser ends the loop, so items after the
            // failing one are not processed on this run.
            L.e(e.message)
        }
    }
}
