/*
 * Third empty () -> Unit singleton; invoking it has no effect.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object EndTrialNoOp3 : () -> Unit
{
    override operator fun invoke()
    {
    }
}
