package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry

/**
 * Tells Glide to use GlideContactLoader as a Data Loader for the GlideContactModel object.
 */

class GlideContact : com.bumptech.glide.module.a() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The factory keeps this context and passes it on to every GlideContactLoader it builds.
        registry.c(GlideContactModel::class.java, Bitmap::class.java, GlideContactLoader.Factory(context))
        registry.a(Bitmap::class.java, com.bumptech.glide.load.resource.bitmap.c(glide.g))

    }

}
