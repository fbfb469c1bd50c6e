/*
 * Shows a dialog whose single button hides the inbox banner through the injected InboxViewModel
 * and then closes itself by navigating up. The view binding is created in onCreateView, used by
 * the click listener attached in onViewCreated, and cleared in onDestroyView, so it is valid only
 * between those callbacks.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAcceptedTrialDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import org.koin.android.ext.android.inject

class AcceptedTrialDialogFragment : BoundedDialogFragment() {

    private val inboxViewModel by inject<InboxViewModel>()

    private var _binding: FragmentAcceptedTrialDialogBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentAcceptedTrialDialogBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAcceptedTrialDialogBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun setUpListener() {
        binding.acceptedTrialButton.setOnClickListener {
            // Only react while this dialog is still the current destination
            if (findNavController().currentDestination?.id == R.id.acceptedTrialDialogFragment) {
                // The banner is hidden before navigating up, so the change is made while this
                // dialog is still the current destination.
                inboxViewModel.setBannerVisibility(false)
                findNavController().navigateUp()
            }
        }
    }
}
