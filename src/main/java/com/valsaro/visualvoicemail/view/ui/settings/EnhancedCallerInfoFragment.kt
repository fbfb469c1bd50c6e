/*
 * Runs a settings screen whose switch turns Enhanced Caller Info on or off. Switching on launches
 * a permission request, and its callback either starts phone-number verification or opens a
 * permissions dialog and resets the switch. Switching off asks the view model to unregister the
 * number. Verification and unregister results come back as LiveData statuses that clear the
 * loading overlay, store the user preference or revert the switch with a snackbar, while the
 * loading state moves the progress overlay and accessibility focus.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentEnhancedCallerInfoBinding
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar
import com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Settings screen that turns Enhanced Caller Info on or off.
 */
class EnhancedCallerInfoFragment : Fragment() {
    /**
     * Scoped to this fragment, so its state lasts only as long as this screen.
     */
    private val viewModel: EnhancedCallerInfoViewModel by viewModel()
    /**
     * Shared with the host activity, which gives this screen the same permission, verification and
     * connectivity state that other screens see.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val mApplication: Application by inject()

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window, so
     * every companion handler that reads it must run only while the view exists, which the
     * viewLifecycleOwner observers ensure.
     */
    private var _binding: FragmentEnhancedCallerInfoBinding? = null
    private val binding get() = _binding!!

