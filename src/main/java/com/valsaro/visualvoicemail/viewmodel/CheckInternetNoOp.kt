/*
 * Supplies a shared () -> Unit callback whose invocation has no effect.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object CheckInternetNoOp : () -> Unit
{
    override operator fun invoke()
    {
    }
}
