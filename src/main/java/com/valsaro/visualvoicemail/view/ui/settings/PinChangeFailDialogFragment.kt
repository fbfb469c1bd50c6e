/*
 * Shows the dialog that follows a failed voicemail PIN change, bound to a ChangeVmPinViewModel
 * shared with the activity. Its dismiss button leaves the PIN change flow by popping the back
 * stack through changeVmPinFragment, and its dial button opens the phone dialer with a fixed
 * number. Listeners and the dial button's label are set in onViewCreated, once the binding from
 * onCreateView exists, and the binding is cleared in onDestroyView.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentPinchangeFailDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PinChangeFailDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentPinchangeFailDialogBinding? = null
    private val binding get() = _binding!!

    private val viewModel by sharedViewModel<ChangeVmPinViewModel>()

    private fun setUpListener() {
        binding.run {
            // The label comes from a string resource at runtime and replaces any text the layout
            // gives the button.
            dialButton.text = getString(R.string.changeVMPinFailDialCustomerCare)

            dismissButton.setOnClickListener({ navigateToChangeVmPin(this@PinChangeFailDialogFragment, it) })
            dialButton.setOnClickListener({ dialCustomerCare(this@PinChangeFailDialogFragment, it) })

        }
    }

    companion object {
        @JvmStatic
        fun navigateToChangeVmPin(fragment: PinChangeFailDialogFragment, view: View) {
            val navController = fragment.findNavController()
            // Pops back past the change PIN screen while this dialog is the current destination
            if (navController.currentDestination?.id == R.id.pinChangeFailDialogFragment) {
                // Inclusive pop: changeVmPinFragment is removed too, so the user lands on whatever
                // was below it; if it is not on the stack, nothing is popped.
                navController.popBackStack(R.id.changeVmPinFragment, true)
            }
        }

        @JvmStatic
        fun dialCustomerCare(fragment: PinChangeFailDialogFragment, view: View) {
            // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
            // permission is needed.
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:%23793%23")

            fragment.startActivity(dialIntent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPinchangeFailDialogBinding.inflate(inflater, container, false)
        binding.apply {
            changepinViewModel = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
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
}
