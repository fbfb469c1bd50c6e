/*
 * Glide model loader that turns a GlideContactModel into a GlideContactFetcher; Factory builds one
 * loader bound to its Context.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

class GlideContactLoader(private val context: Context) : ModelLoader<GlideContactModel, Bitmap> {
    override fun buildLoadData(displayImage: GlideContactModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap>? {
        // A null contactId gives null, so no load is made for this model. The cache key joins id,
        // width and height, e.g. 42-96-96, so each size is cached separately.
        return displayImage.contactId?.let {
            // Only width becomes the picture's side; height affects only the key.
            ModelLoader.LoadData(ObjectKey("%s-%s-%s".format(it, width, height)), GlideContactFetcher(context, displayImage, width))
        }
    }

    /**
     * Models with enabled false are not handled by this loader.
     */
    override fun handles(displayImage: GlideContactModel): Boolean {
        return displayImage.enabled
    }

    class Factory(private val context: Context) : ModelLoaderFactory<GlideContactModel, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideContactModel, Bitmap> {
            return GlideContactLoader(context)
        }
        override fun teardown() {}
    }
}
