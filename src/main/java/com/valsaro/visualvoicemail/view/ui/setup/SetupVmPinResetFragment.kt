/*
 * Presents the PIN reset step of setup. One button opens the dialer on a fixed number and advances
 * the activity-shared SetupViewModel, and another closes the whole app task. Listeners are
 * attached in onViewCreated, after onCreateView has inflated the binding that onDestroyView later
 * clears.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSetupVmPinResetBinding
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SetupVmPinResetFragment : Fragment() {

    private var activateAgain = false

    private val viewModel: SetupViewModel by sharedViewModel()

    private var _binding: FragmentSetupVmPinResetBinding? = null
    private val binding get() = _binding!!

    private fun setUpListener() {
        // ACTION_DIAL only fills in the dialer. nextState is called as soon as startActivity
        // returns, whether or not the user places the call.
        binding.setupVmPinResetButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:%23793%23")
            startActivity(intent)
            viewModel.nextState()
        }
        binding.setupVmPinResetDismissButton.setOnClickListener {
            val navController = findNavController()
            // Closing only while this fragment is the current destination stops a late tap from
            // finishing the task after setup has navigated elsewhere.
            navController.currentDestination?.let { node ->
                if (node.id == R.id.setupVmPinResetFragment) {
                    requireActivity().finishAndRemoveTask()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSetupVmPinResetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed. Reading binding after
        // this point throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (activateAgain) {
            viewModel.nextState()
            activateAgain = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }
}
