package com.valsaro.visualvoicemail.viewmodel

/**
 * Used as the snackbar dismiss callback; running it does nothing.
 */
val DismissSnackbarAction: () -> Unit = {
    // do nothing
}
