/*
 * Shows a dialog for an expired trial with two choices. Cancel pops the dialog off the back stack,
 * and go premium swaps it for the buy-premium confirmation dialog. The binding exists only between
 * onCreateView and onDestroyView. Both handlers run only while this dialog is the current
 * navigation destination, so a repeated tap after navigating does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentTrialExpiredBuyPremDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment

class TrialBasicExpiredBuyPremDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentTrialExpiredBuyPremDialogBinding? = null

    /**
     * Throws IllegalStateException when used outside the view lifecycle instead of failing later
     * with a null dereference.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrialExpiredBuyPremDialogBinding.inflate(inflater, container, false)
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

    private fun setUpListener() {
        binding.goPremium.setOnClickListener { onGoPremiumClicked() }
        binding.cancelButton.setOnClickListener { onCancelClicked() }
    }

    private fun onCancelClicked() {
        // Only act while this dialog is still the current destination.
        if (findNavController().currentDestination?.id == R.id.trialBasicExpiredBuyPremDialogFragment) {
            findNavController().popBackStack()
        }
    }

    private fun onGoPremiumClicked() {
        if (findNavController().currentDestination?.id == R.id.trialBasicExpiredBuyPremDialogFragment) {
            // Removing this dialog first means the confirmation dialog is pushed onto whatever lay
            // beneath it; calling navigate first would make navigateUp pop the new dialog instead.
            findNavController().navigateUp()
            // Navigates by destination id with no arguments.
            findNavController().navigate(R.id.buyPremiumConfirmDialogFragment, null)
        }

    }
}
