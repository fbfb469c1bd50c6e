/*
 * A singleton () -> Unit whose invoke returns immediately without doing anything.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object DowngradeAccountNoOp : () -> Unit
{
    override operator fun invoke()
    {
    }
}
