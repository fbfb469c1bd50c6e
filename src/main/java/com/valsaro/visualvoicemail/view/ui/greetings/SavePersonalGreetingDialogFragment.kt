/*
 * Lets the user name a recorded personal greeting and hands that name back to the caller.
 * onCreateView inflates the binding, and onViewCreated then pre-fills the field for a rename,
 * attaches a text watcher that keeps the save button's enabled state and colours current, and
 * wires the two buttons. Save stores the name in the view model, posts a fragment result under
 * "GREETING_REQ_KEY" and navigates up. Cancel dismisses the dialog. Separately, onCreate registers
 * a listener so another component can close this dialog by sending IS_DIALOG_DISMISS under
 * DIALOG_REQ_KEY.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import android.app.Application
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.GreetingType
import com.valsaro.visualvoicemail.databinding.DialogPersonalGreetingNameBinding
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.ValidationUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A {@link androidx.fragment.app.DialogFragment DialogFragment} that lets the user name the personal greeting they
 * recorded.
 * @property mApplication the application object
 * @property args the safe args
 * @property viewModel the view model associated with this fragment
 * @property _binding the view binding object
 * @property binding the view binding object
 * @property buttonSave the save button
 * @property buttonCancel the cancel button
 * @property editGreetingName the edit text where the user names the personal greeting
 */
class SavePersonalGreetingDialogFragment : BoundedDialogFragment() {
    private val mApplication: Application by inject()

    private val args: SavePersonalGreetingDialogFragmentArgs by navArgs()

    private val viewModel: RecordNewGreetingViewModel by viewModel()

    private var _binding: DialogPersonalGreetingNameBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is only non-null
     * between those two calls.
     */
    private val binding get() = _binding!!

    /**
     * This getter and the next two go through binding on every access, so they follow the same
     * lifecycle rule.
     */
    private val buttonSave get() = binding.buttonSave

    private val buttonCancel get() = binding.buttonCancel

    private val editGreetingName get() = binding.editGreetingName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPersonalGreetingNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        setUpListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding views that belong to a
        // destroyed view hierarchy.
        _binding = null
    }

    private fun setupComponents() {
        Timber.tag("RecordNewGreetingFragment")
            .d("currentGreetingName", Jargs.string("currentGreetingName", args.currentGreetingName))
        //set the user's name for this greeting if they are editing a previous greeting
        if(args.isGreetingRename) {
            editGreetingName.setText(args.currentGreetingName)
            // Puts the cursor after the pre-filled name so typing continues at its end.
            editGreetingName.setSelection(args.currentGreetingName.length)
        }
        editGreetingName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so the button state always matches the current text.
                changeSaveState()
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
        // Sets the initial state before any typing, which matters when the field starts pre-filled
        // or empty.
        changeSaveState()
    }

    private fun changeSaveState() {
        buttonSave.apply {
            val greetingName = editGreetingName.text.toString()
            // The second assignment can only narrow this result. For example, when renaming
            // "Work", typing "Work" disables save even if the name passes validation, while
            // "Work2" can stay enabled.
            isEnabled = ValidationUtil.isValidGreetingName(greetingName)
            //disable the save for duplicate name
            isEnabled = isEnabled && !(args.isGreetingRename && greetingName == args.currentGreetingName)
            // The colours follow the final enabled flag, so disabled and enabled buttons look
            // different.
            if (isEnabled) {
                setBackgroundColor(ContextCompat.getColor(mApplication, R.color.colorPrimary))
                setTextColor(ContextCompat.getColor(mApplication, R.color.white))
            } else {
                setBackgroundColor(ContextCompat.getColor(mApplication, R.color.gray))
                setTextColor(ContextCompat.getColor(mApplication, R.color.darkGray))
            }
        }
    }

    private fun setUpListeners() {
        buttonSave.setOnClickListener {
            // Progress is switched on before the result is sent. Nothing in this file switches it
            // off again.
            viewModel.setShowProgress(true)
            val greetingName = editGreetingName.text.toString()
            viewModel.fileName = greetingName
            // The listener must use exactly these literal keys. "SAVE_GREETING" carries the
            // Personal greeting type value, and "GREETING_NAME" carries the typed text.
            setFragmentResult(
                "GREETING_REQ_KEY",
                bundleOf(
                    "SAVE_GREETING" to GreetingType.Personal.value,
                    "GREETING_NAME" to greetingName
                )
            )
            // The dialog closes through the navigation back stack here, whereas Cancel calls
            // dismiss.
            findNavController().navigateUp()
        }
        buttonCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed. A missing IS_DIALOG_DISMISS entry reads as false and is ignored.
        parentFragmentManager.setFragmentResultListener(DIALOG_REQ_KEY, this) { _, bundle ->
            val willDelete = bundle.getBoolean(IS_DIALOG_DISMISS)
            if (willDelete) {
                Timber.tag("SavePersonalGreetingDialogFragment").d("save greeting dialog dismissed")
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Senders that want to close this dialog must use these two keys.
         */
        const val DIALOG_REQ_KEY = "DIALOG_REQ_KEY"
        const val IS_DIALOG_DISMISS = "IS_DIALOG_DISMISS"
    }
}
