/*
 * Carries this dialog's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle, keyed by the property names. currentGreetingName is required and must be
 * non-null in both formats, and either reader throws IllegalArgumentException otherwise.
 * isGreetingRename defaults to false when its key is absent. The fragment obtains an instance
 * through its navArgs delegate.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SavePersonalGreetingDialogFragmentArgs(
  val currentGreetingName: String,
  val isGreetingRename: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isGreetingRename", this.isGreetingRename)
    result.putString("currentGreetingName", this.currentGreetingName)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isGreetingRename", this.isGreetingRename)
    result.set("currentGreetingName", this.currentGreetingName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SavePersonalGreetingDialogFragmentArgs {
      // Sets the class loader on the bundle before any values are read from it.
      bundle.classLoader = SavePersonalGreetingDialogFragmentArgs::class.java.classLoader
      val __isGreetingRename : Boolean
      if (bundle.containsKey("isGreetingRename")) {
        // An absent flag means the dialog is naming a new greeting, not renaming one.
        __isGreetingRename = bundle.getBoolean("isGreetingRename")
      } else {
        __isGreetingRename = false
      }
      val __currentGreetingName : String?
      if (bundle.containsKey("currentGreetingName")) {
        __currentGreetingName = bundle.getString("currentGreetingName")
        // A key that is present but holds null is rejected, just as an absent key is.
        if (__currentGreetingName == null) {
          throw IllegalArgumentException("Argument \"currentGreetingName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"currentGreetingName\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes the name first and the flag second, the reverse of the order the
      // values were read.
      return SavePersonalGreetingDialogFragmentArgs(__currentGreetingName, __isGreetingRename)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SavePersonalGreetingDialogFragmentArgs {
      val __isGreetingRename : Boolean?
      if (savedStateHandle.contains("isGreetingRename")) {
        // Unlike the Bundle path, where getBoolean cannot return null, a stored null here is
        // detected and rejected.
        __isGreetingRename = savedStateHandle["isGreetingRename"]
        if (__isGreetingRename == null) {
          throw IllegalArgumentException("Argument \"isGreetingRename\" of type boolean does not support null values")
        }
      } else {
        __isGreetingRename = false
      }
      val __currentGreetingName : String?
      if (savedStateHandle.contains("currentGreetingName")) {
        __currentGreetingName = savedStateHandle["currentGreetingName"]
        if (__currentGreetingName == null) {
          throw IllegalArgumentException("Argument \"currentGreetingName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"currentGreetingName\" is missing and does not have an android:defaultValue")
      }
      return SavePersonalGreetingDialogFragmentArgs(__currentGreetingName, __isGreetingRename)
    }
  }
}
