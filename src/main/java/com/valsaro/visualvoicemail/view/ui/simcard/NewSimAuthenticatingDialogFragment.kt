/*
 * Shows a short-lived dialog during a new-SIM flow and then moves on by itself. onViewCreated
 * reads the "SIM_SWAP_NEW_ACCOUNT" flag from the arguments, which NewSimDetectedDialogFragment
 * sets to true. A coroutine waits one second and then picks a path. If the flag is set, it starts
 * SetupActivity with the flag and finishes the current activity stack. If not, it pops back with
 * navigateUp.
 */
package com.valsaro.visualvoicemail.view.ui.simcard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewSimAuthenticatingDialogFragment : MandatoryDialogFragment() {
    /**
     * Stays false when there are no arguments or no such key, which leads to the navigateUp
     * branch.
     */
    private var isSimSetupNewAccount = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated directly without a binding, so there is no reference to clear in
        // onDestroyView.
        return inflater.inflate(
            R.layout.fragment_new_sim_authenticating_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.arguments?.let {
            isSimSetupNewAccount = it.getBoolean(
                "SIM_SWAP_NEW_ACCOUNT",
                false
            )
        }

        // Keep the AN59 dialog visible for 1 second, then restart setup for a new account
        // or return to the previous screen.
        lifecycleScope.launch {
            // lifecycleScope follows the fragment's lifecycle, so if the fragment is destroyed
            // during the wait the coroutine is cancelled and neither branch runs.
            delay(1000)
            if (isSimSetupNewAccount) {
                // If the fragment is already detached, context is null and this branch does
                // nothing.
                context?.let {
                    Intent(
                        it,
                        SetupActivity::class.java
                    ).apply {
                        putExtra("SIM_SWAP_NEW_ACCOUNT", true)
                    }.also { intent -> startActivity(intent) }
                    // Called after startActivity so the new SetupActivity is already requested. It
                    // then finishes this activity and the ones below it with the same affinity, so
                    // Back cannot return to them.
                    requireActivity().finishAffinity()
                }
            } else {
                findNavController().navigateUp()
            }
        }
    }
}
