/*
 * Builds one token-refresh request from a TokenMetadata and an API key, sends it synchronously and
 * turns any non-success answer into an exception. The authorization header comes from the API key.
 * The permission bit set becomes a list of names. The metadata fields are copied into a
 * TokenPayload, along with the screen dpi read from the context at send time.
 */
package com.zaltevo.engage.core.repo.source

import android.content.Context
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.token.TokenDTO
import com.zaltevo.engage.core.network.token.TokenPayload
import com.zaltevo.engage.core.repo.model.TokenMetadata
import com.zaltevo.engage.core.util.Clock
import com.zaltevo.engage.core.util.log.L

/** Token refresh call of the Engage server (moved out of the merged com.google.firebase.platforminfo.c). */
internal class TokenNetworkSource(private val tokenDTO: TokenDTO) {
    fun refresh(context: Context, tokenMetadata: TokenMetadata, apiKey: String) {
        // TokenRepositoryImpl passes the registration's bearer as apiKey, so each registration is
        // refreshed under its own authorization.
        val authorization = NetworkServiceFactory.instance.getAuthorization(apiKey)
        // permissionDetails is a bit set: 1 contact, 2 calllog, 4 phone, 8 overlay. For example 5
        // gives ["contact", "phone"]; other bits are ignored.
        val permissions = ArrayList<String>().apply {
            if (tokenMetadata.permissionDetails and 1 == 1) add("contact")
            if (tokenMetadata.permissionDetails and 2 == 2) add("calllog")
            if (tokenMetadata.permissionDetails and 4 == 4) add("phone")
            if (tokenMetadata.permissionDetails and 8 == 8) add("overlay")
        }
        // execute() runs the call on the calling thread and waits for the answer, so refresh must
        // run off the main thread.
        val response = tokenDTO.refreshToken(
            authorization,
            TokenPayload(
                token = tokenMetadata.token,
                tokenType = tokenMetadata.tokenType,
                enabled = tokenMetadata.enabled,
                sdkVersion = tokenMetadata.sdkVersion,
                osVersion = tokenMetadata.osVersion,
                hasPermissions = tokenMetadata.hasPermissions,
                dpi = Clock.getDensityDpi(context).toString(),
                permissionDetails = permissions,
                deviceIdentifier = tokenMetadata.deviceIdentifier,
                platformIdentifier = tokenMetadata.platformIdentifier,
                carrierInfo = tokenMetadata.carrierInfo
            )
        ).execute()

        // Success only logs; any failure is logged and always ends in CommandFetchException.
        if (response.isSuccessful)
            L.d("Token Refreshed successfully.")
        else {
            // errorBody() may be null, in which case the log line ends with the text null.
            L.e("(${response.code()}) Token could not be refreshed.\n ${response.errorBody()?.string()}")
            val message = response.message()
            L.e(message)
            // Nothing in refresh catches this, so it reaches the caller; in TokenRepositoryImpl it
            // also skips the immediate analytics upload.
            throw CommandException.CommandFetchException(message, response.code())
        }
    }
}
