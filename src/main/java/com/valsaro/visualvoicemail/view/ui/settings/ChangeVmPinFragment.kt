/*
 * Runs a multi-step voicemail PIN change screen. The user enters the current PIN, then a new one,
 * then confirms it, and ChangeVmPinViewModel holds the current step as a PinState. Input flows
 * from the text watcher, the keyboard Next action and the two buttons into the view model. The
 * view model's LiveData flows back into observers that relabel the prompt, hint and main button,
 * enable or disable the buttons, and keep the cursor in place. The view binding is the shared
 * state: it exists only between onCreateView and onDestroyView, and the observers and listeners
 * reach it through the getters below.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentChangeVmPinBinding
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.utils.TextInputEditTextCenterHelper
import com.valsaro.visualvoicemail.view.ui.util.hideKeyboard
import com.valsaro.visualvoicemail.view.ui.util.isKeyboardOpen
import com.valsaro.visualvoicemail.view.ui.util.showKeyboard
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeVmPinFragment : Fragment() {
    /**
     * Resolved through Koin and scoped to this fragment, so it survives view recreation while the
     * fragment lives.
     */
    private val viewModel: ChangeVmPinViewModel by viewModel()

    private var _binding: FragmentChangeVmPinBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView clears it, so
     * every getter below is valid only while the view exists.
     */
    private val binding get() = _binding!!
    private val changeVmPinHint get() = binding.changeVmPinHint
    private val changeVmPinInput get() = binding.changeVmPinInput
    private val changeVmPinText get() = binding.changeVmPinText
    private val resetPinButton get() = binding.resetPinButton
    private val saveVoicemailPin get() = binding.saveVoicemailPin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner and created enabled, so it intercepts
        // every back press while the fragment is started.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Leaves the screen only when the view model returns true; otherwise the press
                    // is consumed and the fragment stays.
                    if (viewModel.onBackPressChangePinState()) findNavController().navigateUp()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpComponents()
        setUpListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before _binding is assigned; this works because LiveData delivers only once
        // viewLifecycleOwner is started, and by then the binding exists.
        setUpObserver()
        // Inflate the layout for this fragment
        _binding = FragmentChangeVmPinBinding.inflate(inflater, container, false)
        // Gives layout binding expressions the view model, and the view lifecycle lets them
        // observe its LiveData.
        binding.changeVmPinViewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    private fun setUpObserver() {
        viewModel.getPinState().observe(viewLifecycleOwner) {
            // Refreshed on every state change so screen readers announce the header for the
            // current step.
            changeVmPinInput.setContentDescription(viewModel.getFieldHeader())

            // Skipped for INITIAL so the first display does not pull accessibility focus onto the
            // field.
            if (it != ChangeVmPinViewModel.PinState.INITIAL) {
                AccessibilityUtil.setAccessibilityFocus(changeVmPinInput)
            }

            when (it) {
                ChangeVmPinViewModel.PinState.INITIAL, ChangeVmPinViewModel.PinState.OLD_PIN -> {
                    changeVmPinText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    changeVmPinText.text = resources.getString(R.string.changeVmPinEnterCurrent)
                    // Clearing the field fires onTextChanged, which resets the cursor index to 0
                    // and revalidates the empty text, so the buttons follow whatever validatePin
                    // decides for empty input.
                    changeVmPinInput.setText("")
                    changeVmPinHint.text = ""
                    resetPinButton.text = resources.getString(R.string.confirm)
                }

                ChangeVmPinViewModel.PinState.NEW_PIN -> {
                    changeVmPinText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    changeVmPinText.text =
                        resources.getString(R.string.changeVmPinEnterNew4to9)
                    changeVmPinHint.text =
                        resources.getString(R.string.changeVMPinNewSuggestion)
                    changeVmPinInput.setText("")
                    resetPinButton.text = resources.getString(R.string.setupVmPinNextButton)
                }

                ChangeVmPinViewModel.PinState.VERIFY_PIN -> {
                    changeVmPinText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    changeVmPinText.text =
                        resources.getString(R.string.changeVmPinConfirmNew)
                    changeVmPinHint.text = ""
                    changeVmPinInput.setText("")
                    resetPinButton.text = resources.getString(R.string.setupVmPinDoneButton)
                }
                ChangeVmPinViewModel.PinState.DONE_PIN -> {
                    DialogsUtil.showSnackbar(
                        binding.changeVmPinInputLayout, getString(
                            R.string.changePINSuccess
                        ),
                        R.string.dismiss,
                        null
                    )
                    // Leaves the screen right after queuing the success snackbar.
                    findNavController().navigateUp()
                }

                // Re-enables the button that the click handler disabled and gives it the error
                // label; the click handler compares against that label to open the dialer instead
                // of advancing.
                ChangeVmPinViewModel.PinState.PIN_VERIFY_FAILED -> {
                    resetPinButton.apply {
                        isEnabled = true
                        text = resources.getString(R.string.setupVmPinErrorButton)
                    }
                    changeVmPinHint.text = resources.getString(R.string.oldVMPinReset)
                }

                ChangeVmPinViewModel.PinState.PIN_CHANGE_FAILED -> {
                    // Navigates only from this destination, so a repeated emission while the
                    // failure dialog is on top does not fire the action from the wrong
                    // destination.
                    if (findNavController().currentDestination?.id == R.id.changeVmPinFragment) {
                        val action =
                            ChangeVmPinFragmentDirections.actionChangeVmPinFragmentToPinChangeFailDialogFragment()
                        findNavController().navigate(action)
                    }
                }

                else -> return@observe
            }
        }

        // Both buttons follow validity; an invalid PIN also clears the hint, so the new-PIN
        // suggestion or the reset message disappears once the input turns invalid.
        viewModel.isValidPin().observe(viewLifecycleOwner) {
            if (it) {
                resetPinButton.isEnabled = true
                saveVoicemailPin.apply {
                    isEnabled = true
                    setImageResource(R.drawable.ic_checkmark)
                }
            } else {
                changeVmPinHint.text = ""
                resetPinButton.isEnabled = false
                saveVoicemailPin.apply {
                    isEnabled = false
                    setImageResource(R.drawable.ic_checkmark_gray)
                }
            }
        }

        viewModel.getPinInputCursorIndex().observe(
            viewLifecycleOwner
        ) {
            // The index comes from onTextChanged as the full text length, which pins the cursor to
            // the end; for example, typing a third digit sets index 3.
            changeVmPinInput.setSelection(it)
        }
    }

    private fun setUpComponents() {
        changeVmPinText.text = getString(R.string.changeVmPinEnterCurrent)
        // The instance is not stored; it is created only for what its constructor does to the
        // layout and field.
        TextInputEditTextCenterHelper(
            binding.changeVmPinInputLayout,
            changeVmPinInput
        )
    }

    private fun setUpListeners() {
        // Returns true for Enter key-down, consuming it before the field's default handling;
        // advancing happens through the IME Next action below.
        changeVmPinInput.setOnKeyListener { _, keyCode, event ->
            (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        }

        changeVmPinInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Next on the soft keyboard advances the step the same way the checkmark does.
                viewModel.changePinState()
                true
            } else {
                false
            }
        }

        changeVmPinInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // no usage
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit, including the observer's setText("") calls, updates both the cursor
                // index and validity.
                viewModel.setPinInputCursorIndex(s.toString().length)
                viewModel.validatePin(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
                // no usage
            }
        })

        // Advances the step and reopens the keyboard if it was closed, so the next entry can be
        // typed at once.
        saveVoicemailPin.setOnClickListener {
            viewModel.changePinState()
            if (!isKeyboardOpen()) {
                showKeyboard()
            }
        }

        binding.voicemailPinHeader.setNavigationOnClickListener {
            // Guarded so a tap after navigation has already left this destination does not pop a
            // second time.
            if (findNavController().currentDestination?.id == R.id.changeVmPinFragment) {
                findNavController().navigateUp()
            }
        }

        resetPinButton.setOnClickListener {
            // The branch is chosen by the button's current label, which carries the error text
            // only after PIN_VERIFY_FAILED.
            if (resetPinButton.text == resources.getString(R.string.setupVmPinErrorButton)) {
                // ACTION_DIAL opens the dialer with the encoded number prefilled; it does not
                // place the call.
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:%23793%23")
                }
                startActivity(intent)
            } else {
                // Disabled before advancing so a quick second tap cannot advance twice; isValidPin
                // or PIN_VERIFY_FAILED re-enables it.
                resetPinButton.isEnabled = false
                viewModel.changePinState()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment itself lives on.
        _binding = null
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops, for example on navigating away or
        // backgrounding.
        hideKeyboard()
    }
}
