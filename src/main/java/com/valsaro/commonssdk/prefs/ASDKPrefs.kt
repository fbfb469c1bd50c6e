/*
 * Wraps one private SharedPreferences file, opened by name through the context from
 * AsdkContextProvider, behind typed read and write calls. Reads go straight to SharedPreferences.
 * Writes, removals and clear go through one editor made at construction and call commit()
 * synchronously, either returning or dropping its success flag. Byte arrays are stored as Base64
 * strings, and subclasses change the keys by overriding the typed methods.
 */
package com.valsaro.commonssdk.prefs

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import androidx.annotation.Keep

import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider

@Keep
abstract class ASDKPrefs(private val prefFileName: String) {

    /**
     * Opened while the object is being built, so AsdkContextProvider.context must already be
     * available when a subclass instance is created.
     */
    open var sharedPreferences: SharedPreferences = AsdkContextProvider.context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
    open lateinit var editor: SharedPreferences.Editor

    init {
        if (this.sharedPreferences != null) {
            // The one editor serves every write, and each mutating method commits right away, so
            // no edits are left pending between calls.
            this.editor = this.sharedPreferences.edit()
        }
    }

    open fun clear() {
        this.editor.clear()
        this.editor.commit()
    }

    open operator fun contains(key: String): Boolean {
        return this.sharedPreferences.contains(key)
    }

    open fun dump() {
    }

    open fun dumpAsString(): String {
        return ""
    }

    open fun keys(): Set<Any> {
        // getAll covers the whole file, so the returned keys include the prefixes added by
        // subclasses.
        val map = this.sharedPreferences.all
        return map.keys
    }

    open fun read(key: String): ByteArray? {
        val value = this.sharedPreferences.getString(key, null) ?: return null
        // NO_WRAP matches write(), and a stored string that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        return Base64.decode(value, Base64.NO_WRAP)
    }

    open fun readBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return this.sharedPreferences.getBoolean(key, defaultValue)
    }

    open fun readFloat(key: String, defaultValue: Float = Float.MIN_VALUE): Float {
        return this.sharedPreferences.getFloat(key, defaultValue)
    }

    /**
     * With no default given, a missing key returns Int.MIN_VALUE; check contains() first if that
     * value can also be stored.
     */
    open fun readInt(key: String, defaultValue: Int = Int.MIN_VALUE): Int {
        return this.sharedPreferences.getInt(key, defaultValue)
    }

    open fun readLong(key: String, defaultValue: Long = Long.MIN_VALUE): Long {
        return this.sharedPreferences.getLong(key, defaultValue)
    }

    open fun readString(key: String, defaultValue: String? = null): String? {
        return this.sharedPreferences.getString(key, defaultValue)
    }

    open fun remove(vararg keys: String) {
        for (key in keys) {
            this.editor.remove(key)
        }
        // One commit covers all the listed keys, and with no keys the commit still runs but
        // changes nothing.
        this.editor.commit()
    }

    open fun write(key: String, value: ByteArray): Boolean {
        return this.editor
            .putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit()
    }

    open fun writeBoolean(key: String, boolVal: Boolean): Boolean {
        return this.editor
            .putBoolean(key, boolVal).commit()
    }

    open fun writeFloat(key: String, floatVal: Float): Boolean {
        return this.editor
            .putFloat(key, floatVal).commit()
    }

    open fun writeInt(key: String, intVal: Int): Boolean {
        return this.editor
            .putInt(key, intVal).commit()
    }

    open fun writeLong(key: String, longVal: Long): Boolean {
        return this.editor
            .putLong(key, longVal).commit()
    }

    open fun writeString(key: String, value: String?): Boolean {
        return this.editor
            .putString(key, value).commit()
    }
}
