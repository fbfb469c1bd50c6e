/*
 * Wraps a contact as a Glide model and turns it into avatar bitmaps or ImageView content.
 * getBitmapOrDefault wraps the blocking getBitmap and falls back to a drawn placeholder when there
 * is no contact id or the load fails. loadImage keys the cache on a checksum of the current photo
 * bytes, so a changed photo bypasses the stale cache entry.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.valsaro.visualvoicemail.R
import java.io.IOException
import java.util.concurrent.ExecutionException

data class GlideContactModel(val context: Context,
                             val contactId: String?,
                             val contactName: String?,
                             val contactUri: Uri?,
                             val enabled: Boolean,
                             val placeHolder: Int = R.drawable.ic_avatar_generic_100) {
  /**
   * submit().get() blocks until the load finishes, and Glide rejects that call on the main thread.
   */
  fun getBitmap(context: Context, size: Int, requestOptions: RequestOptions = RequestOptions()): Bitmap = Glide.with(context)
    .asBitmap()
    .apply(requestOptions)
    .override(size)
    .load(this)
    .diskCacheStrategy(DiskCacheStrategy.ALL)
    .submit()
    .get()

  fun getBitmapOrDefault(context: Context, size: Int, placeHolder: Int, requestOptions: RequestOptions = RequestOptions()): Bitmap {
    // Without a contact id Glide is never called; only ExecutionException turns into the
    // placeholder, and other exceptions still propagate.
    return if (contactId != null) (try {
      getBitmap(
        context,
        size,
        requestOptions
      )
    } catch (e: ExecutionException) {
      null
    }) ?: GlideContactUtil.buildBitmap(context, placeHolder) else GlideContactUtil.buildBitmap(
      context,
      placeHolder
    )
  }

  fun loadImage(placeholderRes: Int, imageView: ImageView) {
    Glide.with(imageView.context)
      .load(this@GlideContactModel)
      .signature(ObjectKey(displayPhotoChecksum()))
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(placeholderRes)
      .error(placeholderRes)
      .into(imageView)
  }

  /**
   * Reads the whole photo on the calling thread; no URI, no photo, an IOException or a null MD5
   * result all give an empty checksum, so such contacts share one signature.
   */
  private fun displayPhotoChecksum(): String {
    var checksum = ""

    if (contactUri == null) {
      return checksum
    }

    try {
      val photoIn = ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri)
      if (photoIn != null) {
        checksum = photoIn.use { UtilityImpl.md5Checksum(it.readBytes()) ?: "" }
      }
    } catch (e: IOException) {
    }

    return checksum
  }
}
