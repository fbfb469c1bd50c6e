/*
 * Shows a dialog asking the user to grant both the read and write contacts permissions, and closes
 * itself once they are held. The view binding is created in onCreateView and cleared in
 * onDestroyView, and the button listeners are attached in onViewCreated. The settings button opens
 * this app's system settings page. When the user comes back, onResume runs again, rechecks both
 * permissions through checkContactPermission and pops the dialog if both are granted. Every
 * navigation step first checks that this dialog is still the current destination, so a second tap
 * after navigation has moved on does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDestination
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentEnhancedCallerPermissionsDialogBinding
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject

class EnhancedCallerPermissionsDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentEnhancedCallerPermissionsDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException because of the !! operator.
     */
    private val binding get() = _binding!!

    private val mApplication: Application by inject()
    /**
     * Holds the result of the most recent checkContactPermission call. It stays false until
     * onResume runs for the first time.
     */
    private var hasContactPermission = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEnhancedCallerPermissionsDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs when the user returns from the system settings page, so a permission
        // granted there closes the dialog with no further tap.
        val currentPermissionsState = checkContactPermission()
        //dismiss this fragment if all the permissions are granted.
        if (currentPermissionsState) {
            val destination: NavDestination? = findNavController().currentDestination
            // Without this guard, popBackStack could remove some other destination if navigation
            // had already left this dialog.
            if (destination != null && destination.id == R.id.enhancedCallerPermissionsDialogFragment) {
                findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun setUpListener() {
        binding.apply {
            // Open the app's system settings page so the user can grant the permissions
            permissionsSetupSettingsButton.setOnClickListener {
                val destination: NavDestination? = this@EnhancedCallerPermissionsDialogFragment.findNavController().currentDestination
                if (destination != null && destination.id == R.id.enhancedCallerPermissionsDialogFragment) {
                    val intent = Intent()
                    // This action string is the value of
                    // Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The Uri built below has the
                    // form package:<packageName>, which opens this app's own details page.
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts(
                        "package",
                        this@EnhancedCallerPermissionsDialogFragment.requireActivity().packageName,
                        null
                    )
                    this@EnhancedCallerPermissionsDialogFragment.startActivity(intent)
                }
            }
            permissionsSetupCancelButton.setOnClickListener {
                val destination: NavDestination? = this@EnhancedCallerPermissionsDialogFragment.findNavController().currentDestination
                if (destination != null && destination.id == R.id.enhancedCallerPermissionsDialogFragment) {
                    // Cancel only closes the dialog. It does not change any permission state.
                    this@EnhancedCallerPermissionsDialogFragment.findNavController().popBackStack()
                }
            }
        }
    }

    private fun checkContactPermission(): Boolean {
            // Both permissions must be granted. If READ_CONTACTS is missing, the && short-circuits
            // and WRITE_CONTACTS is never checked, so the result is false.
            hasContactPermission = PermissionsUtil.isGranted(
                mApplication, Manifest.permission.READ_CONTACTS)
                    && PermissionsUtil.isGranted(mApplication, Manifest.permission.WRITE_CONTACTS)
            return hasContactPermission
    }
}
