package com.valsaro.visualvoicemail.model.permissions

// for optional contacts permission
// nothing - nothing happens, by default
// launchPermission - permission dialog launched
// enhancedDialog - warning shown about inability to use enhanced voicemail
// finalEnhancedDialog - warning shown about inability to use enhanced voicemail after second attempt
// permissionGranted - permission granted
enum class ContactsPermissionState(val value: Int) {
    /**
     * Values 0 to 4 follow declaration order, so value and ordinal agree only while entries keep
     * this order.
     */
    Nothing(0),
    LaunchPermission(1),
    EnhancedDialog(2),
    FinalEnhancedDialog(3),
    PermissionGranted(4)
}
