/*
 * Shows a dialog confirming account success, bound through data binding to an AccountViewModel
 * that Koin's sharedViewModel takes from the host activity's scope. The order of steps matters.
 * onCreateView first asks the view model to set up the success components, then inflates the
 * layout and binds it to that model. onViewCreated attaches the click listener to the dismiss
 * button. onDestroyView drops the binding. A tap on the button closes the dialog by navigating up,
 * but only while this dialog is still the current navigation destination.
 */
package com.valsaro.visualvoicemail.view.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAccountSuccessDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountSuccessDialogFragment : BoundedDialogFragment() {

    /**
     * Scoped to the activity, so any state set here is the same instance other fragments in that
     * activity see.
     */
    private val viewModel: AccountViewModel by sharedViewModel()
    /**
     * Holds a value only from onCreateView until onDestroyView, so the binding getter must not be
     * read outside that window.
     */
    private var _binding: FragmentAccountSuccessDialogBinding? = null

    /**
     * Returns the button in the current dialog.
     */
    private val accountSuccessButton: Button get() =
        binding.accountSuccessButton

    /**
     * Returns the binding for accessing the view values for the dialog
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before the layout is inflated and bound, so the view model's success content is
        // ready when the binding first reads it.
        viewModel.setAccountSuccessComponents()
        _binding = FragmentAccountSuccessDialogBinding.inflate(inflater, container, false)
        binding.accountViewModel = viewModel
        // Ties LiveData updates in the layout to the view's lifecycle, so observers stop when the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * Once this has run, reading binding throws a NullPointerException from its !! getter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null // Release the binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }


    /**
     * Sets the listener for the dismiss button.
     */
    private fun setUpListener() {
        accountSuccessButton.setOnClickListener(View.OnClickListener { onDismissClicked(this, it) })
    }

    companion object{
        /**
         * Handle click on dismiss - pop self from backstack.
         */
        fun onDismissClicked(fragment: AccountSuccessDialogFragment, view: View) {
            fragment.findNavController().apply {
                // Guards against repeated taps. If a second click arrives after the first one has
                // already navigated away, the current destination differs and nothing is popped.
                if (currentDestination?.id == R.id.accountSuccessDialogFragment) {
                    navigateUp()
                }
            }
        }
    }

}
