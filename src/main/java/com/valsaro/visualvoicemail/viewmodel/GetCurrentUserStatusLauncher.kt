/*
 * Fetches the current user status through the view model and reacts only when the fetch fails for
 * lack of network. In that case it emits a snackbar event with a message and a dismiss action,
 * then sets the account type label to an unavailable text. Every other status, success or error,
 * leaves the view model untouched here.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import kotlinx.coroutines.CoroutineScope

@Suppress("IllegalIdentifier", "DeprecatedCallableAddReplaceWith", "ForbiddenComment")
internal class GetCurrentUserStatusLauncher(private val viewModel: AccountViewModel) : suspend (CoroutineScope) -> Unit
{
    // Without a network connection the user is told so and the account type is shown as unavailable.
    override suspend fun invoke(scope: CoroutineScope)
    {
        // Only the status of the fetched result is inspected; any payload it carries is not read
        // here.
        when (viewModel.fetchCurrentUserStatus().status)
        {
            ApiResult.Status.NoNetworkConnection ->
            {
                viewModel.snackBarState.emit(
                    SnackbarState(
                        snackbarText = R.string.no_internet_connection_message,
                        actionText = R.string.dismiss,
                        action = SnackbarDismissAction
                    )
                )
                viewModel._accountTypeText.postValue(R.string.accountUnavailableType)
            }
            else                        ->
            {
            }
        }
    }
}
