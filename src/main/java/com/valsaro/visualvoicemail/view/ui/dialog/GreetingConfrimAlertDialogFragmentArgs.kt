/*
 * Carries the single required greetingType string for the greeting confirmation dialog and
 * converts it to and from a Bundle or a SavedStateHandle under the key "greetingType". The
 * to-methods write that key and the from-factories read it back, so a value round-trips unchanged.
 * Each factory throws IllegalArgumentException when the key is absent or holds null, which keeps
 * the non-null property valid.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GreetingConfrimAlertDialogFragmentArgs(
    val greetingType: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("greetingType", greetingType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("greetingType", greetingType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GreetingConfrimAlertDialogFragmentArgs {
            // The bundle is given this class's loader before any value is read from it.
            bundle.classLoader = GreetingConfrimAlertDialogFragmentArgs::class.java.classLoader
            val __greetingType : String?
            if (bundle.containsKey("greetingType")) {
                __greetingType = bundle.getString("greetingType")
                // containsKey alone is not enough: a key that is present but holds null reaches
                // this check and is rejected with its own message.
                if (__greetingType == null) {
                    throw IllegalArgumentException("Argument \"greetingType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"greetingType\" is missing and does not have an android:defaultValue")
            }
            return GreetingConfrimAlertDialogFragmentArgs(__greetingType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                GreetingConfrimAlertDialogFragmentArgs {
            val __greetingType : String?
            if (savedStateHandle.contains("greetingType")) {
                __greetingType = savedStateHandle["greetingType"]
                if (__greetingType == null) {
                    throw IllegalArgumentException("Argument \"greetingType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"greetingType\" is missing and does not have an android:defaultValue")
            }
            return GreetingConfrimAlertDialogFragmentArgs(__greetingType)
        }
    }
}
