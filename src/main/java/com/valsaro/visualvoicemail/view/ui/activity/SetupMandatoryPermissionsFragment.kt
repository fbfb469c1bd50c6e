/*
 * Shows the mandatory-permissions setup screen, whose two buttons either close the app's task or
 * open the system app-details settings page for this package. On every resume it calls nextState
 * on the setup view model shared with the hosting activity, so coming back from the settings page
 * calls it again. Both click handlers act only while the navigation controller's current
 * destination is this fragment, so a tap that lands after navigation has moved elsewhere does
 * nothing.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSetupMandatoryPermissionsBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SetupMandatoryPermissionsFragment : MandatoryDialogFragment() {

    /**
     * Koin's sharedViewModel scopes this to the activity, so other setup fragments in the same
     * activity get the same instance.
     */
    private val viewModel: SetupViewModel by sharedViewModel()

    private var _binding: FragmentSetupMandatoryPermissionsBinding? = null
    /**
     * Non-null only once onCreateView has assigned it; reading it before that throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSetupMandatoryPermissionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not only the first, so returning from the settings screen opened
        // below calls it once more.
        viewModel.nextState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }

    private fun setUpListeners() {
        binding.permissionsSetupDeniedCancelButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.setupMandatoryPermissionsFragment) {
                // Finishes the activity and also removes its task from the recent-tasks list.
                requireActivity().finishAndRemoveTask()
            }
        }
        binding.permissionsSetupDeniedSettingsButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.setupMandatoryPermissionsFragment) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The "package" scheme with this app's package name makes the settings screen open
                // this app's details page.
                val uri: Uri = Uri.fromParts("package", requireActivity().packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
    }

}
