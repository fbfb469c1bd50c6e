/*
 * Shows a prepaid-upgrade dialog whose close button pops it off the navigation back stack and
 * whose call button opens the phone dialer with a customer-care number. The binding exists only
 * between onCreateView and onDestroyView. The call button gets its listener here only after the
 * view model's customer-care number emits, and each new value replaces the previous listener. Both
 * buttons act only while this dialog is still the current destination.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentPrepaidUpgradeDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.UserAccountStatusCommonViewModel
import org.koin.android.ext.android.inject

class PrepaidUpgradeDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentPrepaidUpgradeDialogBinding? = null

    /**
     * Throws IllegalStateException if touched before onCreateView or after onDestroyView, which
     * makes use outside the view lifecycle fail loudly.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Resolved lazily through Koin on first access, which here is in setupObservers.
     */
    private val viewModel: UserAccountStatusCommonViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrepaidUpgradeDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped to release the destroyed
        // view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
        setupObservers()
    }

    private fun setUpListener() {
        binding.close.setOnClickListener {
            this.onCloseClicked(it)
        }
    }

    private fun setupObservers() {
        // Using viewLifecycleOwner removes the observer when the view is destroyed, so the
        // callback never runs after _binding is cleared.
        viewModel.customerCareNumber.observe(viewLifecycleOwner) { onCustomerCareNumberChanged(it) }
    }

    private fun onCloseClicked(view: View) {
        // Only act while this dialog is still the current destination.
        if (findNavController().currentDestination?.id == R.id.prepaidUpgradeDialogFragment) {
            findNavController().popBackStack()
        }
    }

    private fun onCustomerCareNumberChanged(customerCareNumber: String?) {
        // The lambda captures this emission's number, so a later emission must re-register to
        // change what gets dialed.
        binding.callCustomerCare.setOnClickListener { onCallCustomerCareClicked(customerCareNumber, it) }
    }

    private fun onCallCustomerCareClicked(customerCareNumber: String?, view: View) {
        if (findNavController().currentDestination?.id == R.id.prepaidUpgradeDialogFragment) {
            val callIntent = Intent(Intent.ACTION_DIAL).apply {
                // A null number is templated as the text null, giving tel:null; ACTION_DIAL only
                // prefills the dialer and does not place the call.
                data = Uri.parse("tel:$customerCareNumber")
            }
            startActivity(callIntent)
        }
    }

}
