/*
 * Shows a confirmation before a recorded greeting is saved, and the greeting type passed in the
 * navigation arguments picks its message. Save pops the dialog and reports back through a fragment
 * result whose request key and payload depend on that type. Discard pops the back stack through
 * the recording screen.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.GreetingType

class GreetingConfrimAlertDialogFragment : BoundedDialogFragment() {
    private val args: GreetingConfrimAlertDialogFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // True only when the argument equals GreetingType.Name's value; any other string,
        // including an unknown one, is handled as a personal greeting.
        val selectedGreeting = args.greetingType == GreetingType.Name.value
        val dialogTitle = resources.getString(
            if (selectedGreeting) {
                R.string.save_name_greeting
            } else {
                R.string.save_personal_greeting
            },
        )
        val discard = resources.getString(R.string.discard)
        val save = resources.getString(R.string.save)
        val subTitle = resources.getString(R.string.save_greeting)
        val builder = MaterialAlertDialogBuilder(
            requireActivity(),
            R.style.ThemeOverlay_MaterialAlertDialog_default,
        )

        // The generic save_greeting text is the title and the type-specific text is the message;
        // with setCancelable(false) and the outside-touch setting below, only the two buttons
        // close the dialog.
        builder.setTitle(subTitle)
            .setMessage(dialogTitle)
            .setCancelable(false)
            .setNegativeButton(discard) { _, _ -> onDiscardClicked() }
            .setPositiveButton(save) { _, _ ->
                if (selectedGreeting) {
                    findNavController().popBackStack()
                    val result = bundleOf("SAVE_GREETING" to args.greetingType)
                    setFragmentResult("GREETING_REQ_KEY", result)
                } else {
                    findNavController().popBackStack()
                    val result = bundleOf("DIALOG_NAME" to "SAVE_DIALOG")
                    setFragmentResult("GREETING_PERSONAL_SAVE_REQ", result)
                }
            }

        return builder.create().also {
            it.setCanceledOnTouchOutside(false)
        }
    }

    fun onDiscardClicked() {
        // The inclusive pop removes recordNewGreetingFragment together with this dialog.
        findNavController().popBackStack(R.id.recordNewGreetingFragment, true)
    }
}
