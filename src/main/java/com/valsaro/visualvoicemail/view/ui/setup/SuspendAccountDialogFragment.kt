/*
 * Shows a dialog that lets the user either close the app's task or open the phone dialer with a
 * preset number. onCreateView creates the view binding, onViewCreated attaches the click
 * listeners, and onDestroyView clears the binding, so binding may only be read between those two
 * callbacks. Both click handlers first check the NavController's current destination, so a click
 * that arrives after navigation has moved on does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSuspendAccountDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment

class SuspendAccountDialogFragment : MandatoryDialogFragment() {
    private var _binding: FragmentSuspendAccountDialogBinding? = null
    /**
     * Non-null view of _binding; throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private fun setUpListeners() {
        // Clicks only act while this dialog is the current destination
        binding.suspendAccountExitButton.setOnClickListener {
            findNavController().currentDestination?.let {
                if (it.id == R.id.suspendAccountDialogFragment) {
                    // Finishes the activity and also removes its task from the recents list.
                    this.requireActivity().finishAndRemoveTask()
                }
            }
        }
        binding.suspendAccountCustomerCareButton.setOnClickListener {
            findNavController().currentDestination?.let {
                if (it.id == R.id.suspendAccountDialogFragment) {
                    // ACTION_DIAL only fills the number into the dialer and does not place the
                    // call, so no call permission is needed.
                    Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:123")
                    }.also {
                        startActivity(it)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSuspendAccountDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }
}
