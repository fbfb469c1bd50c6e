/*
 * Collects the view model's flag update statuses into a FlagUpdateStatusCollector, suspending
 * while collection runs.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

internal suspend fun collectFlagUpdateStatuses(fragment: InboxDetailPagerFragment) {
    fragment.inboxViewModel
        .getFlagUpdateStatusSharedFlow()
        .collect(
            FlagUpdateStatusCollector(fragment)
        )
}
