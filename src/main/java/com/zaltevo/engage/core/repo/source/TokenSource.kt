package com.zaltevo.engage.core.repo.source

import android.content.Context
import com.zaltevo.engage.core.repo.CredentialsStore

/** The push token the SDK last saw (token local source). */
class TokenSource {
    fun save(context: Context, token: String) = CredentialsStore.setPushToken(context, token)

    fun fetchToken(context: Context): String? = CredentialsStore.getPushToken(context)
}
