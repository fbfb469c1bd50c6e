/*
 * Carries the one required messageId navigation argument for the message delete dialog, converting
 * it to and from a Bundle or a SavedStateHandle under the same "messageId" key. Each to* method
 * builds a container that the matching from* factory reads back. A missing key, or a null value in
 * the handle, makes the factories throw IllegalArgumentException instead of using a default.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MessageDeleteDialogFragmentArgs(
        val messageId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("messageId", this.messageId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("messageId", this.messageId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageDeleteDialogFragmentArgs {
            // Set before reading so the bundle unparcels with this class's loader.
            bundle.classLoader = MessageDeleteDialogFragmentArgs::class.java.classLoader
            val __messageId : Long
            // A Long can't be null, so presence of the key is the only check needed here.
            if (bundle.containsKey("messageId")) {
                __messageId = bundle.getLong("messageId")
            } else {
                throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
            }
            return MessageDeleteDialogFragmentArgs(__messageId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MessageDeleteDialogFragmentArgs {
            val __messageId : Long?
            if (savedStateHandle.contains("messageId")) {
                __messageId = savedStateHandle["messageId"]
                // The handle holds untyped values, so a present key can still map to null, which a
                // Long argument rejects.
                if (__messageId == null) {
                    throw IllegalArgumentException("Argument \"messageId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
            }
            return MessageDeleteDialogFragmentArgs(__messageId)
        }
    }
}
