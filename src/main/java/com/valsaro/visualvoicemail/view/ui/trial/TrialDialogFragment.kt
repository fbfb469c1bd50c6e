/*
 * Shows the trial offer dialog. Confirm closes it, while cancel closes it and opens the
 * rejected-trial dialog in its place. The binding is valid only between onCreateView and
 * onDestroyView, and listeners are attached in onViewCreated. Both handlers first check that this
 * dialog is the current destination, so a second tap after it has been popped is ignored.
 */
package com.valsaro.visualvoicemail.view.ui.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentTrialDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.view.ui.inbox.InboxMainFragmentDirections

class TrialDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentTrialDialogBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, because _binding is null there.
     */
    private val binding get() = _binding!!

    private val trialCancelButton: Button get() = binding.trialCancelButton
    private val trialConfirmButton: Button get() = binding.trialConfirmButton

    private fun setUpListener() {
        trialConfirmButton.setOnClickListener {
            onConfirmClicked()
        }
        trialCancelButton.setOnClickListener {
            onCancelClicked(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrialDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so it is not held past the view's lifetime.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun onConfirmClicked() {
        if (findNavController().currentDestination?.id == R.id.trialDialogFragment)
            findNavController().popBackStack()

    }

    private fun onCancelClicked(view: View) {
        if (findNavController().currentDestination?.id == R.id.trialDialogFragment) {
            // The pop must come before navigate, because the rejected-trial action belongs to the
            // inbox main screen that lies beneath this dialog.
            findNavController().popBackStack()
            val action = InboxMainFragmentDirections.actionInboxMainFragmentToRejectedTrialDialogFragment()
            Navigation.findNavController(view).navigate(action)
        }
    }
}
