/*
 * Collects contact-permission states from the inbox view model and reacts in the fragment. A
 * launch state either records a prior denial and re-checks, or opens the system permission dialog.
 * Either enhanced-dialog state navigates to the contacts screen. Being a suspend collect, it stays
 * suspended until the flow completes, so it must run in a coroutine bound to the fragment.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.Manifest
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.permissions.ContactsPermissionState
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.collect

suspend fun InboxMainFragment.collectContactAccessState() {
    inboxViewModel.checkContactAccess.collect { contactsPermissionState ->
        Timber.d("checkContactsAcess, ContactsPermissionState: $contactsPermissionState")
        // Emitted values are compared with each state's value; any value matching neither branch
        // is ignored, since this when has no else.
        when (contactsPermissionState) {
            ContactsPermissionState.LaunchPermission.value -> {
                val shouldShowRationale =
                    shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                // When a rationale is due, the system dialog is not launched; the view model is
                // told about the earlier denial and asked to check access again.
                if (shouldShowRationale) {
                    Timber.tag("Permissions").i("CONTACT_ACCESS_LAUNCH: shouldShowRequestPermissionRationale method returns true for showing educative UI.")
                    inboxViewModel.setContactsDeniedOnce()
                    inboxViewModel.checkContactsAccess()
                } else {
                    Timber.tag("Permissions").i(
                        "CONTACT_ACCESS_LAUNCH: contactsPermissionLauncher launches default system contact permission dialog."
                    )
                    // Read and write access are requested together in one dialog.
                    contactsPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS
                        )
                    )
                }
            }
            ContactsPermissionState.EnhancedDialog.value, ContactsPermissionState.FinalEnhancedDialog.value -> {
                Timber.tag("Permissions").i(
                    "Contacts permission denied once. Showing educative UI.",
                    Jargs.type("DialogState", contactsPermissionState)
                )
                val currentDestination = findNavController().currentDestination
                // The destination check stops a repeated or late emission from calling navigate
                // after the inbox is no longer current, where this action would not exist and
                // navigation would throw.
                if (currentDestination?.id == R.id.inboxMainFragment) {
                    findNavController().navigate(InboxMainFragmentDirections.actionInboxMainFragmentToInboxContactsFragment())
                }
            }
        }
    }
}
