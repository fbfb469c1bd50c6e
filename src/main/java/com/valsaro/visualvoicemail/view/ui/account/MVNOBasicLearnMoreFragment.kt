/*
 * Shows a dialog of static content from the MVNO learn-more layout, with a cancel button that
 * closes it. The binding is created in onCreateView and released in onDestroyView. onViewCreated
 * attaches the listener, which navigates up only while this dialog is the current navigation
 * destination.
 */
package com.valsaro.visualvoicemail.view.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentMvnoLearnMoreBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment

class MVNOBasicLearnMoreFragment : BoundedDialogFragment() {

    /**
     * Holds a value only from onCreateView until onDestroyView.
     */
    private var _binding: FragmentMvnoLearnMoreBinding? = null

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMvnoLearnMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Once this has run, reading binding throws a NullPointerException from its !! getter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    /**
     * Sets the listener for the cancel button.
     */
    private fun setUpListener() {
        // The lambda captures this fragment and passes it to the companion handler, which needs it
        // to find the NavController.
        binding.cancelButton.setOnClickListener(View.OnClickListener { onDismissClicked(this, it) })
    }

    companion object{
        /**
         * Handle click on dismiss - pop self from backstack.
         */
        fun onDismissClicked(fragment: MVNOBasicLearnMoreFragment, view: View) {
            fragment.findNavController().apply {
                // Skips navigation when a prior tap has already left this destination, so a double
                // tap cannot pop a second entry.
                if (currentDestination?.id == R.id.MVNOBasicLearnMoreFragment) {
                    navigateUp()
                }
            }
        }
    }
}
