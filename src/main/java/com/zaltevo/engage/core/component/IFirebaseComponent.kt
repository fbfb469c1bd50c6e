package com.zaltevo.engage.core.component

import android.content.Context

/** Optional component that lets the SDK run its own Firebase app and read its push token. */
interface IFirebaseComponent {
    fun initialize(context: Context)
    fun getToken(context: Context): String?
}
