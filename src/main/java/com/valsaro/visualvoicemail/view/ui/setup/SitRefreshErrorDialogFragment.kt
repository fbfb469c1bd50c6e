/*
 * Shows a dialog for a SIT refresh error with two choices: restart setup or leave the app. Both
 * buttons act only while this dialog is the current navigation destination, and both finish the
 * activity and remove its task. The restart choice then launches SetupActivity anew. The view
 * binding exists only from onCreateView to onDestroyView, and listeners are set in onViewCreated
 * once it is available.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSitRefreshErrorDialogBinding
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment

class SitRefreshErrorDialogFragment : MandatoryDialogFragment() {

    private var _binding: FragmentSitRefreshErrorDialogBinding? = null
    /**
     * This throws if read while no view exists, for example after onDestroyView has cleared
     * _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSitRefreshErrorDialogBinding.inflate(inflater, container, false)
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
        binding.sitRefreshErrorButton.setOnClickListener {
            val navController = findNavController()
            navController.currentDestination?.let { node ->
                if (node.id == R.id.sitRefreshErrorDialogFragment) {
                    // Restart setup from a fresh task
                    requireActivity().finishAndRemoveTask()
                    // finishAndRemoveTask only requests the finish, so the fragment is still
                    // attached here and startActivity can still launch the new SetupActivity.
                    val intent = Intent(context, SetupActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        // Exit ends the task without launching anything, so no setup screen is left behind.
        binding.sitRefreshErrorExitButton.setOnClickListener {
            val navController = findNavController()
            navController.currentDestination?.let { node ->
                if (node.id == R.id.sitRefreshErrorDialogFragment) {
                    requireActivity().finishAndRemoveTask()
                }
            }
        }
    }
}
