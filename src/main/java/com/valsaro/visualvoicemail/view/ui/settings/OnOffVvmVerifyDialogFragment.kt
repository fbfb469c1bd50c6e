/*
 * Shows a confirmation dialog for switching visual voicemail on or off, data-bound to a
 * SettingsViewModel shared with the hosting activity. Its three buttons call the companion
 * functions. Each function first checks that this dialog is still the current navigation
 * destination and pops it. For on or off, it then calls the view model and opens the success
 * dialog. The binding exists only between onCreateView and onDestroyView, and listeners are
 * attached in onViewCreated after it is created.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentOnOffVvmVerifyDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OnOffVvmVerifyDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentOnOffVvmVerifyDialogBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Koin's sharedViewModel scopes the instance to the activity, so fragments using the same view
     * model see the same state.
     */
    private val viewModel by sharedViewModel<SettingsViewModel>()

    private fun setUpListeners() {
        binding.run {
            onOffVvmOnVerifyButton.setOnClickListener({ navigateToSuccessFromVerify(this@OnOffVvmVerifyDialogFragment, it) })
            onOffVvmOffVerifyButton.setOnClickListener({ navigateToSuccessFromOff(this@OnOffVvmVerifyDialogFragment, it) })
            onOffVvmCancelVerifyButton.setOnClickListener({ popVerifyDialog(this@OnOffVvmVerifyDialogFragment, it) })
        }

    }

    companion object {
        @JvmStatic
        fun navigateToSuccessFromOff(fragment: OnOffVvmVerifyDialogFragment, view: View) {
            val navController = fragment.findNavController()
            // Only act while this dialog is still the current destination
            if (navController.currentDestination?.id == R.id.onOffVvmVerifyDialogFragment) {
                // Popping first means the action below is resolved from the destination under this
                // dialog. A second quick tap then finds a different current destination, so
                // turnOffVvm and the navigation run only once.
                navController.popBackStack()
                fragment.viewModel.turnOffVvm()
                fragment.findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToOnOffVvmSuccessDialogFragment())
            }
        }

        @JvmStatic
        fun popVerifyDialog(fragment: OnOffVvmVerifyDialogFragment, view: View) {
            val navController = fragment.findNavController()

            if (navController.currentDestination?.id == R.id.onOffVvmVerifyDialogFragment) {
                navController.popBackStack()
            }
        }

        @JvmStatic
        fun navigateToSuccessFromVerify(fragment: OnOffVvmVerifyDialogFragment, view: View) {
            val navController = fragment.findNavController()
            if (navController.currentDestination?.id == R.id.onOffVvmVerifyDialogFragment) {
                navController.popBackStack()
                fragment.viewModel.turnOnVvm()
                fragment.findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToOnOffVvmSuccessDialogFragment())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOnOffVvmVerifyDialogBinding.inflate(inflater, container, false)
        binding.apply {
            settingsViewModel = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        // Called each time the view is created, including after recreation, before the root is
        // returned.
        viewModel.setOnOffVvmVerifyComponents()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }


}
