/*
 * Config persistence; CredentialsStore saves the beacon identifier to its own preferences.
 */
package com.zaltevo.engage.core.repo

import android.content.Context

interface IEngageConfigRepository {
    fun saveBeaconIdentifier(context: Context, beaconIdentifier: String)
}
