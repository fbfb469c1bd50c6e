/*
 * Base class for one step of an operation. runTask receives the shared operation data and an
 * optional earlier Result, and returns its own Result. successTask and failedTask are optional
 * links to further Task objects. Events leave through a channel that must be set before the task
 * sends anything.
 */
package com.valsaro.commonssdk

import androidx.annotation.Keep
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.channels.SendChannel
import org.json.JSONException

@Keep
abstract class Task constructor(
  var successTask: Task? = null,
  var failedTask: Task? = null
) {
  /**
   * Must be assigned before sendResult runs, or Kotlin throws
   * UninitializedPropertyAccessException.
   */
  lateinit var channel: SendChannel<Event>

  @Throws(
    ASDKException::class,
    IOException::class,
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class,
    JSONException::class
  )
  abstract suspend fun runTask(opData: HashMap<String, Any>, result: Result<Any>?): Result<Any>

  suspend fun sendResult(event: Event) {
    // This call can suspend until the channel's receiver can accept the event.
    channel.send(event)
  }


  /**
   * Taken from the runtime subclass, so each subclass reports its own simple class name.
   */
  val name = this::class.java.simpleName
}
