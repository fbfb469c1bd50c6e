package com.valsaro.visualvoicemail.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests stores; Glide's annotation processor normally writes it next
 * to GlideRequests. The app declares no option extensions, so it adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
