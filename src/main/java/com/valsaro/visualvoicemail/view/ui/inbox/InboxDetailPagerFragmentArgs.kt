/*
 * Holds the three navigation arguments of the inbox detail pager and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. toBundle and toSavedStateHandle write
 * every field, nulls included. fromBundle and fromSavedStateHandle read them back and fall back to
 * the constructor defaults (position 0, null strings) for any absent key, so a write followed by a
 * read gives back an equal object. The key strings must stay identical across all four methods.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Every field has a default, so a destination reached with no arguments opens at position 0 with
 * no notification action or id.
 */
data class InboxDetailPagerFragmentArgs(
        val messagesPosition: Int = 0,
        val notificationMessageAction: String? = null,
        val notificationMessageId: String? = null
) : NavArgs {

    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putInt("messagesPosition", messagesPosition)
        __result.putString("notificationMessageAction", notificationMessageAction)
        __result.putString("notificationMessageId", notificationMessageId)
        return __result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["messagesPosition"] = messagesPosition
        __result["notificationMessageAction"] = notificationMessageAction
        __result["notificationMessageId"] = notificationMessageId
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InboxDetailPagerFragmentArgs {
            // Sets the loader before any value is read so that parcelled values are unpacked with
            // this class's loader; note that this changes the caller's bundle.
            bundle.classLoader = InboxDetailPagerFragmentArgs::class.java.classLoader
            val __messagesPosition : Int
            // An empty bundle gives position 0, the same value as the constructor default.
            if (bundle.containsKey("messagesPosition")) {
                __messagesPosition = bundle.getInt("messagesPosition")
            } else {
                __messagesPosition = 0
            }
            val __notificationMessageAction : String?
            if (bundle.containsKey("notificationMessageAction")) {
                // A key that is present but stored as null reads back as null, the same result as
                // an absent key.
                __notificationMessageAction = bundle.getString("notificationMessageAction")
            } else {
                __notificationMessageAction = null
            }
            val __notificationMessageId : String?
            if (bundle.containsKey("notificationMessageId")) {
                __notificationMessageId = bundle.getString("notificationMessageId")
            } else {
                __notificationMessageId = null
            }
            return InboxDetailPagerFragmentArgs(
                    messagesPosition = __messagesPosition,
                    notificationMessageAction = __notificationMessageAction,
                    notificationMessageId = __notificationMessageId
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                InboxDetailPagerFragmentArgs {
            val __messagesPosition : Int?
            if (savedStateHandle.contains("messagesPosition")) {
                // Because position is a non-null Int, a key that is present but holds null is
                // rejected with IllegalArgumentException rather than replaced by 0; only a missing
                // key gets the default.
                __messagesPosition = savedStateHandle.get<Int?>("messagesPosition")
                if (__messagesPosition == null) {
                    throw IllegalArgumentException(
                            "Argument \"messagesPosition\" of type integer does not support null values")
                }
            } else {
                __messagesPosition = 0
            }
            val __notificationMessageAction : String?
            if (savedStateHandle.contains("notificationMessageAction")) {
                // Unlike the position, a present null string is accepted and passed through
                // unchanged.
                __notificationMessageAction = savedStateHandle.get<String?>("notificationMessageAction")
            } else {
                __notificationMessageAction = null
            }
            val __notificationMessageId : String?
            if (savedStateHandle.contains("notificationMessageId")) {
                __notificationMessageId = savedStateHandle.get<String?>("notificationMessageId")
            } else {
                __notificationMessageId = null
            }
            return InboxDetailPagerFragmentArgs(
                    messagesPosition = __messagesPosition,
                    notificationMessageAction = __notificationMessageAction,
                    notificationMessageId = __notificationMessageId
            )
        }
    }
}
