/*
 * Holds the two required arguments of the language screen, a message id and an operation type, and
 * moves them to and from a Bundle or a SavedStateHandle. Both directions use the keys "messageId"
 * and "operationType", so an instance with messageId 42 and operationType 1 survives a toBundle
 * then fromBundle round trip as an equal data-class value. Reading either form throws
 * IllegalArgumentException when a key is missing, and the SavedStateHandle reader also throws when
 * a key holds null.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TranslateLanguageFragmentArgs(
  val messageId: Long,
  val operationType: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("messageId", this.messageId)
    result.putInt("operationType", this.operationType)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("messageId", this.messageId)
    result.set("operationType", this.operationType)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TranslateLanguageFragmentArgs {
      bundle.setClassLoader(TranslateLanguageFragmentArgs::class.java.classLoader)
      val __messageId : Long
      // The key check is needed because getLong returns 0 for an absent key, which would otherwise
      // pass as a real message id.
      if (bundle.containsKey("messageId")) {
        __messageId = bundle.getLong("messageId")
      } else {
        throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
      }
      val __operationType : Int
      if (bundle.containsKey("operationType")) {
        __operationType = bundle.getInt("operationType")
      } else {
        throw IllegalArgumentException("Required argument \"operationType\" is missing and does not have an android:defaultValue")
      }
      return TranslateLanguageFragmentArgs(__messageId, __operationType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TranslateLanguageFragmentArgs {
      val __messageId : Long?
      if (savedStateHandle.contains("messageId")) {
        // A key that is present may still map to null, so the value is read as nullable and
        // checked; after the check it is used as a non-null Long.
        __messageId = savedStateHandle["messageId"]
        if (__messageId == null) {
          throw IllegalArgumentException("Argument \"messageId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
      }
      val __operationType : Int?
      if (savedStateHandle.contains("operationType")) {
        __operationType = savedStateHandle["operationType"]
        if (__operationType == null) {
          throw IllegalArgumentException("Argument \"operationType\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"operationType\" is missing and does not have an android:defaultValue")
      }
      return TranslateLanguageFragmentArgs(__messageId, __operationType)
    }
  }
}
