/*
 * Checks the rules UserStatus applies to its feature list and customer fields: premium, trial,
 * bundle, standalone, trial offer, suspension, PAH and metro. The user helper builds a status with
 * customer type 1 and customer status A unless told otherwise, so each case varies only the
 * features or the field it tests.
 */
package com.valsaro.visualvoicemail.model.account

import com.valsaro.visualvoicemail.account.model.Feature
import com.valsaro.visualvoicemail.account.model.UserStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountBundleRulesTest {
    /**
     * Status A is the one the suspension test treats as not suspended.
     */
    private fun user(vararg features: Feature, status: UserStatus.CustomerStatus = UserStatus.CustomerStatus.A) =
        UserStatus(customerType = 1, customerStatus = status, features = features.toList())

    @Test
    fun premiumAndTrialAreDecidedByTheFirstVoicemailToTextFeature() {
        // CMGR_VMT and VMT count as voicemail-to-text codes here; CMGR alone does not, as the
        // asserts below show.
        val trial = Feature(code = "CMGR_VMT", subscriptionType = Feature.SubscriptionType.TRIAL, status = Feature.Status.ACTIVE)
        val expired = Feature(code = "VMT", subscriptionType = Feature.SubscriptionType.TRIAL, status = Feature.Status.FREE_TRIAL_EXPIRED)
        val free = Feature(code = "VMT", subscriptionType = Feature.SubscriptionType.FREE, status = Feature.Status.ACTIVE)
        val other = Feature(code = "CMGR", subscriptionType = Feature.SubscriptionType.PREMIUM, status = Feature.Status.ACTIVE)

        assertTrue(user(trial).isPremiumUser())
        assertTrue(user(trial).isTrialUser())
        // Only the active trial is premium: the same kind of feature expired, or a free
        // subscription, is not.
        assertFalse(user(expired).isPremiumUser())
        assertFalse(user(free).isPremiumUser())
        // a premium feature of another code does not make a premium user; the first matching code wins
        assertFalse(user(other, free).isPremiumUser())
        // With the expired feature listed first, getValidFeature returns it, and the active trial
        // after it is ignored.
        assertEquals(expired, user(expired, trial).getValidFeature())
        assertFalse(user(expired, trial).isTrialUser())
    }

    @Test
    fun anyCustomerStatusButActiveIsSuspended() {
        assertFalse(user().isSuspendedUser())
        assertTrue(user(status = UserStatus.CustomerStatus.S).isSuspendedUser())
        // A default UserStatus is suspended but is neither PAH nor non-PAH, so isPAH must be set
        // for either answer.
        assertTrue(UserStatus().isSuspendedUser())
        assertFalse(UserStatus().isPAHUser())
        assertFalse(UserStatus().isNonPAHUser())
    }

    @Test
    fun bundleStandaloneTrialOfferAndPahFollowTheFeatureList() {
        // Bundle or standalone follows the feature code; a trial is on offer only with days left,
        // and a user without features has no offer.
        val bundle = user(Feature(code = "CMGR_VMT", subscriptionType = Feature.SubscriptionType.FREE, trialDaysLeft = 5))
        val standalone = user(Feature(code = "VMT", subscriptionType = Feature.SubscriptionType.FREE, trialDaysLeft = 0))
        assertTrue(bundle.isBundle())
        assertFalse(bundle.isStandalone())
        assertTrue(standalone.isStandalone())
        assertTrue(bundle.isTrialAvailable())
        assertFalse(standalone.isTrialAvailable())
        assertFalse(user().isTrialAvailable())
        assertTrue(UserStatus(isPAH = true).isPAHUser())
        assertTrue(UserStatus(isPAH = false).isNonPAHUser())
        // Customer type 3 is metro; the helper's type 1 is not.
        assertTrue(UserStatus(customerType = 3).isMetroUser())
        assertFalse(user().isMetroUser())
    }
}
