/*
 * Collects a new voicemail PIN and then a confirmation entry, leaving validation to
 * SetupVmPinViewModel through checkNewPin and checkConfirmPin. The Next and Done buttons and the
 * keyboard's next and done actions go through the same checks. Once the confirmation passes, the
 * PIN is copied into the activity-shared SetupViewModel and that model's state is advanced. The
 * binding exists only from onCreateView to onDestroyView, and listeners are attached in
 * onViewCreated. Each onResume focuses the input, opens the keyboard and, in landscape, stretches
 * the window, while onPause hides the keyboard.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentSetupVmPinDialogBinding
import com.valsaro.visualvoicemail.utils.TextInputEditTextCenterHelper
import com.valsaro.visualvoicemail.view.ui.dialog.MandatoryDialogFragment
import com.valsaro.visualvoicemail.view.ui.util.hideKeyboard
import com.valsaro.visualvoicemail.view.ui.util.isKeyboardOpen
import com.valsaro.visualvoicemail.view.ui.util.showKeyboard
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import com.valsaro.visualvoicemail.viewmodel.SetupVmPinViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *  Dialog fragment for entering and confirming the voicemail PIN.
 */
class SetupVmPinDialogFragment : MandatoryDialogFragment() {

    /**
     * This property is only valid between onCreateView and onDestroyView
     */
    private var _binding: FragmentSetupVmPinDialogBinding? = null
    /**
     * Throws if read outside the view lifecycle, for example from a callback that fires after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the typed PIN state goes away with the dialog.
     */
    private val setupVmPinViewModel: SetupVmPinViewModel by viewModel()

    /**
     * Scoped to the host activity, so the PIN passed in here stays available to the setup flow
     * after this dialog closes.
     */
    private val setupViewModel: SetupViewModel by sharedViewModel()

    /**
     * These getters read through binding on every access, so they carry the same lifecycle limit
     * as binding.
     */
    private val setupVmPinDoneButton: Button
        get() = binding.setupVmPinDoneButton

    private val setupVmPinInput: TextInputEditText
        get() = binding.setupVmPinInput

    private val setupVmPinInputLayout: TextInputLayout
        get() = binding.setupVmPinInputLayout

    private val setupVmPinNextButton: Button
        get() = binding.setupVmPinNextButton

    private fun setUpListeners() {
        setupVmPinNextButton.setOnClickListener {
            // The view model decides what follows the new-PIN check; the result is not used here.
            setupVmPinViewModel.checkNewPin()

            // If the keyboard is not open, then open it again
            if (!isKeyboardOpen()) {
                showKeyboard()
            }
        }

        setupVmPinDoneButton.setOnClickListener {
            if (setupVmPinViewModel.checkConfirmPin()) {
                // Skips the hand-off when the current destination is no longer this dialog, such
                // as on a second tap after the flow has already moved on.
                if (findNavController().currentDestination?.id == R.id.setupVmPinDialogFragment) {
                    //Dismiss keyboard so it won't reopen
                    if (isKeyboardOpen()) {
                        hideKeyboard()
                    }
                    val newVmPin = setupVmPinViewModel.newVmPin
                    // The PIN is stored before nextState so that the next state can read it.
                    setupViewModel.setVVMPinInput(newVmPin)
                    setupViewModel.nextState()
                }
            }
        }

        /* For managing the "next" and "done" actions of the soft keyboard for setting VM PIN */
        binding.setupVmPinInput.setOnEditorActionListener { v, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                setupVmPinViewModel.checkNewPin()

                if (!isKeyboardOpen()) {
                    showKeyboard()
                }
                handled = true
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                // If the keyboard is open then hide it.
                if (isKeyboardOpen()) {
                    // Unlike the Done button, the keyboard is hidden before the check, so it
                    // closes even when the confirmation fails.
                    hideKeyboard()
                }
                if (setupVmPinViewModel.checkConfirmPin()) {
                    if (findNavController().currentDestination?.id == R.id.setupVmPinDialogFragment) {
                        val newVmPin = setupVmPinViewModel.newVmPin
                        setupViewModel.setVVMPinInput(newVmPin)
                        setupViewModel.nextState()
                    }
                }
                handled = true
            }
            return@setOnEditorActionListener handled
        }

        // The key action is not checked, so both the down and up events of Enter are consumed.
        setupVmPinInput.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSetupVmPinDialogBinding.inflate(inflater, container, false)
        // The layout's setupViewModel variable is given the PIN view model, not the shared
        // SetupViewModel.
        binding.setupViewModel = setupVmPinViewModel
        // Using the view lifecycle stops the layout's observers at onDestroyView rather than when
        // the fragment is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onPause() {
        super.onPause()
        //Dismiss keyboard so it won't reopen
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // In portrait the window keeps its default dialog size.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        //Focus on the password field
        setupVmPinInput.isFocusableInTouchMode = true
        // Focus must be allowed in touch mode, or requestFocus does nothing while the user is
        // touching the screen.
        setupVmPinInput.requestFocus()

        //Open keyboard
        showKeyboard()

        // Runs on every resume, so a new helper is built for the same views each time.
        setUpComponents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }

    private fun setUpComponents() {
        TextInputEditTextCenterHelper(setupVmPinInputLayout, setupVmPinInput)
    }
}
