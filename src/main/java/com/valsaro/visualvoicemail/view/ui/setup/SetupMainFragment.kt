/*
 * Drives the one setup screen of the first-run flow by redrawing a single inflated layout each
 * time the shared SetupViewModel emits a new setupState. Every emission first calls
 * resetComponents to return all views to a base layout, and then the matching branch shows only
 * what that state needs. Taps on the start, allow and maybe-later buttons go back to the view
 * model as nextState or onSkip, which drives the next emission. onViewCreated wires, in order, the
 * navigation logger, the saved language, the click listeners and the observer. onDestroyView
 * undoes the listener and the binding.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSetupMainBinding
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.BombOutChance
import com.valsaro.visualvoicemail.oobe.Finished
import com.valsaro.visualvoicemail.oobe.GetStarted
import com.valsaro.visualvoicemail.oobe.Initial
import com.valsaro.visualvoicemail.oobe.PhoneSmsPermissions
import com.valsaro.visualvoicemail.oobe.SecondPhoneInfo
import com.valsaro.visualvoicemail.oobe.SecondPhonePermission
import com.valsaro.visualvoicemail.oobe.SecondRun
import com.valsaro.visualvoicemail.oobe.ServiceActivate
import com.valsaro.visualvoicemail.oobe.ServiceAuthentication
import com.valsaro.visualvoicemail.oobe.ServiceAuthenticationInternetError
import com.valsaro.visualvoicemail.oobe.ServiceAuthenticationMobileDataError
import com.valsaro.visualvoicemail.oobe.ServiceAuthenticationServerError
import com.valsaro.visualvoicemail.oobe.ServiceReActivate
import com.valsaro.visualvoicemail.oobe.ServiceReAuthentication
import com.valsaro.visualvoicemail.oobe.SimSwapNewAccount
import com.valsaro.visualvoicemail.oobe.TranslateInfo
import com.valsaro.visualvoicemail.oobe.VbcContactPermissions
import com.valsaro.visualvoicemail.oobe.VbcJustification
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SetupMainFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: FragmentSetupMainBinding? = null
    /**
     * sharedViewModel scopes the view model to the host activity, so other fragments in the setup
     * graph read and change the same state.
     */
    private val viewModel: SetupViewModel by sharedViewModel()
    private val binding get() = _binding!!
    private var navController: NavController? = null
    private val prefs: Prefs by inject()
    /**
     * Only logs each destination change. It is added in onViewCreated and removed in
     * onDestroyView, so a recreated view never registers it twice.
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        Timber.tag("SetupMainFragment").d("onDestinationChanged", Jargs.type("frag_dest", destination.toString()))
    }

    /**
     * Base layout that every state starts from. Child 1 and the background are shown, while the
     * button, overlays, title and descriptions are hidden. Loading is left INVISIBLE, so it keeps
     * its space. States that set nothing further, such as the error states, show exactly this
     * layout.
     */
    private fun resetComponents() {
        binding.setupLayoutChild1.visibility = View.VISIBLE
        binding.setupBackground.visibility = View.VISIBLE
        binding.setupButton.visibility = View.GONE
        binding.setupSemiGrayLayout.visibility = View.GONE
        binding.setupActivatingLayout.visibility = View.GONE
        binding.setupTitleLayout.visibility = View.GONE
        binding.setupLoadingLayout.visibility = View.INVISIBLE
        binding.setupPermissionText.text = getString(R.string.blankText)
        binding.setupLayoutChild2.customContactPermissionLayout.visibility = View.INVISIBLE
        binding.setupPermissionText.visibility = View.GONE
        binding.setupDesc.visibility = View.GONE
        binding.setupSubDesc.visibility = View.GONE
    }

    /**
     * The start button and the contact allow button both advance with nextState. Maybe-later calls
     * onSkip instead.
     */
    private fun setUpListeners() {
        binding.setupButton.apply {
            this.setOnClickListener { viewModel.nextState() }
        }
        binding.setupLayoutChild2.allowButton.apply {
            this.setOnClickListener { viewModel.nextState() }
        }
        binding.setupLayoutChild2.maybeLaterButton.apply {
            this.setOnClickListener { viewModel.onSkip() }
        }
    }

    private fun setUpObserver() {
        // Observing with viewLifecycleOwner ties the observer to this view instance. When the view
        // is recreated, the current state is delivered again and the screen is rebuilt from it.
        viewModel.setupState.observe(viewLifecycleOwner) { state ->
            resetComponents()
            Timber.tag("SetupMainFragment").d("oobeState=$state")
            // Most states are matched with ==. ServiceAuthenticationServerError and BombOutChance
            // are matched with is, so any instance of those types takes their branch.
            if (state == Initial) {
                binding.setupLoadingLayout.visibility = View.VISIBLE
            } else if (state == GetStarted) {
                // Called before invalidWifiState and invalidSim are read, so the branch below acts
                // on the check just made.
                viewModel.checkValidSimOrWifiState()
                if (viewModel.invalidWifiState || viewModel.invalidSim) {
                    AccessibilityUtil.setAccessibilityFocus(binding.setupPermissionText)
                }
                // With an invalid SIM the start button stays hidden, so setup cannot begin. An
                // invalid Wi-Fi state alone still shows it.
                if (viewModel.invalidSim) {
                    binding.setupButton.visibility = View.GONE
                } else {
                    binding.setupButton.visibility = View.VISIBLE
                }
                binding.setupTitleLayout.visibility = View.VISIBLE
                binding.setupButton.text = getString(R.string.setupStartButton)
                binding.setupButton.contentDescription =
                    getString(R.string.setupStartButton)
                // When a flag was invalid, focus was already sent to the permission text above,
                // and this call then targets the title.
                AccessibilityUtil.setAccessibilityFocus(binding.setupTitleLayout)
            } else if (state == PhoneSmsPermissions) {
                binding.setupTitleLayout.visibility = View.VISIBLE
            } else if (state == VbcJustification) {
                // INVISIBLE rather than GONE keeps child 1's space while the full-screen contact
                // permission layout, with its allow and maybe-later buttons, is shown.
                binding.setupLayoutChild1.visibility = View.INVISIBLE
                binding.setupBackground.visibility = View.INVISIBLE
                binding.setupLayoutChild2.customContactPermissionLayout.visibility =
                    View.VISIBLE
            } else if (state == TranslateInfo) {
                binding.setupTitleLayout.visibility = View.VISIBLE
                // resetComponents never restores setupTitle1, setupTitle2 or setupSubtitle. The
                // changes made here therefore carry into every state shown afterwards, for example
                // GetStarted with both titles still hidden.
                binding.setupTitle1.visibility = View.GONE
                binding.setupTitle2.visibility = View.GONE
                binding.setupSubtitle.visibility = View.VISIBLE
                binding.setupSubtitle.text = getString(R.string.setupSubtitleTranslate)
                binding.setupButton.visibility = View.VISIBLE
                binding.setupButton.text = getString(R.string.setupContinueContactsButton)
                binding.setupButton.contentDescription =
                    getString(R.string.setupContinueContactsButton)
                binding.setupDesc.visibility = View.VISIBLE
                binding.setupDesc.text = getString(R.string.setupTranslateDescription)
                binding.setupSubDesc.visibility = View.VISIBLE
                binding.setupSubDesc.text = getString(R.string.setupTranslateCondition)

                AccessibilityUtil.setAccessibilityFocus(binding.setupTitleLayout)
            } else if (state == VbcContactPermissions) {
                // Same title handling as TranslateInfo, with no accessibility focus call and no
                // sub-description.
                binding.setupTitleLayout.visibility = View.VISIBLE
                binding.setupTitle1.visibility = View.GONE
                binding.setupTitle2.visibility = View.GONE
                binding.setupButton.visibility = View.VISIBLE
                binding.setupButton.text = getString(R.string.setupContinueContactsButton)
                binding.setupButton.contentDescription =
                    getString(R.string.setupContinueContactsButton)
                binding.setupSubtitle.visibility = View.VISIBLE
                binding.setupSubtitle.text = getString(R.string.with_verified_business_calls)
                binding.setupDesc.text = getString(R.string.setupVbcContactsPermission)
                binding.setupDesc.visibility = View.VISIBLE
            } else if (state == SecondRun) {
                // These re-entry states show only the loading layout while the view model works.
                binding.setupLoadingLayout.visibility = View.VISIBLE
            } else if (state == SimSwapNewAccount) {
                binding.setupLoadingLayout.visibility = View.VISIBLE
            } else if (state == ServiceReAuthentication) {
                binding.setupLoadingLayout.visibility = View.VISIBLE
            } else if (state == ServiceReActivate) {
                binding.setupLoadingLayout.visibility = View.VISIBLE
            } else if (state == SecondPhoneInfo) {
                // SecondPhoneInfo shows the continue button with the permission text.
                // SecondPhonePermission, below, shows only the text and no button.
                binding.setupButton.visibility = View.VISIBLE
                binding.setupButton.text = getString(R.string.setupContinuePhoneButton)
                binding.setupButton.contentDescription =
                    getString(R.string.setupContinuePhoneButton)
                binding.setupPermissionText.text = getString(R.string.setupPhonePermission)
                binding.setupPermissionText.visibility = View.VISIBLE
                AccessibilityUtil.setAccessibilityFocus(binding.setupPermissionText)
            } else if (state == SecondPhonePermission) {
                binding.setupPermissionText.text = getString(R.string.setupPhonePermission)
                binding.setupPermissionText.visibility = View.VISIBLE
                AccessibilityUtil.setAccessibilityFocus(binding.setupPermissionText)
            } else if (state == ServiceAuthentication) {
                // The semi-gray overlay sits under the activating layout. Only
                // ServiceAuthentication announces "activating" to accessibility services;
                // ServiceActivate shows the same views silently.
                binding.setupSemiGrayLayout.visibility = View.VISIBLE
                binding.setupActivatingLayout.visibility = View.VISIBLE
                binding.setupActivatingLayout.announceForAccessibility(getString(R.string.activating))
            } else if (state == ServiceActivate) {
                binding.setupSemiGrayLayout.visibility = View.VISIBLE
                binding.setupActivatingLayout.visibility = View.VISIBLE
            } else if (state == ServiceAuthenticationInternetError || state == ServiceAuthenticationMobileDataError) {
                // Error states keep the reset layout
            } else if (state is ServiceAuthenticationServerError) {
                // Error states keep the reset layout
            } else if (state == Finished) {
                // Finished also falls back to the loading layout.
                binding.setupLoadingLayout.visibility = View.VISIBLE
            } else if (state is BombOutChance) {
                binding.setupTitleLayout.visibility = View.VISIBLE
            } else {
                // Any state not named above keeps the reset layout and is logged by its toString.
                Timber.tag("SetupMainFragment").d(
                    "No need for extra UI updates in this current OOBE state",
                    Jargs.string("oobe", state.toString())
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSetupMainBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed before the binding is dropped, so the NavController, which can outlive this
        // view, holds no listener from this instance.
        navController?.removeOnDestinationChangedListener(destinationListener)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set only once per view. The TranslateInfo and VbcContactPermissions branches later make
        // the subtitle VISIBLE again regardless of this flag.
        if (Constants.IS_MVNO_USER) {
            binding.setupSubtitle.visibility = View.INVISIBLE
        }
        val navHostFragment =
            activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_setup_fragment) as NavHostFragment
        navController = navHostFragment.navController
        navController?.addOnDestinationChangedListener(destinationListener)

        setupLanguage()
        setUpListeners()
        setUpObserver()
        // Runs after the listeners are attached, changing how accessibility services describe the
        // start button.
        AccessibilityUtil.removeRole(binding.setupButton)
    }

    // Applies the saved in-app language when no application locale is set yet
    fun setupLanguage() {
        // Launched in the fragment's lifecycleScope, so the work is cancelled if the fragment is
        // destroyed before the preference arrives.
        lifecycleScope.launch {
            // An empty tag list means no app-specific locale has been set. A locale already
            // chosen, for instance through system settings, is left untouched.
            if (AppCompatDelegate.getApplicationLocales().toLanguageTags().isEmpty()) {
                // first() suspends until the preference flow emits its first value and then stops
                // collecting.
                val language = prefs.languageInAppSelected.first()
                // Only the language code is kept. A saved locale with language "es" and any region
                // becomes the tag "es", so the region is dropped.
                val appLocale = LocaleListCompat.forLanguageTags(language.locale.language)
                AppCompatDelegate.setApplicationLocales(appLocale)
            }
        }
    }
}
