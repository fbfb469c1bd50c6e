/*
 * Shows a mandatory error dialog during voicemail PIN setup. Its only button opens the phone
 * dialer with a service code filled in and then advances the shared setup state. The binding is
 * held only from onCreateView to onDestroyView. The listener is attached in onViewCreated, after
 * the view exists.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSetupVmPinErrorDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Dialog fragment for a voicemail PIN setup error; its button opens the dialer with a service code.
 */
class SetupVmPinErrorDialogFragment : MandatoryDialogFragment() {

    /**
     * This property is only valid between onCreateView and onDestroyView
     */
    private var _binding: FragmentSetupVmPinErrorDialogBinding? = null
    private val binding get() = _binding!!

    private val viewModel: SetupViewModel by sharedViewModel()

    private fun setUpListener() {
        binding.setupVmPinErrorButton.setOnClickListener {
            // Ignores taps once the navigation controller has left this dialog, so repeated taps
            // do not advance the state twice.
            if (findNavController().currentDestination?.id == R.id.setupVmPinErrorDialogFragment) {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                // If no app handles the intent, startActivity throws and nextState is not reached.
                startActivity(
                        Intent(Intent.ACTION_DIAL).apply {
                            // The hash sign is percent-encoded as %23, because a raw hash would
                            // begin a URI fragment.
                            data = Uri.parse("tel:%23793%23")
                        }
                )
                // Runs right after the dialer is launched, without waiting for the user to come
                // back.
                viewModel.nextState()
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSetupVmPinErrorDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
