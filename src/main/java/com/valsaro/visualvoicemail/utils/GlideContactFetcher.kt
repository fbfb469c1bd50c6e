/*
 * Glide fetcher that builds a square contact picture of side size. It uses the stored contact
 * photo when one exists, and falls back to an initials image or the model's placeholder when there
 * is no photo stream. Every outcome, including an IOException or a GlideContactException, goes to
 * the callback instead of being thrown.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.ContactsContract

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.valsaro.visualvoicemail.R

import java.io.IOException

class GlideContactFetcher(private val context: Context, private val model: GlideContactModel, private val size: Int) : DataFetcher<Bitmap> {
	@Throws(GlideContactException::class)
	private fun getDefaultBitmap(contactName: String): Bitmap {
		val letters: String? = GlideContactUtil.getInitials(contactName)
		val bitmap: Bitmap = if (letters != null) {
			@Suppress("DEPRECATION")
			GlideContactUtil.getTextBitmap(letters, size, context.resources.getColor(R.color.brownish_grey))
		} else {
			GlideContactUtil.buildBitmap(context, model.placeHolder)
		}
		return bitmap
	}

	/**
	 * A photo stream that exists but fails to decode is reported as a failure and does not fall
	 * back to initials; the name is used only when there is no Uri or no photo stream.
	 */
	override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
		try {
			if (model.contactUri != null) {
				val inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, model.contactUri)
				if (inputStream != null) {
					inputStream.use {
						val bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream)
						if (bitmap != null) {
							// Scales to size by size even if the photo is not square, so its
							// proportions can change.
							callback.onDataReady(Bitmap.createScaledBitmap(bitmap, size, size, true))
						} else {
							callback.onLoadFailed(GlideContactException("Contact image could not be decoded."))
						}
					}
				} else if (!model.contactName.isNullOrBlank()) {
					callback.onDataReady(getDefaultBitmap(model.contactName))
				} else {
					callback.onLoadFailed(GlideContactException("No contact image found."))
				}
			} else if (!model.contactName.isNullOrBlank()) {
				callback.onDataReady(getDefaultBitmap(model.contactName))
			} else {
				callback.onLoadFailed(GlideContactException("Contact Uri or Contact name is missing."))
			}
		} catch (e: IOException) {
			callback.onLoadFailed(e)
		} catch (e: GlideContactException) {
			callback.onLoadFailed(e)
		}
	}

	/**
	 * Nothing to cancel or release, since loadData does all its work before returning.
	 */
	override fun cancel() {}
	override fun cleanup() {}

	override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

	override fun getDataSource(): DataSource = DataSource.LOCAL
}
