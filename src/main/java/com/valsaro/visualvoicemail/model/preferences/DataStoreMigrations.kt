package com.valsaro.visualvoicemail.model.preferences

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.SharedPreferencesMigration

/** Data Store Migrations */
internal fun dataStoreMigrations(ctx: Context) = listOf<DataMigration<Preferences>>(SharedPreferencesMigration(ctx, "com.elvalin.service.vvm.prefs"))
