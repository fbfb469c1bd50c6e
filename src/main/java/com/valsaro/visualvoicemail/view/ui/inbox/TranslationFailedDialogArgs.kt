/*
 * Holds the three required navigation arguments for a dialog: a message id, a
 * transcribe-or-translate Int and a language code. It converts them to and from a Bundle or a
 * SavedStateHandle under the same three string keys. Each from-method is the inverse of the
 * matching to-method. Every read checks that the key is present and, where the value could be
 * null, that it is not null, throwing IllegalArgumentException instead of using a default. The key
 * strings must match exactly across writers and readers, or round trips fail.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * transcribeOrTranslate is kept as a raw Int; this class gives its values no meaning and does not
 * check their range.
 */
data class TranslationFailedDialogArgs(
  val messageId: Long,
  val transcribeOrTranslate: Int,
  val languageCode: String
) : NavArgs {
  /**
   * The keys written here are the ones fromBundle checks, so fromBundle(args.toBundle()) returns
   * an instance equal to args.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("messageId", this.messageId)
    result.putInt("transcribeOrTranslate", this.transcribeOrTranslate)
    result.putString("languageCode", this.languageCode)
    return result
  }

  /**
   * Values are stored boxed, so fromSavedStateHandle reads them back through nullable types and
   * must reject nulls itself.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("messageId", this.messageId)
    result.set("transcribeOrTranslate", this.transcribeOrTranslate)
    result.set("languageCode", this.languageCode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TranslationFailedDialogArgs {
      bundle.setClassLoader(TranslationFailedDialogArgs::class.java.classLoader)
      val __messageId : Long
      // containsKey is checked first because getLong returns 0 for a missing key, which could not
      // be told apart from a real message id of 0.
      if (bundle.containsKey("messageId")) {
        __messageId = bundle.getLong("messageId")
      } else {
        throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
      }
      val __transcribeOrTranslate : Int
      if (bundle.containsKey("transcribeOrTranslate")) {
        __transcribeOrTranslate = bundle.getInt("transcribeOrTranslate")
      } else {
        throw IllegalArgumentException("Required argument \"transcribeOrTranslate\" is missing and does not have an android:defaultValue")
      }
      val __languageCode : String?
      if (bundle.containsKey("languageCode")) {
        __languageCode = bundle.getString("languageCode")
        // A key that is present but holds null passes containsKey, so this separate check is what
        // keeps languageCode non-null.
        if (__languageCode == null) {
          throw IllegalArgumentException("Argument \"languageCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"languageCode\" is missing and does not have an android:defaultValue")
      }
      return TranslationFailedDialogArgs(__messageId, __transcribeOrTranslate, __languageCode)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TranslationFailedDialogArgs {
      val __messageId : Long?
      if (savedStateHandle.contains("messageId")) {
        // The handle's get can return null for a present key; the null check below then
        // smart-casts this value to Long for the constructor.
        __messageId = savedStateHandle["messageId"]
        if (__messageId == null) {
          throw IllegalArgumentException("Argument \"messageId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
      }
      val __transcribeOrTranslate : Int?
      if (savedStateHandle.contains("transcribeOrTranslate")) {
        __transcribeOrTranslate = savedStateHandle["transcribeOrTranslate"]
        if (__transcribeOrTranslate == null) {
          throw IllegalArgumentException("Argument \"transcribeOrTranslate\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"transcribeOrTranslate\" is missing and does not have an android:defaultValue")
      }
      val __languageCode : String?
      if (savedStateHandle.contains("languageCode")) {
        __languageCode = savedStateHandle["languageCode"]
        if (__languageCode == null) {
          throw IllegalArgumentException("Argument \"languageCode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"languageCode\" is missing and does not have an android:defaultValue")
      }
      return TranslationFailedDialogArgs(__messageId, __transcribeOrTranslate,
          __languageCode)
    }
  }
}
