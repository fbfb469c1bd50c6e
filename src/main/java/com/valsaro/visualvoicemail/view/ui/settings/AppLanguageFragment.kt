/*
 * Shows the app-language settings screen: its layout is inflated with view binding, bound to a
 * Koin-supplied LanguageViewModel, and its header's navigation button returns up the nav stack.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAppLanguageBinding
import com.valsaro.visualvoicemail.viewmodel.LanguageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppLanguageFragment : Fragment() {

    private var _binding: FragmentAppLanguageBinding? = null
    private val viewModel: LanguageViewModel by viewModel()
    /**
     * Non-null accessor for the binding; it throws if read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentAppLanguageBinding.inflate(inflater, container, false)
        binding.apply {
            languageViewModel = viewModel
            // Lets the data-bound layout observe LiveData only while this view exists.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpComponents()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reloads the title string so it follows a changed configuration such as a new locale.
        binding.headerLayout.setTitle(getString(R.string.appSettingsLanguageTitle))
    }

    private fun setUpComponents() {
        binding.headerLayout.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }
}
