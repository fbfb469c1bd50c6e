/*
 * Shows the dialog that follows a failed voicemail PIN setup. Its one retry button opens the phone
 * dialer on a fixed number and then advances the setup flow. The SetupViewModel comes from Koin's
 * sharedViewModel, so it is the instance scoped to the host activity rather than one owned by this
 * dialog.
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
import com.valsaro.visualvoicemail.databinding.FragmentSetupVmPinFailedDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SetupVmPinFailedDialogFragment : MandatoryDialogFragment() {

    private var _binding: FragmentSetupVmPinFailedDialogBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, so use it only while the
     * dialog's view exists.
     */
    private val binding get() = _binding!!

    private val viewModel: SetupViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSetupVmPinFailedDialogBinding.inflate(inflater, container, false)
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

    private fun setUpListener() {
        binding.setupVmPinRetryButton.setOnClickListener {
            val navController = findNavController()
            // The click acts only while this dialog is still the current destination. A tap that
            // arrives after navigation has moved on then neither dials nor advances the state
            // again.
            navController.currentDestination?.let { node ->
                if (node.id == R.id.setupVmPinFailedDialogFragment) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:%23793%23")
                    startActivity(intent)
                    // ACTION_DIAL only opens the dialer, so nextState runs as soon as
                    // startActivity returns, whether or not the user places the call.
                    viewModel.nextState()
                }
            }
        }
    }
}
