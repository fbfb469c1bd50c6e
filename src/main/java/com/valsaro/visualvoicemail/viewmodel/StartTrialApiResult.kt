/*
 * Exposes starting a trial as an argument-free suspending function: it asks the view model's
 * repository to add the TRIAL subscription feature to the account and returns that ApiResult as
 * is.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.account.model.AddFeatureRequest
import com.valsaro.visualvoicemail.api.ApiResult

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal class StartTrialApiResult(private val viewModel: AccountViewModel) : suspend () -> ApiResult<Unit>
{
    override suspend fun invoke(): ApiResult<Unit>
    {
        return viewModel.repository.addFeatureToAccount(AddFeatureRequest.SubscriptionType.TRIAL)
    }
}
