/*
 * Shows the mandatory-permissions screen as a MandatoryDialogFragment whose buttons either open
 * this app's system settings page or close the whole task. The binding is created in onCreateView,
 * wired in onViewCreated and cleared in onDestroyView. Clicks go through static companion
 * functions that take the fragment explicitly and act only while it is the current destination.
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
import com.valsaro.visualvoicemail.databinding.FragmentMainMandatoryPermissionsBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment

class MainMandatoryPermissionsFragment : MandatoryDialogFragment() {

  /**
   * Set only between onCreateView and onDestroyView and null outside that window.
   */
  private var _binding: FragmentMainMandatoryPermissionsBinding? = null

  /**
   * Throws NullPointerException if read before onCreateView or after onDestroyView.
   */
  private val binding get() = _binding!!

  companion object {
    /**
     * Opens an application details screen in the Settings.
     */
    @JvmStatic
    private fun onSettingsButtonClicked(fragment: MainMandatoryPermissionsFragment, view: View) {
      fragment.findNavController()
        .currentDestination?.run {
          // Clicks arriving after navigation has already left this screen, such as a repeated tap,
          // are ignored, so navigateUp is not applied twice.
          if (id != R.id.mainMandatoryPermissionsFragment)
            return
          // Pops this screen before launching Settings, so coming back lands on the previous
          // destination rather than this dialog.
          fragment.findNavController().navigateUp()
          Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
          }.also { fragment.startActivity(it) }
        }
    }

    @JvmStatic
    private fun onCancelButtonClicked(fragment: MainMandatoryPermissionsFragment, view: View) {
      fragment.findNavController()
        .currentDestination?.run {
          if (id != R.id.mainMandatoryPermissionsFragment)
            return
          // Ends the activity and removes its task from recents instead of only closing the
          // dialog.
          fragment.requireActivity().finishAndRemoveTask()
        }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentMainMandatoryPermissionsBinding.inflate(inflater, container, false)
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
      onCancelButtonClicked(this@MainMandatoryPermissionsFragment, view)
    }
    binding.permissionsMainDeniedSettingsButton.setOnClickListener { view ->
      onSettingsButtonClicked(this@MainMandatoryPermissionsFragment, view)
    }
  }
}
