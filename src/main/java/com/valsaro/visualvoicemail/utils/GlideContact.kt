/*
 * Registers with Glide the loader that turns a GlideContactModel into a Bitmap, and an encoder
 * that lets Glide write those Bitmaps to its disk cache.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.module.AppGlideModule

/**
 * Tells Glide to use GlideContactLoader as a Data Loader for the GlideContactModel object.
 */
@GlideModule
class GlideContact : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append adds this loader after any already registered for the model type instead of
        // replacing them.
        registry.append(GlideContactModel::class.java, Bitmap::class.java, GlideContactLoader.Factory(context))
        registry.append(Bitmap::class.java, BitmapEncoder(glide.arrayPool))

    }

}
