/*
 * Shows the dialog that follows a declined trial offer. Confirm simply closes it, while go back
 * closes it and reopens the trial dialog. The binding exists only from onCreateView until
 * onDestroyView, and listeners are attached in onViewCreated once it is set. Each handler acts
 * only while this dialog is still the current navigation destination, so a repeated tap after the
 * pop does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentRejectedTrialDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.view.ui.inbox.InboxMainFragmentDirections

class RejectedTrialDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentRejectedTrialDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private val rejectedTrialConfirmButton: Button get() = binding.rejectedTrialConfirmButton
    private val rejectedTrialGoBackButton: TextView get() = binding.rejectedTrialGoBackButton

    private fun setUpListener() {
        rejectedTrialConfirmButton.setOnClickListener {
            onConfirmClicked()
        }
        rejectedTrialGoBackButton.setOnClickListener {
            onGoBackClicked(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRejectedTrialDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun onConfirmClicked() {
        if (findNavController().currentDestination?.id == R.id.rejectedTrialDialogFragment)
            findNavController().popBackStack()
    }

    private fun onGoBackClicked(view: View) {
        if (findNavController().currentDestination?.id == R.id.rejectedTrialDialogFragment) {
            findNavController().popBackStack()
            // The action is declared on the inbox main screen, so the pop must run first for the
            // action to resolve from the destination beneath this dialog.
            val action = InboxMainFragmentDirections.actionInboxMainFragmentToTrialDialogFragment()
            Navigation.findNavController(view).navigate(action)
        }
    }
}
