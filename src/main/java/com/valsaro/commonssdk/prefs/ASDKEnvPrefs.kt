/*
 * Groups preference keys by the current runtime environment by putting the environment string in
 * front of each key before calling ASDKPrefs. The prefix is fetched on every call, so values
 * written under one environment can't be seen after the environment changes, though they stay in
 * the same file.
 */
package com.valsaro.commonssdk.prefs

import androidx.annotation.Keep

import com.valsaro.commonssdk.models.RunTimeVariables

@Keep
open class ASDKEnvPrefs(fileName: String) : ASDKPrefs(fileName) {
    var environment: String = "PROD"
        get() {
        // Read from RunTimeVariables on each access rather than from the stored field, so with
        // environment "PROD" and key "token" the stored key becomes "PRODtoken".
        return RunTimeVariables.getInstance().environment
    }

    override fun contains(key: String): Boolean {
        return super.contains(environment + key)
    }

    override fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        return super.readBoolean(environment + key, defaultValue)
    }

    override fun readInt(key: String, defaultValue: Int): Int {
        return super.readInt(environment + key, defaultValue)
    }

    override fun readLong(key: String, defaultValue: Long): Long {
        return super.readLong(environment + key, defaultValue)
    }

    override fun readString(key: String, defaultValue: String?): String? {
        return super.readString(environment + key, defaultValue)
    }

    /**
     * Overload, not override: one prefixed key goes to the vararg base remove, and the multi-key
     * vararg form stays unprefixed.
     */
    fun remove(key: String) {
        super.remove(environment + key)
    }

    override fun writeBoolean(key: String, boolVal: Boolean): Boolean {
        return super.writeBoolean(environment + key, boolVal)
    }

    override fun writeInt(key: String, intVal: Int): Boolean {
        return super.writeInt(environment + key, intVal)
    }

    override fun writeLong(key: String, longVal: Long): Boolean {
        return super.writeLong(environment + key, longVal)
    }

    override fun writeString(key: String, value: String?): Boolean {
        return super.writeString(environment + key, value)
    }
}
