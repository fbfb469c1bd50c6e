/*
 * Shows the trial-expired banner as a dialog that offers an upgrade or a cancel. The binding
 * exists only from onCreateView to onDestroyView. onViewCreated attaches both listeners in that
 * window, and each acts only while banner_Trial_Expired is the current destination.
 */
package com.valsaro.visualvoicemail.view.ui.account.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentBannerTrialExpiredBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment

/**
 * Trial Expired upgrade content.
 */
class BannerTrialExpiredFragment : BoundedDialogFragment() {
  private var _binding: FragmentBannerTrialExpiredBinding? = null
  /**
   * Non-null only while the view exists, and reading it outside that span throws
   * NullPointerException.
   */
  private val binding get() = _binding!!

  private fun setUpListener() {
    binding.goPremium.setOnClickListener {
      val targetId = findNavController().currentDestination?.id
      // A stale tap after the banner has left the top of the stack is ignored, so popBackStack
      // cannot remove some other screen.
      if(targetId == R.id.banner_Trial_Expired) {
        findNavController().popBackStack()
        findNavController().navigate(R.id.buyPremiumConfirmDialogFragment)
      }
    }
    binding.cancelButton.setOnClickListener {
      // Cancel button goes back to the previous screen
      val targetId = findNavController().currentDestination?.id
      if(targetId == R.id.banner_Trial_Expired) {
        findNavController().navigateUp()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentBannerTrialExpiredBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setUpListener()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the destroyed view's references, which the binding would otherwise keep.
    _binding = null
  }
}
