/*
 * Adapts an AccountViewModel into a suspending UserStatus callback: each status it receives is
 * passed straight to updateAccountInfo.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.account.model.UserStatus

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal class AccountViewModelStatusUpdater(private val viewModel: AccountViewModel) : suspend (UserStatus) -> Unit
{
    override suspend fun invoke(status: UserStatus)
    {
        viewModel.updateAccountInfo(status)
    }
}
