/*
 * Holds the dialog's two navigation arguments and converts them to and from Bundle and
 * SavedStateHandle under the keys "errorMessage" and "errorCode". errorMessage is required, and
 * reading it throws IllegalArgumentException when its key is absent. errorCode is optional and
 * becomes "" when absent, but a key that is present with a null value is rejected. The fragment
 * gets an instance through navArgs, which reads the fragment's argument bundle.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SetupActivationErrorDialogFragmentArgs(
  val errorMessage: Int,
  val errorCode: String = ""
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("errorMessage", this.errorMessage)
    result.putString("errorCode", this.errorCode)
    return result
  }

  /**
   * Uses the same keys as toBundle, so fromSavedStateHandle reads back an equal instance.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("errorMessage", this.errorMessage)
    result.set("errorCode", this.errorCode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupActivationErrorDialogFragmentArgs {
      // Sets the class loader before any value is read, because the bundle may need it to unparcel
      // its contents.
      bundle.setClassLoader(SetupActivationErrorDialogFragmentArgs::class.java.classLoader)
      val __errorMessage : Int
      if (bundle.containsKey("errorMessage")) {
        // getInt returns 0 for a missing key, so the containsKey check is what separates a missing
        // argument from a real 0.
        __errorMessage = bundle.getInt("errorMessage")
      } else {
        throw IllegalArgumentException("Required argument \"errorMessage\" is missing and does not have an android:defaultValue")
      }
      val __errorCode : String?
      if (bundle.containsKey("errorCode")) {
        __errorCode = bundle.getString("errorCode")
        if (__errorCode == null) {
          throw IllegalArgumentException("Argument \"errorCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        // An absent errorCode falls back to the same "" default as the constructor.
        __errorCode = ""
      }
      return SetupActivationErrorDialogFragmentArgs(__errorMessage, __errorCode)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SetupActivationErrorDialogFragmentArgs {
      val __errorMessage : Int?
      if (savedStateHandle.contains("errorMessage")) {
        // Values in the handle are nullable, so a present key can still yield null, which is
        // checked next.
        __errorMessage = savedStateHandle["errorMessage"]
        if (__errorMessage == null) {
          throw IllegalArgumentException("Argument \"errorMessage\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"errorMessage\" is missing and does not have an android:defaultValue")
      }
      val __errorCode : String?
      if (savedStateHandle.contains("errorCode")) {
        __errorCode = savedStateHandle["errorCode"]
        if (__errorCode == null) {
          throw IllegalArgumentException("Argument \"errorCode\" is marked as non-null but was passed a null value")
        }
      } else {
        __errorCode = ""
      }
      return SetupActivationErrorDialogFragmentArgs(__errorMessage, __errorCode)
    }
  }
}
