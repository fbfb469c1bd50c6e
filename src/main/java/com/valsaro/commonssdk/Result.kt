/*
 * Result's variants carry a task's data, error data, a thrown exception, or nothing while loading,
 * and toString gives each its own text.
 */
package com.valsaro.commonssdk

import androidx.annotation.Keep
import com.valsaro.exceptionhandlersdk.exception.ASDKException

/**
 * Outcome of a task: success, error, exception or loading.
 * */
@Keep
sealed class Result<out R> {

  data class Success<out T>(val data: T) : Result<T>()
  data class Error<out T>(val data: T) : Result<T>()
  data class ExceptionError(val exception: Exception) : Result<Nothing>()
  object Loading : Result<Nothing>()


  /**
   * The when needs no else branch because the class is sealed and every variant is listed.
   */
  override fun toString(): String {
    return when (this) {
      is Success<*> -> "Success[data=${this.data}]"
      is Error<*> -> "Error ${this.data}"
      is ExceptionError -> {
        (this.exception as? ASDKException)?.run {
          "Error[ASDKException=[$this]]"
        } ?: "Error[exception=${this.exception}]"
      }
      Loading -> "Loading"
    }
  }
}