    /**
     * Getters rather than stored views, so each read goes through the current binding.
     */
    private val eciEnableProgressBar: FrameLayout get() = binding.eciEnableProgressBar
    private val headerLayout: AppBarToolbar get() = binding.headerLayout
    /**
     * Registered as a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires; the callback ignores the granted map and re-checks
     * permissions itself.
     */
    private val eciPermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        onEciPermissionsResult(this, result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEnhancedCallerInfoBinding.inflate(inflater, container, false)

        // The layout binds directly to the view model, and the switch state shown comes from it.
        binding.enhancedCallerInfoViewModel = viewModel
        // Using the view lifecycle stops layout LiveData bindings when the view is destroyed, even
        // if the fragment instance is kept.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not retained.
        _binding = null
        Timber.tag(TAG).d("onDestroyView")
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).d("on resume")
        // Runs on every resume, so permission changes made while another screen was in front are
        // picked up.
        mainViewModel.onPermissionChanged(mApplication)
        viewModel.reEnableEciWithPermissionsAndUserPreferenceCheck(mApplication)
        // INITIAL falls into the empty branch of onLoadingStateChanged, so it leaves the overlay's
        // current visibility unchanged.
        viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.INITIAL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the toggle listener and initial status load, which may
        // trigger emissions.
        setUpObservers()
        setupView()
        setUpComponents()
    }

    private fun setUpObservers() {

        viewModel.isLoading.observe(viewLifecycleOwner, Observer { onLoadingStateChanged(this, it) })
        viewModel.phoneVerifyStatus.observe(viewLifecycleOwner, Observer { onChallengeStatusChanged(this, it) })
        viewModel.phoneUnregisterStatus.observe(viewLifecycleOwner, Observer { onUnregisterStatusChanged(this, it) })
        mainViewModel.connected.observe(viewLifecycleOwner, Observer { onNetworkStateChanged(this, it) })
    }

    private fun setupView() {
        // Called with the new switch value: true starts the permission request, false starts
        // unregistering.
        viewModel.setManualToggleListener { isChecked ->
            Timber.tag(TAG).d("toggle manual", Jargs.bool("isChecked", isChecked))
            if (isChecked) {
                enableEci()
            } else {
                disableEci()
            }
        }
        viewModel.initEciEnableStatus(mApplication)
    }

    private fun enableEci() {
        checkPermissionsAndEnableEci()
    }

    private fun checkPermissionsAndEnableEci() {
        // The callback decides by calling checkEciRequiredPermissionsAllowed rather than reading
        // the per-permission results for these four.
        eciPermissionsLauncher.launch(
                arrayOf(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.SYSTEM_ALERT_WINDOW
                )
        )
    }

    private fun disableEci() {
        // The overlay appears first and is hidden only by an unregister completion status.
        viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.LOADING)
        viewModel.unregisterNumber()
    }

    private fun setUpComponents() {
        headerLayout.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    companion object {
        private const val TAG = "EnhancedCallerInfo"

        /**
         * Forwards connectivity into the screen's view model, which the main view model reports.
         */
        private fun onNetworkStateChanged(fragment: EnhancedCallerInfoFragment, isConnected: Boolean) {
            Timber.tag(TAG).d("NetworkState=$isConnected")
            fragment.viewModel.setNetworkState(isConnected)
        }

        /**
         * When permissions pass and the number is already verified, nothing further happens here:
         * no loading state and no preference change.
         */
        private fun onEciPermissionsResult(fragment: EnhancedCallerInfoFragment, result: Map<String, Boolean>?) {
            if (fragment.mainViewModel.checkEciRequiredPermissionsAllowed(fragment.mApplication)) {
                // The check runs in lifecycleScope, so it is cancelled if the fragment is
                // destroyed.
                fragment.lifecycleScope.launch {
                    val isPhoneNoVerified = fragment.mainViewModel.isPhoneNumberVerified(fragment.mApplication)
                    Timber.tag(TAG).d("enabling ECI", Jargs.bool("isPhoneNoVerified", isPhoneNoVerified))
                    if (!isPhoneNoVerified) {
                        fragment.viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.LOADING)
                        fragment.viewModel.verifyPhoneNumber()
                    }
                }
            } else {
                val destinationId = fragment.findNavController().currentDestination?.id
                // Navigating only from this destination avoids firing the action again when the
                // dialog is already on top, where the action id would not resolve.
                if (destinationId == R.id.enhancedCallerInfoFragment) {
                    fragment.findNavController()
                            .navigate(R.id.action_enhancedCallerInfoFragment_to_enhancedCallerPermissionsDialogFragment)
                }
                // With permissions missing, both the visible switch and the stored preference go
                // back to off.
                fragment.viewModel.setEciSwitch(false)
                fragment.viewModel.setEciUserPreference(false)
            }
        }

        private fun onChallengeStatusChanged(fragment: EnhancedCallerInfoFragment, status: EciStartChallengeStatus?) {
            when (status) {
                // Initiation success keeps the overlay showing, since a completion status is
                // expected to follow.
                EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS -> {
                    Timber.tag(TAG).d("onChallengeInitiationSucceeded")
                }
                EciStartChallengeStatus.CHALLENGE_INITIATION_FAILED -> {
                    Timber.tag(TAG).d("onChallengeInitiationFailed")
                    fragment.viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.NOT_LOADING)
                    fragment.viewModel.setEciSwitch(false)
                    Snackbar.make(fragment.binding.coordinatorlayoutRootView, fragment.getString(R.string.eci_enable_failed), Snackbar.LENGTH_SHORT).show()
                }
                EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS -> {
                    Timber.tag(TAG).d("onChallengeCompletionSucceeded")
                    fragment.viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.NOT_LOADING)
                    // Only a completed challenge stores the preference as on; the switch already
                    // shows on from the user's toggle.
                    fragment.viewModel.setEciUserPreference(true)
                }
                EciStartChallengeStatus.CHALLENGE_COMPLETION_FAILED -> {
                    Timber.tag(TAG).d("onChallengeCompletionFailed")
                    fragment.viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.NOT_LOADING)
                    fragment.viewModel.setEciSwitch(false)
                    Snackbar.make(fragment.binding.coordinatorlayoutRootView, fragment.getString(R.string.eci_enable_failed), Snackbar.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        }

        /**
         * Unregister reuses the challenge status type, and only the two completion values are
         * acted on; any other value or null is ignored.
         */
        private fun onUnregisterStatusChanged(fragment: EnhancedCallerInfoFragment, status: EciStartChallengeStatus?) {
            when (status) {
                EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS -> {
                    Timber.tag(TAG).d("onUnregisterChallengeCompletionSuccess")
                    fragment.viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.NOT_LOADING)
                    fragment.viewModel.setEciUserPreference(false)
                }
                EciStartChallengeStatus.CHALLENGE_COMPLETION_FAILED -> {
                    Timber.tag(TAG).d("onUnregisterChallengeCompletionFailed")
                    // On failure the feature is treated as still on: the permission request is
                    // launched again and the switch is set back to true.
                    fragment.enableEci()
                    fragment.viewModel.setLoading(EnhancedCallerInfoViewModel.LoadingState.NOT_LOADING)
                    fragment.viewModel.setEciSwitch(true)
                    // Unlike the enable failures, this message is a literal string rather than a
                    // resource.
                    Snackbar.make(fragment.binding.coordinatorlayoutRootView, "verified business call could not be disabled", Snackbar.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        }

        /**
         * Null and INITIAL reach the empty branch and change nothing.
         */
        private fun onLoadingStateChanged(fragment: EnhancedCallerInfoFragment, loadingState: EnhancedCallerInfoViewModel.LoadingState?) {
            when (loadingState) {
                EnhancedCallerInfoViewModel.LoadingState.LOADING -> {
                    fragment.eciEnableProgressBar.visibility = View.VISIBLE
                    AccessibilityUtil.setActionClickDescription(fragment.eciEnableProgressBar, null)
                    // Focus moves to the overlay so accessibility services announce the busy
                    // state.
                    AccessibilityUtil.setAccessibilityFocus(fragment.eciEnableProgressBar)
                }
                EnhancedCallerInfoViewModel.LoadingState.NOT_LOADING -> {
                    fragment.eciEnableProgressBar.visibility = View.GONE
                    // Focus returns to the switch once work ends, so the user lands back on the
                    // control they used.
                    AccessibilityUtil.setAccessibilityFocus(fragment.binding.enhancedCallerInfoSwitch)
                }
                else -> {
                }
            }
        }
    }
}
