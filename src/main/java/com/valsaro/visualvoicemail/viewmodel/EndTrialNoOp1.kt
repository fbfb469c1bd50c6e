/*
 * A stateless () -> Unit singleton; calling it changes nothing.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal object EndTrialNoOp1 : () -> Unit
{
    override operator fun invoke()
    {
    }
}
