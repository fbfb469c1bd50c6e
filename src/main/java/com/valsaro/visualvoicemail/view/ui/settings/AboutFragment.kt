/*
 * Shows the about screen with the app's version name, a description built from the carrier
 * preference, and legal links that open URLs through implicit view intents. The view binding is
 * created in onCreateView and cleared in onDestroyView. Between those two calls, onViewCreated
 * fills in the version text, hides the logo for some flavors, wires the listeners and starts
 * collecting preferences. The coroutines run on the view lifecycle scope, so they end when the
 * view is destroyed.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAboutBinding
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.LanguageInAppEnum
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AboutFragment : Fragment() {

    /**
     * Set to null in onDestroyView so the fragment does not keep the destroyed view hierarchy
     * alive while it stays on the back stack.
     */
    private var _binding: FragmentAboutBinding? = null

    private val mApplication: Application by inject()
    val prefs: Prefs by inject()

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Sends an implicit ACTION_VIEW intent carrying the parsed URL and lets the system choose the
     * activity that opens it.
     */
    private fun navigateToURL(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun setUpComponents() {
        // The logo is hidden in the MVNO flavors.
        if (Constants.MVNO_FLAVORS.contains(BuildConfig.FLAVOR)) {
            binding.imageTMobileLogo.visibility = View.GONE
        }
    }

    private fun setUpListeners() {
        binding.topAppBar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Only the first emitted language value is read, so whether the links get listeners is
        // decided once each time the view is created. A later language change has no effect until
        // the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            val language = prefs.languageInAppSelected.first()
            // Legal links are only made clickable outside the ENGLISH_XA language setting
            if (language != LanguageInAppEnum.ENGLISH_XA) {
                binding.aboutPrivacyPolicy.setOnClickListener {
                    navigateToURL(getString(R.string.url_privacy_policy))
                }
                binding.aboutPrivacyCenter.setOnClickListener {
                    navigateToURL(getString(R.string.url_privacy_center))
                }
                binding.aboutDontSellMyInformation.setOnClickListener {
                    navigateToURL(getString(R.string.url_dont_sell_my_information))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAboutBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 (TIRAMISU), getPackageInfo takes PackageInfoFlags, and older releases use
        // the deprecated int overload. If either branch gives a null versionName, the empty string
        // is used, and the version text is formatted with an empty argument.
        val versionName =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            mApplication.packageManager
                ?.getPackageInfo(mApplication.packageName.toString(), PackageManager.PackageInfoFlags.of(0))
                ?.versionName
        } else {
            @Suppress("DEPRECATION")
            mApplication.packageManager
                ?.getPackageInfo(mApplication.packageName.toString(), 0)
                ?.versionName
        } ?: ""

        binding.aboutVersion.text = getString(R.string.aboutVersion, versionName)

        // These steps need the binding and viewLifecycleOwner, which exist only once the view has
        // been created, so they run here and not in onCreate.
        setUpComponents()
        setUpListeners()
        setupObservers()

        // Removing the role from the link buttons
        AccessibilityUtil.removeRole(binding.aboutPrivacyCenter)
        AccessibilityUtil.removeRole(binding.aboutPrivacyPolicy)
        AccessibilityUtil.removeRole(binding.aboutDontSellMyInformation)
    }

    /**
     * Collects the carrier flow for as long as the view lives and rewrites the description each
     * time a value arrives. Collection stops when the view lifecycle scope is cancelled.
     */
    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            prefs.carrier.collect {
                binding.aboutDescription.text = getString(R.string.aboutText1, it)
            }
        }
    }
}
