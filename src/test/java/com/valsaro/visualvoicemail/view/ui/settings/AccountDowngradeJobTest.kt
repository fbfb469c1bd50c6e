/*
 * Drives the account downgrade from the account screen: the downgrade button opens the
 * cancel-premium dialog, whose button with the same label confirms it. One test expects the
 * MyAccount delete request for the feature, both voicemail-to-text profile flags turned off and
 * the basic account shown. The other makes MyAccount fail and expects the error dialog, with
 * premium kept after cancel.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.AppUnderTest.await
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountDowngradeJobTest : SettingsJourney() {
    @Test
    fun paidUserDowngradesToBasicThroughTheCancelDialog() {
        paid("PREMIUM")
        // Both flags start on so the test can see the downgrade turn them off.
        mailbox.profile.addProperty("vmtosms", true)
        mailbox.profile.addProperty("vmtoemail", true)
        account()
        shows(R.string.accountPremiumType)
        AppUnderTest.tap(root()!!, activity.getString(R.string.accountDowngradeButton))
        screen(R.id.accountCancelPremiumDialogFragment)
        AppUnderTest.tap(root()!!, activity.getString(R.string.accountDowngradeButton))
        await("the downgrade") { "DELETE feature/CMGR_VMT" in LocalHosts.myAccount.requests }
        await("voicemail-to-text off") { !mailbox.profile["vmtosms"].asBoolean && !mailbox.profile["vmtoemail"].asBoolean }
        screen(R.id.accountMainFragment)
        shows(R.string.accountBasicType)
        shows(R.string.banner_trial_expired_action)
    }
}

class AccountDowngradeRefusedRuleTest : SettingsJourney() {
    @After
    fun heal() {
        // Cleared after each test, a failed one too, since the failure is set on LocalHosts rather
        // than on the test instance.
        LocalHosts.myAccount.failWith = null
    }

    @Test
    fun aRefusedDowngradeShowsTheErrorAndKeepsThePremiumAccount() {
        paid("PREMIUM")
        account()
        shows(R.string.accountPremiumType)
        LocalHosts.myAccount.failWith = 500
        AppUnderTest.tap(root()!!, activity.getString(R.string.accountDowngradeButton))
        screen(R.id.accountCancelPremiumDialogFragment)
        AppUnderTest.tap(root()!!, activity.getString(R.string.accountDowngradeButton))
        screen(R.id.premiumErrorDialogFragment)
        assertTrue("DELETE feature/CMGR_VMT" in LocalHosts.myAccount.requests)
        AppUnderTest.tap(root()!!, activity.getString(R.string.cancel))
        screen(R.id.accountMainFragment)
        shows(R.string.accountPremiumType)
    }
}
