/*
 * Fetches pending server commands using the stored push token and bearer, then acts on each
 * command. execute needs a non-null push token and a non-empty bearer before it calls
 * commandSource.load. It hands the loaded list to processCommands, while a CommandException is
 * logged and no command runs. For every command, processCommands performs the command's action and
 * stashes a ConnectionEvent keyed by the configured beaconId. Events are only stashed here and are
 * not stored.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.domain.model.Command
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.repo.source.TokenRemoteSource
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L
import java.util.UUID

/**
 * Process commands
 *
 * @see IAnalyticsManager
 * @see Command
 */
internal class ProcessCommandsUseCase(
    private val commandSource: TokenRemoteSource,
    private val tokenRefresher: RefreshTokenUseCase,
    private val analyticsManager: IAnalyticsManager,
    private val callHomeNotifier: CallHomeNotifier
) : AsyncUseCase<Context, Unit>(executor = Globals.executor) {
    /**
     * The credentials come from the shared CredentialsProvider instance at construction time and
     * are not passed in like the other dependencies.
     */
    private val credentials: CredentialsProvider = CredentialsProvider.instance

    override fun execute(params: Context) {
        L.v("Checking new commands..")
        // Both credentials are read with the application context, whatever context the caller
        // passed in.
        val deviceToken = credentials.getPushToken(params.applicationContext)
        val clientSecret = credentials.getBearer(params.applicationContext)
        if (deviceToken == null) {
            L.d("Token is null. Skipping command check")
            return
        }
        if (clientSecret.isEmpty()) {
            L.d("Api key is empty. Skipping command check")
            return
        }
        try {
            val commands = commandSource.load(deviceToken, clientSecret)
            processCommands(params, commands)
        } catch (e: CommandException) {
            L.e(e.message, e)
        }
    }

    fun processCommands(context: Context, commands: List<Command>) {
        // Commands run one after another in list order on this thread. Because the token refresh
        // and callHomeNotifier.doWork run synchronously, each later command waits for them to
        // finish.
        for (command in commands) {
            when (command) {
                // Each command maps to its own event status: refresh token is 1, undelivered
                // content is 2, unknown is 3 and display is 4.
                Command.RefreshTokenCommand -> {
                    L.v("Command - refresh token")
                    tokenRefresher.execute(RefreshTokenUseCase.RefreshParams(context, null, true))
                    // Without a config, a fresh UUID is generated for each command, so events from
                    // one run share no id.
                    val telemetryId = EngageAppParams.engageConfig?.beaconId
                        ?: UUID.randomUUID().toString()
                    analyticsManager.stashEvent(
                        TelemetryEvent(telemetryId,null,Event.ConnectionEvent.ConnectionEventStatus1()))
                }
                Command.GetUndeliveredContentCommand -> {
                    L.v("Command - undelivered content")
                    // doWork is called directly on this thread, and the event is stashed only
                    // after it returns.
                    callHomeNotifier.doWork(context)
                    val telemetryId = EngageAppParams.engageConfig?.beaconId
                        ?: UUID.randomUUID().toString()
                    analyticsManager.stashEvent(
                        TelemetryEvent(telemetryId,null,Event.ConnectionEvent.ConnectionEventStatus2()))
                }
                Command.DisplayCommand -> {
                    Handler(Looper.getMainLooper()).post {
                    }

                    val telemetryId = EngageAppParams.engageConfig?.beaconId
                        ?: UUID.randomUUID().toString()
                    analyticsManager.stashEvent(
                        TelemetryEvent(telemetryId,null,Event.ConnectionEvent.ConnectionEventStatus4()))
                }
                else -> {
                    // Any command that matches none of the three objects above ends up here and is
                    // still recorded with status 3.
                    L.v("Command - unknown command")
                    val telemetryId = EngageAppParams.engageConfig?.beaconId
                        ?: UUID.randomUUID().toString()
                    analyticsManager.stashEvent(
                        TelemetryEvent(telemetryId,null,Event.ConnectionEvent.ConnectionEventStatus3()))
                }
            }
        }
    }
}
