/*
 * Decides which contacts-permission prompt to show, if any, and keeps all escalation state in
 * Prefs flows. checkContactsAccess is the entry point. When READ_CONTACTS is granted, it clears
 * every flag and counter. Otherwise it may first escalate from denied to enhanced to
 * final-enhanced dialog, then map the flags to a ContactsPermissionState value. Each escalation
 * resets the counters, so the next interval counts from that point.
 */
package com.valsaro.visualvoicemail.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.valsaro.visualvoicemail.model.permissions.ContactsPermissionState
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.first

class ContactsManager(var prefs: Prefs) {

  private suspend fun determinePermissionDialogToShow() {
    // Escalation starts only after a first denial, and each stage needs the previous stage's flag.
    if (prefs.contactsDeniedOnce.first()) {
      if (prefs.contactsShowEnhancedDialog.first()) {
        if (!prefs.contactsShowFinalEnhancedDialog.first()) {
          // The check uses equality, so this stage fires only when the launch count or the day
          // span is exactly the interval.
          if (isIntervalReached(Constants.CONTACT_PERMISSION_SECOND_INTERVAL)) {
            prefs.setContactsShowFinalEnhancedDialog(true)
            resetLaunchTimeAndDaysCounters() // Reset the time and days counter
          }
        }
      } else if (isIntervalReached(Constants.CONTACT_PERMISSION_FIRST_INTERVAL)) {
        prefs.setContactsShowEnhancedDialog(true)
        resetLaunchTimeAndDaysCounters() // Reset the time and days counter
      }
    }

    Timber.tag("ContactsManager").d(
      "determinePermissionDialogToShow",
      Jargs.int("contactsLaunchCount", prefs.contactsLaunchCount.first()),
      Jargs.long("getDaysDifference", getDaysDifference()),
      Jargs.bool("contactsShowEnhancedDialog", prefs.contactsShowEnhancedDialog.first()),
      Jargs.bool("contactsShowFinalEnhancedDialog", prefs.contactsShowFinalEnhancedDialog.first())
    )
  }

  private suspend fun getDaysDifference(): Long {
    var startDateStr = prefs.contactsLaunchDialogStartDate.first()
    // A blank date means the counters were reset, so today is stored and the day span counts from
    // now.
    if (startDateStr.isBlank()) {
      startDateStr = DateCalculator.getCurrentDate()
      prefs.setContactsLaunchDialogStartDate(startDateStr)
    }

    // This re-reads the stored preference rather than using startDateStr.
    return DateCalculator.calculateDateDifference(
      prefs.contactsLaunchDialogStartDate.first(),
      DateCalculator.getCurrentDate()
    )
  }

  private suspend fun isIntervalReached(interval: Int): Boolean {
    return prefs.contactsLaunchCount.first() == interval || getDaysDifference() == interval.toLong()
  }

  /**
   * The empty date makes the next getDaysDifference call restart the day window.
   */
  private suspend fun resetLaunchTimeAndDaysCounters() {
    prefs.setContactsLaunchCount(0)
    prefs.setContactsLaunchDialogStartDate("")
  }

  private suspend fun resetPermissionDialogs() {
    prefs.setContactsDeniedOnce(false)
    prefs.setContactsDismissOnce(false)
    prefs.setContactsDontShowAgainOnce(false)
    prefs.setContactsShowEnhancedDialog(false)
    prefs.setContactsShowFinalEnhancedDialog(false)
    resetLaunchTimeAndDaysCounters()
  }

  suspend fun checkContactsAccess(context: Context): Int {
    if (isContactsPermissionGranted(context)) {
      Timber.tag("ContactsManager").d("Contacts Permission granted. Reset dialog managers.")
      resetPermissionDialogs()
      return ContactsPermissionState.PermissionGranted.value
    } else {
      val contactsManager = ContactsManager(prefs)
      contactsManager.determinePermissionDialogToShow()

      // Order matters: don't-show-again beats every dialog, and a dismissal suppresses only the
      // enhanced dialog.
      when {
        prefs.contactsDontShowAgainOnce.first() -> return ContactsPermissionState.Nothing.value
        prefs.contactsShowFinalEnhancedDialog.first() -> return ContactsPermissionState.FinalEnhancedDialog.value
        prefs.contactsShowEnhancedDialog.first() && !prefs.contactsDismissOnce.first() ->
          return ContactsPermissionState.EnhancedDialog.value
        prefs.contactsDeniedOnce.first() -> return ContactsPermissionState.Nothing.value
        else -> {
          prefs.setContactsDeniedOnce(true)
          return ContactsPermissionState.LaunchPermission.value
        }
      }
    }
  }

  /**
   * This starts a fresh window of days and launches from today.
   */
  suspend fun setContactsDeniedOnce() {
    prefs.setContactsDeniedOnce(true)
    prefs.setContactsLaunchDialogStartDate(DateCalculator.getCurrentDate())
    prefs.setContactsLaunchCount(0)
  }

  private fun isContactsPermissionGranted(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(context,
      Manifest.permission.READ_CONTACTS
    ) == PackageManager.PERMISSION_GRANTED
  }
}
