/*
 * Picks a customer care number from a UserStatus according to its customer type, logging the type
 * first.
 */
package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

/** Util to get customer type from user status */
object CustomerTypeUtil {
  fun getCustomerType(userStatus: UserStatus): Int? {
    Timber.tag("CustomerTypeUtil").d("getCustomerType", Jargs.int("UserStatus", userStatus.customerType))

    // The customer type may be null
    return userStatus.customerType
  }

  /**
   * PREPAID (2) and POSTPAID (1) both map to T_MOBILE_CUSTOMER_CARE, and SPRINTXP (1100) maps to
   * SPRINT_CUSTOMER_CARE. Null or any other value, such as 3, falls to DEFAULT_CUSTOMER_CARE.
   */
  fun getCustomerCareNumber(userStatus: UserStatus): String {
    val customerType: Int? = getCustomerType(userStatus)

    return if (customerType != null && customerType == Constants.PREPAID) {
      Constants.T_MOBILE_CUSTOMER_CARE
    } else if (customerType != null && customerType == Constants.POSTPAID) {
      Constants.T_MOBILE_CUSTOMER_CARE
    } else if (customerType != null && customerType == Constants.SPRINTXP) {
      Constants.SPRINT_CUSTOMER_CARE
    } else {
      Constants.DEFAULT_CUSTOMER_CARE
    }
  }
}
