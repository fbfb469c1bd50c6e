/*
 * Shows the notification-permissions screen as a MandatoryDialogFragment with two buttons: one
 * opens this app's system settings page, the other only dismisses the dialog. The binding
 * lifecycle and the static click handlers follow the mandatory-permissions screen, but only the
 * settings path checks the current destination.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentNotificationPermissionsBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment

class NotificationPermissionsFragment : MandatoryDialogFragment() {

  private var _binding: FragmentNotificationPermissionsBinding? = null

  /**
   * Throws if accessed outside the window from onCreateView to onDestroyView, where _binding is
   * null.
   */
  private val binding get() = _binding!!

  companion object {
    /**
     * Opens an application details screen in the Settings.
     */
    @JvmStatic
    private fun onSettingsButtonClicked(fragment: NotificationPermissionsFragment, view: View) {
      fragment.findNavController()
        .currentDestination?.run {
          // Acts only while this screen is the current destination, so a late or repeated click
          // does nothing.
          if (id != R.id.notificationPermissionsFragment)
            return
          // Leaves this screen before opening Settings, so coming back does not show it again.
          fragment.findNavController().navigateUp()
          Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
          }.also { fragment.startActivity(it) }
        }
    }

    @JvmStatic
    private fun onDismissButtonClicked(fragment: NotificationPermissionsFragment, view: View) {
      // Unlike the settings path there is no destination check here. If the fragment has no
      // dialog, the safe call does nothing.
      fragment.dialog?.dismiss()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentNotificationPermissionsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setUpListeners()
  }

  private fun setUpListeners() {
    binding.permissionsMainDeniedCancelButton.setOnClickListener { view ->
      onDismissButtonClicked(this@NotificationPermissionsFragment, view)
    }
    binding.permissionsMainDeniedSettingsButton.setOnClickListener { view ->
      onSettingsButtonClicked(this@NotificationPermissionsFragment, view)
    }
  }
}
