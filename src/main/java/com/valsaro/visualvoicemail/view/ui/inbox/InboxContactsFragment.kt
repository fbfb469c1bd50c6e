/*
 * Shows a dialog that asks for contacts access and shares InboxViewModel with other screens. Two
 * of its buttons record a choice in the view model and close the dialog, and the third opens the
 * app's system settings page. Each resume asks the view model to re-check access, and the dialog
 * closes itself once the collected state reports the permission granted. Every action first
 * confirms that this dialog is still the current destination, so a late click or emission cannot
 * pop some other screen.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentInboxContactsBinding
import com.valsaro.visualvoicemail.model.permissions.ContactsPermissionState
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InboxContactsFragment : BoundedDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the destroyed view hierarchy is not
     * held after the view is gone.
     */
    private var _binding: FragmentInboxContactsBinding? = null
    /**
     * Koin's sharedViewModel returns the activity-scoped instance, so flags set here are visible
     * to other fragments that use the same view model.
     */
    internal val viewModel: InboxViewModel by sharedViewModel()

    // This property is only valid between onCreateView and onDestroyView.
    private val binding: FragmentInboxContactsBinding
        get() = _binding!!

    private fun setUpListeners() {
        binding.inboxContactsNeverButton.setOnClickListener(
            View.OnClickListener { onNeverButtonClicked(it) })
        binding.inboxContactsDismissButton.setOnClickListener(
            View.OnClickListener { onDismissButtonClicked(it) })
        binding.inboxContactsSettingsButton.setOnClickListener(
            View.OnClickListener { onSettingsButtonClicked(it) })
    }

    private fun onNeverButtonClicked(clickedView: View) {
        // Without this check, a second tap after navigateUp has already run would navigate up from
        // whatever screen is now showing.
        val fragmentId = findNavController().currentDestination?.id
        if (fragmentId == R.id.inboxContactsFragment) {
            viewModel.setContactsDontShowAgainOnce(true)
            findNavController().navigateUp()
        }
    }

    private fun onDismissButtonClicked(clickedView: View) {
        val fragmentId = findNavController().currentDestination?.id
        if (fragmentId == R.id.inboxContactsFragment) {
            viewModel.setContactsDismissOnce(true)
            findNavController().navigateUp()
        }
    }

    /**
     * This does not close the dialog; after the user returns, onResume re-checks access and the
     * collector closes it if permission was granted.
     */
    private fun onSettingsButtonClicked(clickedView: View) {
        val fragmentId = findNavController().currentDestination?.id
        if (fragmentId == R.id.inboxContactsFragment) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // For example, this builds the URI package:<packageName>, which opens this app's
                // details page in system settings.
                data = Uri.fromParts("package", requireActivity().packageName, null)
            }
            startActivity(intent)
        }
    }

    private fun setupObservers() {
        // A true flag shows only the never button and false shows only the dismiss button;
        // observing with viewLifecycleOwner stops updates once the binding is cleared.
        viewModel.contactsShowFinalEnhancedDialog.observe(
            viewLifecycleOwner,
            Observer { flag -> updateButtonVisibility(flag) })

        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED; it is cancelled on stop
            // and starts again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.checkContactAccess.collect {
                    Timber.tag(TAG).d("ContactsPermissionState: $it")
                    // The comparison uses the state's value, so the flow emits raw values rather
                    // than ContactsPermissionState objects.
                    if (it == ContactsPermissionState.PermissionGranted.value) {
                        val fragmentId = findNavController().currentDestination?.id
                        if (fragmentId == R.id.inboxContactsFragment) {
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }
    }

    /**
     * Exactly one of the two buttons is visible after every call.
     */
    private fun updateButtonVisibility(show: Boolean) {
        if (show) {
            binding.inboxContactsDismissButton.visibility = View.GONE
            binding.inboxContactsNeverButton.visibility = View.VISIBLE
        } else {
            binding.inboxContactsDismissButton.visibility = View.VISIBLE
            binding.inboxContactsNeverButton.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInboxContactsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the settings page, so a permission
        // granted there takes effect at once.
        viewModel.checkContactsAccess()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
        setupObservers()
    }

    companion object {
        private const val TAG = "InboxContactsFragment"
    }
}
