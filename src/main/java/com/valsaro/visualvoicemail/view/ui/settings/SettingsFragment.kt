/*
 * Shows the settings screen: it inflates a data-bound layout, binds the shared SettingsViewModel
 * to it, then on view creation asks the view model to set feature visibility and wires click
 * handlers. Each handler opens a sub-screen or goes back. The binding exists only between
 * onCreateView and onDestroyView. Every handler first checks that settingsFragment is still the
 * current destination, so a tap arriving after navigation has already moved elsewhere does nothing
 * instead of requesting an action not defined from the new destination.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSettingsBinding
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingsFragment : Fragment() {

    val prefs: Prefs by inject()

    /**
     * sharedViewModel takes the instance from the hosting activity's scope, so other fragments in
     * the same activity see the same state.
     */
    private val viewModel : SettingsViewModel by sharedViewModel ()

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        binding.settingsViewModel = viewModel
        // The view lifecycle owner lets bound observable data stop updating the views once this
        // view is destroyed, even while the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the view hierarchy while the fragment may stay on the
        // back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so visibility is recomputed when returning from a
        // sub-screen.
        viewModel.setVvmFeaturesVisibility()
        setUpListeners()

    }

    private fun setUpListeners() {
        binding.appSettingHeaderLayout.setNavigationOnClickListener {
            // Guard against double taps: once the first navigation has run, the current
            // destination is no longer settingsFragment.
            if (findNavController().currentDestination?.id == R.id.settingsFragment) {
                findNavController().navigateUp()
            }
        }
        binding.settingsGreetingspin.buttonDrawerGreetingsAndPinLayout.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.settingsFragment) {
                val action =
                    SettingsFragmentDirections.actionSettingsFragmentToGreetingsPinFragment()
                findNavController().navigate(action)
            }
        }
        binding.settingsVoicemailTranscriptions.buttonDrawerVoicemailTranscriptionLayout.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.settingsFragment) {
                val action =
                    SettingsFragmentDirections.actionSettingsFragmentToVmTranscriptionsFragment()
                findNavController().navigate(action)
            }
        }
        binding.settingsEci.buttonDrawerECILayout.setOnClickListener {
            if(findNavController().currentDestination?.id == R.id.settingsFragment) {
                val action = SettingsFragmentDirections.actionSettingsFragmentToEnhancedCallerInfoFragment()
                findNavController().navigate(action)
            }
        }
        binding.settingsLanguage.buttonDrawerLanguageLayout.setOnClickListener {
            if(findNavController().currentDestination?.id == R.id.settingsFragment) {
                val action = SettingsFragmentDirections.actionSettingsFragmentToLanguageSettingsFragment()
                findNavController().navigate(action)
            }
        }
    }

}
