/*
 * Holds the dialog's single errorCode argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "errorCode". A missing key gives the empty-string default, but a
 * key that is present with a null value throws IllegalArgumentException. Writing and reading use
 * the same literal key, so a change to it must be made everywhere it appears.
 */
package com.valsaro.visualvoicemail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AuthServerErrorDialogFragmentArgs(
    val errorCode: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("errorCode", this.errorCode)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("errorCode", this.errorCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthServerErrorDialogFragmentArgs {
            // Sets the class loader before any read so that values unparcel with this class's
            // loader.
            bundle.classLoader =
                    AuthServerErrorDialogFragmentArgs::class.java.classLoader
            val __errorCode : String
            // For example, a Bundle without the key yields errorCode "", while one built with
            // putString("errorCode", null) throws below.
            if (bundle.containsKey("errorCode")) {
                __errorCode = bundle.getString("errorCode") ?:
                        throw IllegalArgumentException("Argument \"errorCode\" is marked as non-null but was passed a null value.")
            } else {
                __errorCode = ""
            }
            return AuthServerErrorDialogFragmentArgs(__errorCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AuthServerErrorDialogFragmentArgs {
            val __errorCode : String?
            if (savedStateHandle.contains("errorCode")) {
                // The indexed get is an unchecked typed read into String?; only the null case is
                // rejected here.
                __errorCode = savedStateHandle["errorCode"]
                if (__errorCode == null) {
                    throw IllegalArgumentException("Argument \"errorCode\" is marked as non-null but was passed a null value")
                }
            } else {
                __errorCode = ""
            }
            return AuthServerErrorDialogFragmentArgs(__errorCode)
        }
    }
}
