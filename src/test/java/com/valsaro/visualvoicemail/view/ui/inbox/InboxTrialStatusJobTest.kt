package com.valsaro.visualvoicemail.view.ui.inbox

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.account.model.Feature
import com.valsaro.visualvoicemail.model.account.getValidFeature
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** A trial at its last day: the inbox asks MyAccount again rather than keeping the stale trial status. */
class InboxTrialStatusJobTest : InboxJourney() {
    /** A test-only MyAccount answer: the bundle feature as a trial in [status] with 0 days left. */
    private fun trial(status: String) {
        LocalHosts.myAccount.features = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("code", "CMGR_VMT")
                addProperty("subscriptionType", "TRIAL")
                addProperty("status", status)
                addProperty("trialDaysLeft", 0)
            })
        }
    }

    @Test
    fun anActiveTrialWithNoDaysLeftIsFetchedAgain() {
        trial("ACTIVE")
        AppUnderTest.activated()
        runBlocking { AppUnderTest.get<AccountManager>().doRetrieveAccountStatus() }
        trial("FREE_TRIAL_EXPIRED")
        LocalHosts.myAccount.requests.clear()
        openInbox(1)
        await("the account status fetched again") { "GET features" in LocalHosts.myAccount.requests }
        await("the stored status to follow the answer") {
            runBlocking { AppUnderTest.get<Prefs>().userAccountStatusFlow.first() }.getValidFeature()?.status == Feature.Status.FREE_TRIAL_EXPIRED
        }
    }
}
