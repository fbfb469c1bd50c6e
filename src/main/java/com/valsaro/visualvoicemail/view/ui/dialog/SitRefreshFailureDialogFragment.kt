/*
 * Failure dialog with Exit and Restart buttons; as a MandatoryDialogFragment, the back key also
 * finishes the task. The view binding lives only between onCreateView and onDestroyView. Both
 * click handlers act only while this dialog is the current navigation destination, so a click that
 * arrives after navigating away does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSitRefreshFailureDialogBinding

class SitRefreshFailureDialogFragment : MandatoryDialogFragment() {

    private var _binding: FragmentSitRefreshFailureDialogBinding? = null
    /**
     * Throws if read outside the view's lifetime, since _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSitRefreshFailureDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpClickActions()
    }

    private fun setUpClickActions() {
        binding.sitRefreshFailureExitButton.setOnClickListener { onExitClicked() }
        binding.sitRefreshFailureRestartButton.setOnClickListener { onRestartClicked() }
    }

    private fun onExitClicked() {
        val navController = findNavController()
        val currentDestination = navController.currentDestination
        if (currentDestination?.id == R.id.sitRefreshFailureDialogFragment) {
            requireActivity().finishAndRemoveTask()
        }
    }

    private fun onRestartClicked() {
        val navController = findNavController()
        val currentDestination = navController.currentDestination
        // Only act while this dialog is the current destination
        if (currentDestination?.id == R.id.sitRefreshFailureDialogFragment) {
            // Restart the app
            val packageManager = requireActivity().packageManager
            // Builds the app's own launch intent; CLEAR_TASK with NEW_TASK starts it in a fresh
            // task, after which the current task is removed and the process ends with status 0.
            val intent = packageManager.getLaunchIntentForPackage(requireActivity().packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            requireActivity().finishAndRemoveTask()
            Runtime.getRuntime().exit(0)
        }
    }
}
