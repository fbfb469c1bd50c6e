package com.valsaro.visualvoicemail.utils

/**
 * @param message Exception message
 */

class GlideContactException(override val message: String) : Exception()
