/*
 * Converts each UserStatus with the view model's checkUserType and emits the result downstream,
 * one output for each input, in arrival order.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.account.model.UserStatus
import kotlinx.coroutines.flow.FlowCollector

internal class UserTypeFlowCollector(
    private val collector: FlowCollector<VmTranscriptionsViewModel.UserType>,
    private val viewModel: VmTranscriptionsViewModel
) : FlowCollector<UserStatus> {
    override suspend fun emit(value: UserStatus) {
        collector.emit(viewModel.checkUserType(value))
    }
}
