/*
 * Carries the required greetingType string between navigation and SaveGreetingDialogFragment.
 * toBundle and toSavedStateHandle store it under "greetingType", and fromBundle and
 * fromSavedStateHandle read the same key back. Unlike a primitive argument, a String can be stored
 * as null. Both readers therefore reject two cases by throwing IllegalArgumentException: a missing
 * key, and a key that is present with a null value.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SaveGreetingDialogFragmentArgs(
    val greetingType: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("greetingType", this.greetingType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("greetingType", this.greetingType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SaveGreetingDialogFragmentArgs {
            // Points the bundle at this class's loader before reading, so unparcelling resolves
            // against the app's classes.
            bundle.classLoader = SaveGreetingDialogFragmentArgs::class.java.classLoader
            val __greetingType : String?
            if (bundle.containsKey("greetingType")) {
                // getString returns null both for a stored null and for a value of another type
                // under this key, and the check below rejects either case.
                __greetingType = bundle.getString("greetingType")
                if (__greetingType == null) {
                    throw IllegalArgumentException("Argument \"greetingType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"greetingType\" is missing and does not have an android:defaultValue")
            }
            return SaveGreetingDialogFragmentArgs(__greetingType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SaveGreetingDialogFragmentArgs {
            val __greetingType : String?
            if (savedStateHandle.contains("greetingType")) {
                // Example: a handle built with set("greetingType", null) passes the contains check
                // but yields null here, so the method throws instead of building an args object.
                __greetingType = savedStateHandle["greetingType"]
                if (__greetingType == null) {
                    throw IllegalArgumentException("Argument \"greetingType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"greetingType\" is missing and does not have an android:defaultValue")
            }
            return SaveGreetingDialogFragmentArgs(__greetingType)
        }
    }
}
