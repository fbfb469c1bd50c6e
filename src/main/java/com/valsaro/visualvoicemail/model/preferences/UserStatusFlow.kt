/*
 * Adapts an untyped upstream flow into a Flow of UserStatus; each collect call subscribes upstream
 * anew through a fresh UserStatusCollector.
 */
package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.account.model.UserStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserStatusFlow(
    private val upstream: Flow<Any?>
) : Flow<UserStatus> {

    override suspend fun collect(collector: FlowCollector<UserStatus>) {
        upstream.collect(UserStatusCollector(collector))
    }
}
