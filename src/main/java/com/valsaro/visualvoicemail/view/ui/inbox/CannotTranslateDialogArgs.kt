/*
 * Holds the single isTranslation flag for CannotTranslateDialog and converts it to and from a
 * Bundle or a SavedStateHandle, always under the key "isTranslation". Both readers fall back to
 * false when the key is absent, so a caller that passes nothing gets the transcription message.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CannotTranslateDialogArgs(
    val isTranslation: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Uses the same key that fromBundle reads, so toBundle followed by fromBundle returns an
        // equal instance.
        result.putBoolean("isTranslation", this.isTranslation)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isTranslation"] = this.isTranslation
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): CannotTranslateDialogArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = CannotTranslateDialogArgs::class.java.classLoader
            val __isTranslation : Boolean
            // A missing key yields the declared default of false instead of failing.
            if (bundle.containsKey("isTranslation")) {
                __isTranslation = bundle.getBoolean("isTranslation")
            } else {
                __isTranslation = false
            }
            return CannotTranslateDialogArgs(__isTranslation)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CannotTranslateDialogArgs {
            val __isTranslation : Boolean?
            if (savedStateHandle.contains("isTranslation")) {
                // A key that is present but mapped to null throws instead of defaulting; only a
                // missing key falls back to false.
                __isTranslation = savedStateHandle["isTranslation"]
                if (__isTranslation == null) {
                    throw IllegalArgumentException("Argument \"isTranslation\" of type boolean does not support null values")
                }
            } else {
                __isTranslation = false
            }
            return CannotTranslateDialogArgs(__isTranslation)
        }
    }
}
