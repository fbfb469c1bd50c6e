/*
 * Bundles a snackbar's two Int text values with an optional click callback and an untyped extra
 * value.
 */
package com.valsaro.visualvoicemail.view.ui.util

data class SnackbarState(
    val snackbarText: Int,
    val actionText: Int,
    val action: (() -> Unit)? = null,
    val otherValues: Any? = null
)
