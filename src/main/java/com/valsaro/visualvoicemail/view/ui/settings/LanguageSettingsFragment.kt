/*
 * Shows the language settings screen. Its app-language row opens the app-language screen, and its
 * transcription-language row changes look and tap target with the account type. onViewCreated sets
 * the click listeners first and then starts observing the activity-shared LanguageViewModel. Each
 * accountInfo emission restyles the transcription row through updateComponents and replaces its
 * click listener through updateClickListeners. Each summaryText emission fills the summary label.
 * The binding is usable only between onCreateView and onDestroyView.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.databinding.FragmentLanguageSettingsBinding
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.viewmodel.LanguageViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LanguageSettingsFragment : Fragment() {
    private var _binding: FragmentLanguageSettingsBinding? = null
    /**
     * Non-null accessor over _binding; it throws a NullPointerException if touched before
     * onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Koin's sharedViewModel takes the instance from the host activity, so other fragments in that
     * activity see the same summaryText and accountInfo state.
     */
    private val viewModel: LanguageViewModel by sharedViewModel()
    val prefs: Prefs by inject()

    private fun setUpListeners() {
        binding.languageSettingHeaderLayout.setNavigationOnClickListener {
            // Acts only while this fragment is the current destination, so a second tap after
            // navigation has already moved away does not pop a further screen.
            if (findNavController().currentDestination?.id == R.id.languageSettingsFragment) {
                findNavController().navigateUp()
            }
        }
        binding.appLanguageSettings.appLanguageLayout.setOnClickListener(
            View.OnClickListener { openAppLanguage(it) }
        )
    }

    private fun setUpObserver() {
        // Both observers are bound to viewLifecycleOwner and stop when the view is destroyed, so
        // they never reach the binding after it is nulled.
        viewModel.summaryText.observe(viewLifecycleOwner) { showSummaryText(it) }
        viewModel.accountInfo.observe(viewLifecycleOwner) { applyAccountType(it) }
    }

    private fun showSummaryText(summaryText: String?) {
        binding.transcriptionLanguageSettings.buttonDrawerTranscriptionLanguageSummary.text =
            summaryText
    }

    private fun applyAccountType(accountType: UserStatus.AccountType) {
        // The destructuring is positional (component1 to component4), so reordering AccountType's
        // properties would silently swap these flags.
        val (isPremium, isBasic, isTrial, isPrepaid) = accountType
        updateComponents(isPremium)
        updateClickListeners(isPremium, isBasic, isTrial, isPrepaid)
    }

    private fun updateComponents(premium: Boolean) {
        // When Constants.IS_MVNO_USER is true, the whole transcription-language row is hidden and
        // no colours or subtitle are applied.
        if (!Constants.IS_MVNO_USER) {
            if (premium) {
                // Asks the view model for the summary; the result comes back through the
                // summaryText observer into showSummaryText rather than being returned here.
                viewModel.setSummaryText()
                binding.transcriptionLanguageSettings.buttonDrawerTranscriptionSubtitle.visibility = View.GONE
                binding.transcriptionLanguageSettings.buttonDrawerTranscriptionLanguageTitle.setTextColor(
                    resources.getColor(
                        R.color.body_text_alle,
                        null
                    )
                )
                binding.transcriptionLanguageSettings.buttonDrawerTranscriptionLanguageSummary.setTextColor(
                    resources.getColor(
                        R.color.body_text_alle,
                        null
                    )
                )
            } else {
                binding.transcriptionLanguageSettings.buttonDrawerTranscriptionLanguageTitle.setTextColor(
                    resources.getColor(
                        R.color.disabled_and_watermark_text,
                        null
                    )
                )
                binding.transcriptionLanguageSettings.buttonDrawerTranscriptionLanguageSummary.setTextColor(
                    resources.getColor(
                        R.color.disabled_and_watermark_text,
                        null
                    )
                )
                binding.transcriptionLanguageSettings.buttonDrawerTranscriptionSubtitle.visibility = View.VISIBLE
            }
        }else{
            binding.transcriptionLanguageSettings.buttonDrawerTranscriptionLanguageLayout.visibility = View.GONE

        }
    }

    /**
     * Every accountInfo emission installs a new listener, so the flags it captured are always the
     * latest ones. The order of checks decides ties. For example, an account with both premium and
     * prepaid set goes to the prepaid upgrade dialog, because prepaid is tested first. An account
     * with no flag set falls through to the expired-trial purchase dialog.
     */
    private fun updateClickListeners(
        premium: Boolean,
        basic: Boolean,
        trial: Boolean,
        prepaid: Boolean
    ) {
        binding.transcriptionLanguageSettings.transcriptionLanguageLayout.setOnClickListener(
            View.OnClickListener {
                if (prepaid) {
                    findNavController().navigate(R.id.prepaidUpgradeDialogFragment, null)
                } else if (premium) {
                    // Only the premium branch guards against an already-changed destination; the
                    // other branches navigate unconditionally.
                    if (findNavController().currentDestination?.id == R.id.languageSettingsFragment) {
                        findNavController().navigate(R.id.transcriptionLanguageFragment, null)
                    }
                } else if (basic) {
                    findNavController().navigate(R.id.NPAHBasicLearnMoreFragment, null)
                } else if (trial) {
                    findNavController().navigate(R.id.startTrialDialogFragment, null)
                } else {
                    findNavController().navigate(R.id.trialBasicExpiredBuyPremDialogFragment, null)
                }
            })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentLanguageSettingsBinding.inflate(inflater, container, false)
        // Gives data binding a lifecycle to observe LiveData bound in the layout.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
        setUpObserver()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not held while the fragment
        // lives on.
        _binding = null
    }

    private fun openAppLanguage(v: View) {
        if (findNavController().currentDestination?.id == R.id.languageSettingsFragment) {
            val action =
                LanguageSettingsFragmentDirections.actionLanguageSettingsFragmentToAppLanguageFragment()
            findNavController().navigate(action)
        }
    }
}
