/*
 * Shows a mandatory dialog that reports a setup activation error and offers two ways out. The view
 * binding is inflated in onCreateView. In onViewCreated, the message text and the error code line
 * are filled from navigation arguments, then click listeners are attached. The first button
 * advances the shared SetupViewModel. The exit button finishes the activity and removes its task.
 * Both clicks are ignored unless the navigation controller's current destination is still this
 * dialog, so a click arriving after navigation has moved on does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSetupActivationErrorDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SetupActivationErrorDialogFragment : MandatoryDialogFragment() {
    private var _binding: FragmentSetupActivationErrorDialogBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Obtained through Koin's sharedViewModel, so it is the activity-scoped instance and nextState
     * changes state seen by the other setup screens.
     */
    private val viewModel: SetupViewModel by sharedViewModel()
    /** Arguments from the navigation component */
    private val args: SetupActivationErrorDialogFragmentArgs by navArgs()

    /**
     * Each getter reads through binding on every access, so it throws if used before onCreateView
     * or after onDestroyView.
     */
    private val setupVmActivationErrorButton: Button get() = binding.setupVmActivationErrorButton
    private val setupVmActivationErrorExitButton: Button get() = binding.setupVmActivationErrorExitButton
    private val setupVmActivationErrorText: TextView get() = binding.setupVmActivationErrorText

    private fun setUpListener() {
        // Clicks only act while this dialog is the current destination
        setupVmActivationErrorButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.setupActivationErrorDialogFragment) {
                // Only moves the shared setup state forward; this dialog does not navigate or
                // dismiss itself here.
                viewModel.nextState()
            }
        }



        setupVmActivationErrorExitButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.setupActivationErrorDialogFragment) {
                // Ends the activity and also removes its task from the recent tasks list.
                requireActivity().finishAndRemoveTask()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentSetupActivationErrorDialogBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected; the binding
        // getter throws from here on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // errorMessage is a string resource id, resolved here; an id with no matching resource
        // makes getString throw.
        setupVmActivationErrorText.text = getString(args.errorMessage)
        // errorCode is formatted into R.string.ERR; when the caller passed no code it is the empty
        // string.
        binding.oobeErrorCode.text = getString(R.string.ERR, args.errorCode)
        setUpListener()
    }
}
