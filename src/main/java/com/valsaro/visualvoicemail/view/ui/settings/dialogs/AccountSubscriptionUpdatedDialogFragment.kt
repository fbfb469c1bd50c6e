/*
 * Shows a dialog after an account subscription update, backed by an AccountViewModel shared with
 * the host activity. On view creation it sets the view model's success components, inflates the
 * binding, switches off the "sms" and "email" flags in a coroutine, and wires the dismiss button
 * to pop the back stack. The binding exists only between onCreateView and onDestroyView, so
 * setToggleFlags and setUpListener must run in between.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAccountSubscriptionUpdatedDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountSubscriptionUpdatedDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentAccountSubscriptionUpdatedDialogBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Koin's sharedViewModel scopes this to the activity, so flag changes are seen by other
     * fragments using the same view model.
     */
    private val viewModel by sharedViewModel<AccountViewModel>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation, and again whenever the view is recreated.
        viewModel.setAccountSuccessComponents()
        _binding = FragmentAccountSubscriptionUpdatedDialogBinding
            .inflate(inflater, container, false).apply {
                // Lets data-binding expressions observe LiveData for as long as the view lives.
                lifecycleOwner = viewLifecycleOwner
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held; later use of binding throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToggleFlags()
        setUpListener()
    }

    private fun setToggleFlags() {
        // Runs on the fragment's lifecycle, not the view's; the two calls go in order, sms then
        // email.
        lifecycleScope.launch {
            viewModel.doSetV2TFlag("sms", false)
            viewModel.doSetV2TFlag("email", false)
        }
    }

    private fun setUpListener() {
        binding.dismissButton.setOnClickListener {
            // Only navigate back while this dialog is still the current destination
            val dest = findNavController().currentDestination
            // If the dialog has already left the top of the stack, a further tap does nothing
            // instead of popping another screen.
            if (dest != null &&
                dest.id == R.id.accountSubscriptionUpdatedDialogFragment
            ) {
                // Defers the pop until the fragment is resumed.
                lifecycleScope.launchWhenResumed {
                    findNavController().popBackStack()
                }
            }
        }
    }
}
