/*
 * Shows a storage-full dialog, built on BoundedDialogFragment, with a cancel button and a settings
 * button. Both buttons close the dialog with navigateUp, but only while the navigation controller
 * still sits on this destination. The settings button additionally opens the system internal
 * storage settings. The binding lives from onCreateView to onDestroyView, and the listeners are
 * attached in onViewCreated once the binding exists.
 */
package com.valsaro.visualvoicemail.view.ui.storage

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentStorageFullDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment

import androidx.navigation.fragment.findNavController

class StorageFullFragment : BoundedDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the dialog holds no reference to a
     * destroyed view.
     */
    private var _binding: FragmentStorageFullDialogBinding? = null

    private fun setUpListener() {
        storageFullCancelButton.setOnClickListener {
            // navigateUp() runs only while the id equals storageFullFragment, so a second tap after the
            // first does nothing.
            if (findNavController().currentDestination?.id == R.id.storageFullFragment) {
                findNavController().navigateUp()
            }
        }
        storageFullSettingsButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.storageFullFragment) {
                // navigateUp() runs before Settings opens, and Settings opens only when the id check
                // passes.
                findNavController().navigateUp()
                // Opens the platform's internal storage settings screen as a separate activity,
                // and no result is read back.
                startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStorageFullDialogBinding.inflate(inflater, container, false)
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

    /**
     * Throws when read while _binding is null; the two button getters below depend on it, so they
     * are valid only during the view's lifetime.
     */
    private val binding get() = _binding!!

    private val storageFullSettingsButton: Button
        get() = binding.storageFullSettingsButton

    private val storageFullCancelButton: Button
        get() = binding.storageFullCancelButton
}
