/*
 * Carries the single required greetingId, a Long, between navigation and the delete dialog.
 * toBundle and toSavedStateHandle write it under the key "greetingId", and the two from functions
 * read that same key back, so the key string must match in all four places. Both readers throw
 * IllegalArgumentException when the key is absent, because the argument has no default value.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GreetingDeleteDialogFragmentArgs(
    val greetingId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("greetingId", this.greetingId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("greetingId", this.greetingId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GreetingDeleteDialogFragmentArgs {
            // Sets the class loader before reading so that values unparcelled from the bundle
            // resolve against this app's classes.
            bundle.classLoader = GreetingDeleteDialogFragmentArgs::class.java.classLoader
            val __greetingId : Long
            if (bundle.containsKey("greetingId")) {
                __greetingId = bundle.getLong("greetingId")
            } else {
                throw IllegalArgumentException("Required argument \"greetingId\" is missing and does not have an android:defaultValue")
            }
            return GreetingDeleteDialogFragmentArgs(__greetingId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                GreetingDeleteDialogFragmentArgs {
            // Nullable because a SavedStateHandle lookup can yield null even when the key exists.
            // fromBundle reads a primitive long, so it needs no such null check.
            val __greetingId : Long?
            if (savedStateHandle.contains("greetingId")) {
                __greetingId = savedStateHandle["greetingId"]
                if (__greetingId == null) {
                    throw IllegalArgumentException("Argument \"greetingId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"greetingId\" is missing and does not have an android:defaultValue")
            }
            return GreetingDeleteDialogFragmentArgs(__greetingId)
        }
    }
}
