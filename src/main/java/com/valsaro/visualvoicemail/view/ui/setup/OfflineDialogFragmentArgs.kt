/*
 * Holds the offline dialog's single required argument, dialogScenario. It converts that argument
 * to and from a Bundle or a SavedStateHandle, both keyed "dialogScenario". Both from-functions
 * reject a missing key with IllegalArgumentException because the argument has no default. Calling
 * toBundle and then fromBundle returns an equal instance.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OfflineDialogFragmentArgs(
  val dialogScenario: Int,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("dialogScenario", this.dialogScenario)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("dialogScenario", this.dialogScenario)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OfflineDialogFragmentArgs {
      // The class loader is set before anything is read from the bundle.
      bundle.classLoader = OfflineDialogFragmentArgs::class.java.classLoader
      val __dialogScenario : Int
      if (bundle.containsKey("dialogScenario")) {
        __dialogScenario = bundle.getInt("dialogScenario")
      } else {
        throw IllegalArgumentException("Required argument \"dialogScenario\" is missing and does not have an android:defaultValue")
      }
      return OfflineDialogFragmentArgs(__dialogScenario)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OfflineDialogFragmentArgs {
      val __dialogScenario : Int?
      if (savedStateHandle.contains("dialogScenario")) {
        __dialogScenario = savedStateHandle["dialogScenario"]
        // The handle stores an Int?, so a stored null is rejected separately from a missing key.
        if (__dialogScenario == null) {
          throw IllegalArgumentException("Argument \"dialogScenario\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dialogScenario\" is missing and does not have an android:defaultValue")
      }
      return OfflineDialogFragmentArgs(__dialogScenario)
    }
  }
}
