/*
 * Shows a setup step whose only action is a button that opens the dialer with a customer-care
 * number. The number comes from a LiveData, and the button's click listener is installed only once
 * that LiveData emits. Dialing sets a flag, and when the fragment resumes after the user comes
 * back, the flag makes it advance the activity-shared setup flow exactly once.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSetupVmPinCustomerCareBinding
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import com.valsaro.visualvoicemail.viewmodel.UserAccountStatusCommonViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SetupVmPinCustomerCareFragment : Fragment() {
  /**
   * Shared with the activity, so nextState() moves the same setup flow that the other setup
   * screens see.
   */
  private val setupViewModel: SetupViewModel by sharedViewModel()
  private val viewModel: UserAccountStatusCommonViewModel by viewModel()

  /**
   * Set only after a dial intent is started, and cleared in onResume, so each dial advances setup
   * at most once.
   */
  private var activateAgain = false
  private var _binding: FragmentSetupVmPinCustomerCareBinding? = null
  /**
   * Non-null only between onCreateView and onDestroyView. Reading it outside that window throws.
   */
  private val binding get() = _binding!!
  private val setupVmPinCustomerCareButton: Button get() = binding.setupVmPinCustomerCareButton

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    _binding = FragmentSetupVmPinCustomerCareBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the reference so the destroyed view hierarchy is not held by the fragment.
    _binding = null
  }

  override fun onResume() {
    super.onResume()
    if (activateAgain) {
      setupViewModel.nextState()
      activateAgain = false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupObservers()
  }

  private fun setupObservers() {
    // Until the first number arrives, the button has no listener and clicks do nothing. Each new
    // number replaces the listener, and observation ends with the view's lifecycle.
    viewModel.customerCareNumber.observe(viewLifecycleOwner) { phoneNumber ->
      setupVmPinCustomerCareButton.setOnClickListener { onDialClick(phoneNumber, it) }
    }
  }

  private fun onDialClick(phoneNumber: String, view: View) {
    // Starts the dialer only while this fragment is the current destination. If there is no
    // current destination, nothing happens.
    findNavController().currentDestination?.let {
      if (it.id == R.id.setupVmPinCustomerCareFragment) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$phoneNumber") })
        activateAgain = true
      }
    }
  }
}
