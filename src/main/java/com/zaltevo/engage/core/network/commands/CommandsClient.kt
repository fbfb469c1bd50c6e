package com.zaltevo.engage.core.network.commands

import com.zaltevo.engage.core.domain.model.Command
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.util.log.L
import java.util.Locale

/** Fetches the device's commands (moved out of the merged com.appdynamics...private_.b2). */
class CommandsClient(private val dto: CommandsDTO) {
    fun fetch(pushToken: String, apiKey: String): List<Command> {
        val result = dto.getCommands(NetworkServiceFactory.buildAuthHeader(apiKey), pushToken).execute()
        if (result.isSuccessful) {
            // A successful response with no body or no command array gives an empty list, not an
            // error.
            val responseCommands = result.body()?.commands
            if (responseCommands == null) {
                L.i("Commands in response was null. Returning empty list")
                return emptyList()
            }
            return responseCommands.map {
                // Names are matched without regard to case, using Locale.US so the device locale
                // can't change the result. One unknown name throws and discards the whole list.
                when (it.lowercase(Locale.US)) {
                    "refreshtoken" -> Command.RefreshTokenCommand
                    "getremoteconfig" -> Command.DisplayCommand
                    "getundeliveredcontent" -> Command.GetUndeliveredContentCommand
                    else -> throw CommandException.EmptyResponseException("Unknown command: $it")
                }
            }
        }
        // Every unsuccessful response is logged and then throws CommandFetchException.
        L.e("(${result.code()}) Commands could not be fetched.\n ${result.errorBody()?.string()}")
        val message = result.message()
        L.e(message)
        throw CommandException.CommandFetchException(message, result.code())
    }
}
