package com.valsaro.visualvoicemail.view.ui.settings

import android.view.View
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
        mailbox.profile.addProperty("vmtosms", true)
        mailbox.profile.addProperty("vmtoemail", true)
        account()
        shows(R.string.accountPremiumType)
        click(R.id.accountDowngradeButton)
        screen(R.id.accountCancelPremiumDialogFragment)
        click(R.id.accountPremiumDowngradeButton)
        await("the downgrade") { "DELETE feature/CMGR_VMT" in LocalHosts.myAccount.requests }
        await("voicemail-to-text off") { !mailbox.profile["vmtosms"].asBoolean && !mailbox.profile["vmtoemail"].asBoolean }
        screen(R.id.accountMainFragment)
        shows(R.string.accountBasicType)
        view<View>(R.id.accountUpgradeButton)
    }
}

class AccountDowngradeRefusedRuleTest : SettingsJourney() {
    @After
    fun heal() {
        LocalHosts.myAccount.failWith = null
    }

    @Test
    fun aRefusedDowngradeShowsTheErrorAndKeepsThePremiumAccount() {
        paid("PREMIUM")
        account()
        shows(R.string.accountPremiumType)
        LocalHosts.myAccount.failWith = 500
        click(R.id.accountDowngradeButton)
        screen(R.id.accountCancelPremiumDialogFragment)
        click(R.id.accountPremiumDowngradeButton)
        screen(R.id.premiumErrorDialogFragment)
        assertTrue("DELETE feature/CMGR_VMT" in LocalHosts.myAccount.requests)
        click(R.id.errorCancelButton)
        screen(R.id.accountMainFragment)
        shows(R.string.accountPremiumType)
    }
}
