/*
 * Shows a dialog whose layout is data-bound to the activity-shared SettingsViewModel, and whose
 * single button closes it by popping the back stack. onCreateView inflates the binding and
 * attaches the view model and lifecycle owner. onViewCreated then wires the button. The binding is
 * released in onDestroyView, so the accessor is only valid while the view exists.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentOnOffVvmSuccessDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OnOffVvmSuccessDialogFragment : BoundedDialogFragment() {
    private var _binding: FragmentOnOffVvmSuccessDialogBinding? = null
    private val binding get() = _binding!!

    private val viewModel: SettingsViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentOnOffVvmSuccessDialogBinding.inflate(inflater, container, false)
        // Supplies the layout's settingsViewModel variable, so layout expressions read state from
        // the same instance other screens in the activity update.
        binding.settingsViewModel = viewModel
        // Without a lifecycle owner, LiveData referenced in the layout would not refresh the
        // views.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun navigateBack(v: View) {
        // Pops only while this dialog is the current destination, so repeated taps cannot pop
        // screens beneath it.
        if (findNavController().currentDestination?.id == R.id.onOffVvmSuccessDialogFragment) {
            findNavController().popBackStack()
        }
    }

    private fun setUpListener() {
        binding.onOffVvmSuccessButton.setOnClickListener(
            View.OnClickListener { navigateBack(it) }
        )
    }
}
