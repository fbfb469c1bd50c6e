/*
 * Extension checks that classify a UserStatus by feature codes, subscription state, customer type
 * and status, and the PAH flag. Trial and premium checks read both fields from the feature
 * getValidFeature returns.
 */
@file:JvmName("AccountBundleKt")

package com.valsaro.visualvoicemail.model.account

import com.valsaro.visualvoicemail.account.model.Feature
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.utils.Constants

fun UserStatus.isStandalone(): Boolean {
    return features?.any{ feature -> feature.code == "VMT" } == true
}

fun UserStatus.isBundle(): Boolean {
    return features?.any{ feature -> feature.code == "CMGR_VMT" } == true
}

/**
 * First feature in list order with either code; null if features is null or has neither.
 */
fun UserStatus.getValidFeature(): Feature? {
    return features?.find{ feature -> feature.code == "CMGR_VMT" || feature.code == "VMT" }
}

fun UserStatus.isTrialUser(): Boolean {
    val subscriptionType = getValidFeature()?.subscriptionType
    val status = getValidFeature()?.status
    return (subscriptionType == Feature.SubscriptionType.TRIAL && status == Feature.Status.ACTIVE)
}

fun UserStatus.isTrialAvailable(): Boolean {
    // Checks every feature, not just the valid one; null day counts act as zero.
    return features?.any { feature -> (feature.trialDaysLeft ?: 0) > 0 } == true
}

fun UserStatus.isPremiumUser(): Boolean {
    val subscriptionType = getValidFeature()?.subscriptionType
    val status = getValidFeature()?.status
    // Active trials also count as premium.
    return ((subscriptionType == Feature.SubscriptionType.PREMIUM && status == Feature.Status.ACTIVE) || (subscriptionType == Feature.SubscriptionType.TRIAL && status == Feature.Status.ACTIVE))
}

fun UserStatus.isMetroUser(): Boolean {
    return this.customerType == Constants.METRO_CUSTOMER_TYPE
}

fun UserStatus.isSuspendedUser(): Boolean {
    // Any value other than A counts as suspended.
    return this.customerStatus != UserStatus.CustomerStatus.A
}

fun UserStatus.isPAHUser(): Boolean {
    return this.isPAH == true
}

fun UserStatus.isNonPAHUser(): Boolean {
    return this.isPAH == false
}
