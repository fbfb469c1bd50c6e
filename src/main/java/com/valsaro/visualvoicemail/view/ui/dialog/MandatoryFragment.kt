/*
 * Base class for screens that require the READ_PHONE_STATE permission: every resume requests it,
 * and a denial routes to the main mandatory permissions screen through the global action. A grant
 * needs no further step, and the result is ignored when that permissions screen is already the
 * current destination.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import android.Manifest

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.timber.Timber

abstract class MandatoryFragment : Fragment() {

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * created, before any onResume launches the request.
     */
    private val mandatoryPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onMandatoryPermissionResult(granted)
        }

    private fun checkMandatoryPermissions() {
        mandatoryPermissionsLauncher.launch(
            Manifest.permission.READ_PHONE_STATE,
        )
    }

    private fun onMandatoryPermissionResult(granted: Boolean) {
        // The id is null when the controller has no current destination; null never matches the
        // permissions screen, so the denial check still runs.
        val id = findNavController().currentDestination?.id

        // Skip when the mandatory permissions dialog is already the current destination,
        // so it is not navigated to a second time.
        if (id == R.id.mainMandatoryPermissionsFragment) {
            return
        }
        if (!granted) {
            Timber.tag("MandatoryFragment")
                .d("Navigate to mandatory permissions dialog")
            // Navigate to mandatory Permissions Dialog
            val action = MainNavigationDirections
                .actionGlobalMainMandatoryPermissionsFragment()
            findNavController().navigate(action)
        }
    }

    override fun onResume() {
        super.onResume()
        checkMandatoryPermissions()
    }
}
