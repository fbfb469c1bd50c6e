/*
 * Kinds of server command that CommandsClient maps fetched names to.
 */
package com.zaltevo.engage.core.domain.model

sealed class Command {
    object RefreshTokenCommand : Command()
    object DisplayCommand : Command()
    object GetUndeliveredContentCommand : Command()
}
