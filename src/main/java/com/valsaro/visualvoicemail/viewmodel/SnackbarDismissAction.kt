/*
 * Serves as the snackbar's dismiss action; invoking it does nothing itself.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object SnackbarDismissAction : () -> Unit
{
    override operator fun invoke()
    {
    }
}
