/*
 * Shows a dialog asking for the microphone (RECORD_AUDIO) permission. It sends the user to this
 * app's system settings page, and it closes itself once the permission is granted. Each check
 * queries PermissionsUtil with the injected Application and caches the answer in
 * hasMicrophonePermission, which setupView then reads to pick the message text. onResume repeats
 * the check on every return to the dialog, for example after the user comes back from settings.
 * The button handlers in the companion take the fragment as a parameter and act only while the
 * dialog is the current navigation destination.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentMicrophonePermissionDialogBinding
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment

import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject

class MicrophonePermissionDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentMicrophonePermissionDialogBinding? = null
    private var hasMicrophonePermission: Boolean = false
    private val mApplication: Application by inject()


    /**
     * Valid only between onCreateView and onDestroyView; any other access fails the !! with a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMicrophonePermissionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field drops the reference to the destroyed view hierarchy, while the
        // fragment instance itself may live on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (checkContactAndCallLogPermissions()) {
            // Popping only when this dialog is on top keeps a late resume from removing whatever
            // screen the user has since moved to.
            if (findNavController().currentDestination?.id == R.id.microphonePermissionsDialogFragment) {
                findNavController().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setUpListener()
    }

    private fun setupView() {
        // Called first so that hasMicrophonePermission reflects the current grant state before the
        // branch below reads it.
        checkContactAndCallLogPermissions()
        // When the permission is already granted, the layout's own text is left as it is.
        if (!hasMicrophonePermission) {
            binding.permissionsForMicrophoneText.text = getString(R.string.microphone_permission_required)
        }
    }

    /**
     * Check if required permissions are granted.
     */
    private fun checkContactAndCallLogPermissions(): Boolean {
        // Reads only the RECORD_AUDIO grant, stores it in the field and returns the same value, so
        // callers can use either.
        hasMicrophonePermission =
            PermissionsUtil.isGranted(mApplication, Manifest.permission.RECORD_AUDIO)
        return hasMicrophonePermission
    }

    private fun setUpListener() {
        binding.permissionsSetupSettingsButton.setOnClickListener { onSettingsClick(this, it) }
        binding.permissionsSetupCancelButton.setOnClickListener { onCancelClick(this, it) }
    }

    companion object {

        private fun onSettingsClick(fragment: MicrophonePermissionDialogFragment, view: View) {
            if (fragment.findNavController().currentDestination?.id == R.id.microphonePermissionsDialogFragment){
                val intent = Intent()
                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Builds a "package:<this app's package name>" URI, which points the
                // details-settings action at this app's own page.
                intent.data = Uri.fromParts("package", fragment.requireActivity().packageName, null)

                fragment.startActivity(intent)
            }

        }

        private fun onCancelClick(fragment: MicrophonePermissionDialogFragment, view: View) {
            // The destination check makes a second quick tap a no-op instead of popping the screen
            // underneath.
            if (fragment.findNavController().currentDestination?.id == R.id.microphonePermissionsDialogFragment) {
                fragment.findNavController().popBackStack()
            }
        }
    }
}
