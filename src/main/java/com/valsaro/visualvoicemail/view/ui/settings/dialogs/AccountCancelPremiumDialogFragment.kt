/*
 * Shows a confirmation dialog for cancelling premium: one button closes it and opens the
 * subscription-updating dialog, and the other only closes it. The binding is created in
 * onCreateView with the view lifecycle as its owner. Listeners are attached and accessibility
 * focus moves to the title in onViewCreated. The binding is released in onDestroyView. Each click
 * handler first checks that this dialog is still the current destination, so a repeated tap after
 * navigation has moved on does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAccountCancelPremiumDialogBinding
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import kotlinx.coroutines.launch

class AccountCancelPremiumDialogFragment : BoundedDialogFragment() {

  private var _binding: FragmentAccountCancelPremiumDialogBinding? = null
  private val binding get() = _binding!!

  private fun setUpListeners() {
    binding.accountPremiumDowngradeButton.setOnClickListener {
      // Only react while this dialog is still the current destination
      if (findNavController().currentDestination?.id == R.id.accountCancelPremiumDialogFragment) {
        // navigateUp runs before navigate, so this dialog is popped and the updating dialog takes
        // its place instead of being stacked on top of it.
        lifecycleScope.launch {
          findNavController().navigateUp()
          findNavController().navigate(
            R.id.accountSubscriptionUpdatingDialogFragment,
              null
          )
        }
      }
    }
    binding.dontCancelButton.setOnClickListener {
      if (findNavController().currentDestination?.id == R.id.accountCancelPremiumDialogFragment) {
        findNavController().navigateUp()
      }
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.setTitle("")
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentAccountCancelPremiumDialogBinding.inflate(
      inflater, container, false
    )
    // Ties data-bound expressions in the layout to the view lifecycle, so they stop updating once
    // the view is destroyed.
    binding.lifecycleOwner = viewLifecycleOwner
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setUpListeners()
    // Runs after inflation so the title view exists, which lets screen readers start on the
    // dialog's heading.
    AccessibilityUtil.setAccessibilityFocus(binding.accountDowngradeTitle)
  }
}
