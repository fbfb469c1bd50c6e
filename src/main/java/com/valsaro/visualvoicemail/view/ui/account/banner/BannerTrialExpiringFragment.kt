/*
 * Shows the trial-expiring banner as a dialog with an upgrade button and a cancel button. The
 * binding is created in onCreateView, used by the listeners attached in onViewCreated and cleared
 * in onDestroyView. Upgrading replaces the banner with the confirm dialog.
 */
package com.valsaro.visualvoicemail.view.ui.account.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentBannerTrialExpiringBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment

/**
 * Trial Expiring upgrade content dialog class.
 */
class BannerTrialExpiringFragment : BoundedDialogFragment() {
  private var _binding: FragmentBannerTrialExpiringBinding? = null
  /**
   * Throws NullPointerException outside the span from onCreateView to onDestroyView.
   */
  private val binding get() = _binding!!

  private fun setUpListener() {
    binding.goPremiumTrialExpiring.setOnClickListener {
      val targetId = findNavController().currentDestination?.id
      // Both listeners check the destination, so a tap that arrives after the banner has closed
      // does nothing.
      if(targetId == R.id.banner_Trial_Expiring) {
        // Leaves the banner before navigating, so the confirm dialog is pushed onto the screen
        // below it instead of on top of the banner.
        findNavController().navigateUp()
        // go to the buy premium confirmation dialog
        findNavController().navigate(R.id.buyPremiumConfirmDialogFragment)
      }
    }
    binding.cancelButtonTrialExpiring.setOnClickListener {
      // Cancel button goes back to the previous screen
      val targetId = findNavController().currentDestination?.id
      if(targetId == R.id.banner_Trial_Expiring) {
        findNavController().navigateUp()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
    ): View {
    _binding = FragmentBannerTrialExpiringBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setUpListener()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }
}
