/*
 * A stateless () -> Unit object; invoking it does nothing.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object StartTrialNoOp : () -> Unit
{
    override operator fun invoke()
    {
    }
}
