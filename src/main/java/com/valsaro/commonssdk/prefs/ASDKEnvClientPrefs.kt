/*
 * Keeps preferences under a caller-supplied prefix: each overridden method puts
 * environmentClientPrefix in front of the key before ASDKPrefs reads or writes the
 * SharedPreferences file. Float, byte-array, keys() and clear() calls are not overridden, so they
 * act on raw, unprefixed keys in the same file.
 */
package com.valsaro.commonssdk.prefs

import androidx.annotation.Keep

@Keep
open class ASDKEnvClientPrefs(private val environmentClientPrefix: String, fileName: String) :
    ASDKPrefs(fileName) {

    override fun contains(key: String): Boolean {
        // The prefix is joined with no separator, so prefix "dev_" and key "token" give
        // "dev_token", and "a" plus "bc" gives the same stored key as "ab" plus "c".
        return super.contains(this.environmentClientPrefix + key)
    }

    override fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        return super.readBoolean(this.environmentClientPrefix + key, defaultValue)
    }

    override fun readInt(key: String, defaultValue: Int): Int {
        return super.readInt(this.environmentClientPrefix + key, defaultValue)
    }

    override fun readLong(key: String, defaultValue: Long): Long {
        return super.readLong(this.environmentClientPrefix + key, defaultValue)
    }

    override fun readString(key: String, defaultValue: String?): String? {
        return super.readString(this.environmentClientPrefix + key, defaultValue)
    }

    /**
     * Overload, not override: it sends one prefixed key to the vararg base remove, which commits
     * at once, while calling remove with several keys reaches the base method and removes them
     * unprefixed.
     */
    fun remove(key: String) {
        super.remove(this.environmentClientPrefix + key)
    }

    override fun writeBoolean(key: String, boolVal: Boolean): Boolean {
        return super.writeBoolean(this.environmentClientPrefix + key, boolVal)
    }

    override fun writeInt(key: String, intVal: Int): Boolean {
        return super.writeInt(this.environmentClientPrefix + key, intVal)
    }

    override fun writeLong(key: String, longVal: Long): Boolean {
        return super.writeLong(this.environmentClientPrefix + key, longVal)
    }

    override fun writeString(key: String, value: String?): Boolean {
        return super.writeString(this.environmentClientPrefix + key, value)
    }
}
