/*
 * Shows the setup dialog for a failed voicemail authentication, with a retry button and an exit
 * button. The two boolean navigation arguments decide what retry does: refresh tokens after an
 * IMSI change, flag a SIM-swap retry, or move the setup view model to its next state. The view
 * binding is valid only between onCreateView and onDestroyView. Listeners, the carrier observer
 * and the screen-reader changes are attached in onViewCreated, after the layout has been inflated.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAuthFailedBinding
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment
import com.valsaro.visualvoicemail.viewmodel.BaseViewModel
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AuthFailedDialogFragment : MandatoryDialogFragment() {

    private var _binding: FragmentAuthFailedBinding? = null

    /**
     * Koin's sharedViewModel scopes these to the host activity, so other setup fragments see the
     * same state.
     */
    private val viewModel: SetupViewModel by sharedViewModel()
    private val baseViewModel: BaseViewModel by sharedViewModel()
    private val args: AuthFailedDialogFragmentArgs by navArgs()
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!
    val prefs: Prefs by inject()

    private fun setUpListeners() {
        binding.apply {
            setupVmAuthFailedRetryButton.setOnClickListener {
                // Only react while this dialog is still the current destination
                if (findNavController().currentDestination?.id == R.id.setupVmAuthFailedFragment) {
                    when {
                        // sitFailureDialog is checked before isSimSwapFail, so if both flags are
                        // true only the token refresh runs.
                        args.sitFailureDialog -> {
                            baseViewModel.refreshTokensForIMSIChanged()
                            // Closes this dialog and returns to the previous destination once the
                            // refresh has been requested.
                            findNavController().navigateUp()
                        }
                        args.isSimSwapFail -> {
                            baseViewModel.setSimSwapRetry(true)
                            findNavController().navigateUp()
                        }
                        else -> {
                            // This branch does no navigation of its own and only advances the
                            // setup view model.
                            viewModel.nextState()
                        }
                    }
                }
            }
            setupVmAuthFailedExitButton.setOnClickListener {
                if (findNavController().currentDestination?.id == R.id.setupVmAuthFailedFragment) {
                    // Ends the activity and also removes its task from the recents list.
                    requireActivity().finishAndRemoveTask()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthFailedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
        setupObservers()
        setUpAccessibilityScreenReader()
    }

    private fun setUpAccessibilityScreenReader() {
        with(binding) {
            AccessibilityUtil.removeRole(setupVmAuthFailedRetryButton)
            AccessibilityUtil.removeRole(setupVmAuthFailedExitButton)
        }
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner, so callbacks stop before _binding is cleared and the binding
        // getter cannot throw here.
        viewModel.carrier.observe(viewLifecycleOwner) { carrier ->
            binding.setupVmAuthFailedWifiText.text = getString(R.string.turn_off_wifi, carrier)
        }
    }
}
