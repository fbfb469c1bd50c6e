/*
 * A singleton () -> Unit whose invoke returns at once, doing nothing.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object UpgradeAccountNoOp : () -> Unit
{
    override operator fun invoke()
    {
    }
}
