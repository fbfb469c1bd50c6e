/*
 * Holds the auth-failed dialog's two boolean arguments and converts them to and from a Bundle or a
 * SavedStateHandle. Both directions use the keys "isSimSwapFail" and "sitFailureDialog". A missing
 * key reads as false, which matches the constructor defaults. Reading from a SavedStateHandle also
 * rejects a key that is present but holds null.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AuthFailedDialogFragmentArgs(
    val isSimSwapFail : Boolean = false,
    val sitFailureDialog : Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // These key strings must match the ones read in fromBundle and fromSavedStateHandle, or
        // the values come back as false.
        result.putBoolean("isSimSwapFail", this.isSimSwapFail)
        result.putBoolean("sitFailureDialog", this.sitFailureDialog)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isSimSwapFail", this.isSimSwapFail)
        result.set("sitFailureDialog", this.sitFailureDialog)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthFailedDialogFragmentArgs {
            // Points unparcelling at this class's loader before any value is read from the bundle.
            bundle.setClassLoader(AuthFailedDialogFragmentArgs::class.java.classLoader)
            val __isSimSwapFail : Boolean
            if (bundle.containsKey("isSimSwapFail")) {
                // Bundle.getBoolean returns false if the stored value is not a boolean.
                __isSimSwapFail = bundle.getBoolean("isSimSwapFail")
            } else {
                __isSimSwapFail = false
            }
            val __sitFailureDialog : Boolean
            if (bundle.containsKey("sitFailureDialog")) {
                __sitFailureDialog= bundle.getBoolean("sitFailureDialog")
            } else {
                __sitFailureDialog= false
            }
            // Positional arguments follow the constructor order, with isSimSwapFail first and
            // sitFailureDialog second.
            return AuthFailedDialogFragmentArgs(__isSimSwapFail,__sitFailureDialog)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AuthFailedDialogFragmentArgs {
            val __isSimSwapFail : Boolean?
            if (savedStateHandle.contains("isSimSwapFail")) {
                __isSimSwapFail = savedStateHandle.get<Boolean?>("isSimSwapFail")
                // A key set explicitly to null, e.g. set("isSimSwapFail", null), ends up here and
                // throws instead of defaulting to false.
                if (__isSimSwapFail == null) {
                    throw IllegalArgumentException("Argument \"isSimSwapFail\" of type boolean does not support null values")
                }
            } else {
                __isSimSwapFail = false
            }
            val __sitFailureDialog : Boolean?
            if (savedStateHandle.contains("sitFailureDialog")) {
                __sitFailureDialog = savedStateHandle.get<Boolean?>("sitFailureDialog")
                if (__sitFailureDialog == null) {
                    throw IllegalArgumentException("Argument \"sitFailureDialog\" of type boolean does not support null values")
                }
            } else {
                __sitFailureDialog = false
            }
            return AuthFailedDialogFragmentArgs(__isSimSwapFail,__sitFailureDialog)
        }
    }
}
