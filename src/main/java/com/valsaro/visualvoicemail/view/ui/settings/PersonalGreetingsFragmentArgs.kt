/*
 * Carries the messagesPosition navigation argument for PersonalGreetingsFragment and converts it
 * to and from a Bundle or a SavedStateHandle under one shared key, defaulting to 0 when the key is
 * absent.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class PersonalGreetingsFragmentArgs(
  public val messagesPosition: Int = 0
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("messagesPosition", this.messagesPosition)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("messagesPosition", this.messagesPosition)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PersonalGreetingsFragmentArgs {
      bundle.setClassLoader(PersonalGreetingsFragmentArgs::class.java.classLoader)
      val __messagesPosition : Int
      // A bundle without the key, as when the destination is opened with no arguments, gives
      // messagesPosition 0.
      if (bundle.containsKey("messagesPosition")) {
        __messagesPosition = bundle.getInt("messagesPosition")
      } else {
        __messagesPosition = 0
      }
      return PersonalGreetingsFragmentArgs(__messagesPosition)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PersonalGreetingsFragmentArgs {
      // Nullable because the handle can hold null under the key; the check below rejects that
      // case, while a missing key still falls back to 0.
      val __messagesPosition : Int?
      if (savedStateHandle.contains("messagesPosition")) {
        __messagesPosition = savedStateHandle["messagesPosition"]
        if (__messagesPosition == null) {
          throw IllegalArgumentException("Argument \"messagesPosition\" of type integer does not support null values")
        }
      } else {
        __messagesPosition = 0
      }
      return PersonalGreetingsFragmentArgs(__messagesPosition)
    }
  }
}
