/*
 * A named progress message that Processor emits and logs.
 */
package com.valsaro.commonssdk

import androidx.annotation.Keep

@Keep
internal data class StatusMessage(
  val name: String,
  val msg: String
) : Event() {

  override fun toString(): String {
    return "Name: $name - msg: $msg"
  }
}
