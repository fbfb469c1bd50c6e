/*
 * Shows an error dialog with a button that dials a customer care number and a button that closes
 * the dialog. The number comes from the customerCareNumber LiveData of
 * UserAccountStatusCommonViewModel. Each emitted value installs a fresh click listener on the call
 * button that captures that value. Until the first value arrives, this code sets no listener on
 * the call button, and later emissions make it dial the newest number. Cancel navigates up, and in
 * landscape onResume stretches the dialog window to fill the screen.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentPremErrorDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.UserAccountStatusCommonViewModel

import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel

class PremiumErrorDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentPremErrorDialogBinding? = null
    private val viewModel: UserAccountStatusCommonViewModel by viewModel()

    /**
     * Non-null only while the view exists; the observer and listeners below depend on that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPremErrorDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning in landscape sets the window to MATCH_PARENT in
        // both dimensions each time.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            dialog?.let {
                it.window?.let { window ->
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
        setupObservers()
    }

    private fun setUpListener() {
        binding.errorCancelButton.setOnClickListener { onCancelClick(this, it) }
    }

    private fun setupObservers() {
        // Tying the observer to viewLifecycleOwner stops deliveries once the view is destroyed,
        // which is when binding would throw.
        viewModel.customerCareNumber.observe(viewLifecycleOwner) { onCustomerCareNumberChanged(this, it) }
    }

    companion object {

        private fun onCallCustomerCareClick(fragment: PremiumErrorDialogFragment, customerCareNumber: String, view: View) {
            // Dialing only while this dialog is the current destination ignores taps that land
            // after navigation has moved on.
            if (fragment.findNavController().currentDestination?.id == R.id.premiumErrorDialogFragment){
                val intent = Intent(Intent.ACTION_DIAL)
                // For example, customerCareNumber = "123" gives "tel:123". ACTION_DIAL only opens
                // the dialer with the number filled in and does not place the call.
                intent.data = Uri.parse("tel:$customerCareNumber")
                fragment.startActivity(intent)
            }

        }

        private fun onCancelClick(fragment: PremiumErrorDialogFragment, view: View) {
            if (fragment.findNavController().currentDestination?.id == R.id.premiumErrorDialogFragment) {
                // Leaves through navigateUp rather than popBackStack.
                fragment.findNavController().navigateUp()
            }
        }

        private fun onCustomerCareNumberChanged(fragment: PremiumErrorDialogFragment, customerCareNumber: String) {
            // Replaces any earlier listener, so only the latest customerCareNumber is ever dialed.
            fragment.binding.callCustomerCare.setOnClickListener { view -> onCallCustomerCareClick(fragment, customerCareNumber, view) }
        }
    }
}
