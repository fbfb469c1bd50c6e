/*
 * Shows an upgrade banner as a dialog with an upgrade button and a cancel button. Its binding
 * exists from onCreateView to onDestroyView, and onViewCreated attaches the listeners in that
 * window. Each listener acts only while this banner is the current navigation destination.
 */
package com.valsaro.visualvoicemail.view.ui.account.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentBannerBasicUpgradeBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment

/**
 * Basic upgrade banner content.
 */
class BannerBasicUpgradeFragment : BoundedDialogFragment() {
  private var _binding: FragmentBannerBasicUpgradeBinding? = null
  /**
   * Throws NullPointerException if read before onCreateView or after onDestroyView.
   */
  private val binding get() = _binding!!
  private val cancelButton
    get() = binding.cancelButton
  private val goPremium
    get() = binding.goPremium

  private fun setUpListener() {
    goPremium.setOnClickListener {
      val targetId = findNavController().currentDestination?.id
      // Skips the tap when another destination is current, such as a repeated tap after the banner
      // was already popped, so no other screen gets removed.
      if(targetId == R.id.bannerBasicUpgradeFragment) {
        // Popping first lets the confirm dialog replace the banner, so Back from it does not
        // return here.
        findNavController().popBackStack()
        findNavController().navigate(R.id.buyPremiumConfirmDialogFragment)
      }
    }
    cancelButton.setOnClickListener {
      // Cancel button goes back to the previous screen
      val targetId = findNavController().currentDestination?.id
      if(targetId == R.id.bannerBasicUpgradeFragment) {
        findNavController().navigateUp()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentBannerBasicUpgradeBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setUpListener()
  }
}
