/*
 * Shows voicemail transcription delivery settings: an SMS toggle, an email toggle, an upgrade
 * banner and a link to email settings. Both view models are shared through Koin's sharedViewModel,
 * so their state and snackbars outlive this screen and can come from other screens. On view
 * creation the fragment asks the view model once to set up the toggle states, then builds the
 * toggle listeners, wires clicks, starts flow collectors and sets up accessibility. The collectors
 * set each switch with its listener removed and then reattach it, so only user taps call setSms or
 * setEmail.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentVmTranscriptionsBinding
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel
import com.valsaro.visualvoicemail.viewmodel.VmTranscriptionsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VmTranscriptionsFragment : Fragment() {
    /**
     * Assigned in onCreateView and used by every setup method, so none of them may run before the
     * view is inflated.
     */
    lateinit var binding: FragmentVmTranscriptionsBinding
    private val viewModel: VmTranscriptionsViewModel by sharedViewModel()
    /**
     * Only its snackbar flow is read here, and that collector is bound to the STARTED state.
     */
    internal val emailViewModel: EmailSettingsViewModel by sharedViewModel()

    // Set once the toggles have been initialised, so they are not reset after recreation
    private var transcriptionsFeatureCheck: Boolean = false

    private val mApplication: Application by inject()

    /**
     * Assigned in setUpToggleStateChangeListener; the toggle collectors reattach these, so that
     * method must run before setUpObserver or the lateinit access throws.
     */
    private lateinit var smsCheckedChangeListener: CompoundButton.OnCheckedChangeListener
    private lateinit var emailCheckedChangeListener: CompoundButton.OnCheckedChangeListener

    private fun setUpAccessibility() {
        binding.transcriptionsProgressBar.apply {
            AccessibilityUtil.setActionClickDescription(this, null)
            viewModel.isLoading().observe(viewLifecycleOwner) {
                updateLoadingFocus(it)
            }
            viewModel.getAccessibilityCustomDescription().observe(viewLifecycleOwner) {
                updateEmailToggleDescription(it)
            }
        }
    }

    /**
     * Acts only when loading ends while the progress bar holds accessibility focus. Focus then
     * moves to the banner header if banner visibility is exactly true; false or null sends it to
     * the delivery option title.
     */
    private fun updateLoadingFocus(isLoading: Boolean) {
        if (!isLoading) {
            binding.transcriptionsProgressBar.apply {
                if (isAccessibilityFocused) {
                    if (viewModel.getBannerVisibility().value == true) AccessibilityUtil.setAccessibilityFocus(binding.transcriptBannerHeader)
                    else AccessibilityUtil.setAccessibilityFocus(binding.vmTranscriptionsDeliveryOptionTitle)
                }
            }
        }
    }

    /**
     * A null resource id leaves the toggle's existing content description unchanged.
     */
    private fun updateEmailToggleDescription(descriptionId: Int?) {
        if (descriptionId != null) binding.vmTranscriptionEmailToggle.apply {
            AccessibilityUtil.setContentDescription(
                this,
                mApplication.getString(descriptionId)
            )
        }
    }

    private fun setUpListener() {
        binding.emailBladeLayout.setOnClickListener { onEmailBladeClicked(it) }
        binding.bannerDismiss.setOnClickListener { onBannerDismissed(it) }
        binding.bannerUpdate.setOnClickListener { onBannerUpgradeClicked(it) }
        binding.vmTranscriptionsAppBar.setNavigationOnClickListener {
            val navController = findNavController()
            // The back arrow pops only while this fragment is the current destination; any other
            // destination, such as one already reached by a quick second tap, makes it do nothing.
            when (navController.currentDestination?.id) {
                R.id.vmTranscriptionsFragment -> navController.popBackStack()
            }
        }
    }

    /**
     * Uses the same current-destination guard as the back arrow, so a repeated tap during
     * navigation does not push email settings twice.
     */
    private fun onEmailBladeClicked(view: View) {
        val navController = findNavController()
        when (navController.currentDestination?.id) {
            R.id.vmTranscriptionsFragment -> navController.navigate(R.id.emailSettingsFragment)
        }
    }

    private fun onBannerDismissed(view: View) {
        val navController = findNavController()
        when (navController.currentDestination?.id) {
            // The dismissal goes through the same guard although it does not navigate.
            R.id.vmTranscriptionsFragment -> viewModel.dismissBanner()
        }
    }

    private fun onBannerUpgradeClicked(view: View) {
        val navController = findNavController()
        when (navController.currentDestination?.id) {
            R.id.vmTranscriptionsFragment -> navController.navigate(R.id.bannerBasicUpgradeFragment)
        }
    }

    private fun setUpObserver() {
        // The listeners are detached while the toggles are set programmatically,
        // so that the change is not sent back to the view model
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops a pending value when a newer one arrives; null and false both
            // leave the switch unchecked.
            viewModel.getSmsSwitchToggleProgrammatically().collectLatest {
                binding.vmTranscriptionSmsToggle.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = (it == true)
                    setOnCheckedChangeListener(smsCheckedChangeListener)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getEmailSwitchToggleProgrammatically().collectLatest {
                binding.vmTranscriptionEmailToggle.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = (it == true)
                    setOnCheckedChangeListener(emailCheckedChangeListener)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike the email collector below, this one is not paused on STOPPED and runs for as
            // long as the view exists.
            viewModel.snackBarState.collectLatest {
                Snackbar.make(
                    binding.vmTranscriptionsLayout,
                    getString(it!!.snackbarText), Snackbar.LENGTH_SHORT
                ).show()
            }
        }

        // Scoped to the view lifecycle and collected only while STARTED, so snackbars raised
        // by the shared email settings view model are shown here once this screen is visible
        // again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission carries the text resource, the action label and the action passed
                // to DialogsUtil.showSnackbar.
                emailViewModel.snackBarState.collectLatest {
                    DialogsUtil.showSnackbar(
                        binding.vmTranscriptionsLayout,
                        getString(it.snackbarText), it.actionText, it.action
                    )
                }
            }
        }
    }

    private fun setUpToggleStateChangeListener() {
        smsCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            viewModel.setSms(isChecked)
        }
        emailCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            viewModel.setEmail(isChecked)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = FragmentVmTranscriptionsBinding.inflate(inflater, container, false)
        binding.vmTranscriptionsViewModel = viewModel
        // Uses the view lifecycle so that LiveData bound in the layout stops updating when the
        // view is destroyed, even if the fragment instance is kept.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the flag keeps a recreated fragment from asking the view model to set up the
        // toggles again.
        outState.putBoolean(TranscriptionsFeature, transcriptionsFeatureCheck)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag("VmTranscriptionsFragment").d("setting up switches 0")
        // A fragment kept on the back stack keeps the field across view recreation, so returning
        // from email settings also skips the setup.
        if (savedInstanceState != null) {
            transcriptionsFeatureCheck = savedInstanceState.getBoolean(TranscriptionsFeature)
        }
        // The first view gets the setup. Later views, whether from restored state or a kept
        // instance, rely on the shared view model's current values.
        if (!transcriptionsFeatureCheck) {
            viewModel.setUpCheckUncheckToggles()
            transcriptionsFeatureCheck = true
        }
        // Listeners must exist before setUpObserver starts the toggle collectors, which reattach
        // them.
        setUpToggleStateChangeListener()
        setUpListener()
        setUpObserver()
        setUpAccessibility()
    }

    companion object {
        /**
         * Bundle key for the toggle setup flag.
         */
        const val TranscriptionsFeature = "TranscriptionsFeature"
    }
}
