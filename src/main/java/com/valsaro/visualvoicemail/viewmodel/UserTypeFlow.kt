/*
 * Turns each upstream user status into a user type, using UserTypeFlowCollector and the view
 * model's checkUserType; every collection starts upstream again and shares the same view model.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.account.model.UserStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserTypeFlow(
    private val upstream: Flow<UserStatus>,
    private val viewModel: VmTranscriptionsViewModel
) : Flow<VmTranscriptionsViewModel.UserType> {
    override suspend fun collect(collector: FlowCollector<VmTranscriptionsViewModel.UserType>) {
        upstream.collect(UserTypeFlowCollector(collector, viewModel))
    }
}
