/*
 * Opens the account screen with a latch handed to the account host, waits for the account type
 * group, then counts the latch down and expects the no-connection message.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.view.View
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import org.junit.After
import org.junit.Test
import java.util.concurrent.CountDownLatch

class AccountOfflineJobTest : SettingsJourney() {
    @After
    fun heal() {
        LocalHosts.myAccount.cutOff = null
    }

    @Test
    fun aLostAccountConnectionIsTold() {
        start()
        val cut = CountDownLatch(1).also { LocalHosts.myAccount.cutOff = it }
        drawer(R.string.menu_account)
        screen(R.id.accountMainFragment)
        view<View>(R.id.accountTypeGroup)
        cut.countDown()
        shows(R.string.no_internet_connection_message)
    }
}
