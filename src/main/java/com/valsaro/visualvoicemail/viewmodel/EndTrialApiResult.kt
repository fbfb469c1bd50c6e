/*
 * Wraps the view model's repository trial cancellation as an argument-free suspending function,
 * returning its ApiResult unchanged to the caller.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.ApiResult

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal class EndTrialApiResult(private val viewModel: AccountViewModel) : suspend () -> ApiResult<Unit>
{
    override suspend fun invoke(): ApiResult<Unit> {
        return viewModel.repository.cancelTrial()
    }
}
