package com.valsaro.visualvoicemail.utils

import android.app.Application
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureFlagLookupTest {
    private val prefs = Prefs(RuntimeEnvironment.getApplication())
    private val lookup = FeatureFlagLookup(prefs)

    private fun featuresFor(customerType: Int?) = runBlocking {
        prefs.setUserAccountStatus(UserStatus(customerType = customerType))
        lookup.getAvailableFeatures()!!.let { listOf(it.inbox, it.greetings, it.eci, it.account, it.v2tSettings) }
    }

    @Test
    fun carrierTypesGetEveryFeatureAndAnyOtherTypeIsMvno() {
        for (type in listOf(Constants.POSTPAID, Constants.PREPAID, Constants.METRO_PCS, Constants.SPRINTXP)) {
            assertEquals("type $type", listOf(true, true, true, true, true), featuresFor(type))
            assertEquals(type, lookup.cType)
        }
        for (type in listOf(null, Constants.MVNO, 42)) {
            assertEquals("type $type", listOf(true, true, false, false, false), featuresFor(type))
            assertEquals(Constants.MVNO, lookup.cType)
        }
    }
}
