/*
 * Another do-nothing () -> Unit object, separate from the other trial no-ops.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object EndTrialNoOp2 : () -> Unit
{
    override operator fun invoke()
    {
    }
}
