/*
 * Lets the user edit up to two email addresses for the voicemail service profile, checking each
 * one as it is typed and enabling the toolbar save item only when both checks pass. onViewCreated
 * sets up the view model observers, the accessibility delegates and the listeners, then fills the
 * fields from the stored profile. Saving passes both texts to the view model. The view model's
 * update LiveData turns saving off again, and its snackbar flow shows messages. The two check
 * flags are shared by the text watchers and the save click.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentEmailSettingsBinding
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.utils.EmailValidator
import com.valsaro.visualvoicemail.view.ui.util.hideKeyboard
import com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EmailSettingsFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments using
     * it see the same state.
     */
    internal val viewModel: EmailSettingsViewModel by sharedViewModel()
    private var _binding: FragmentEmailSettingsBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView. The coroutines below run on
     * viewLifecycleOwner's scope, which is cancelled when the view is destroyed.
     */
    private val binding get() = _binding!!
    private val prefs by inject<Prefs>()
    /**
     * Starts false, so saving stays off until the first field has passed the validator at least
     * once.
     */
    var email1Check = false
    /**
     * Starts true, so an untouched second field does not block saving.
     */
    var email2Check = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEmailSettingsBinding.inflate(inflater, container, false)
        // Lets data-binding expressions observe LiveData only while the view lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep a destroyed view tree alive.
        _binding = null
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObserver()
        setUpAccessibility()
        setUpComponents()
        getEmailIds()
    }

    /**
     * Looks the save item up on each call. Enabled shows the normal checkmark; disabled shows the
     * gray one.
     */
    private fun changeSaveButtonState(enabled: Boolean) {
        binding.emailSettingsAppBar.toolbar.menu.findItem(R.id.saveMenu)
            .isEnabled = enabled
        if (enabled) binding.emailSettingsAppBar.toolbar.menu.findItem(R.id.saveMenu)
            .setIcon(R.drawable.ic_checkmark)
        else binding.emailSettingsAppBar.toolbar.menu.findItem(R.id.saveMenu)
            .setIcon(R.drawable.ic_checkmark_gray)
    }

    /**
     * Clears each field's hint and sets the node text to the label string followed by the current
     * text, so a screen reader announces, for example, the first-email label and then the typed
     * address.
     */
    private fun setUpAccessibility() {
        binding.emailInputOneText.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                binding.emailInputOneText.hint = null
                info.text =
                    getString(R.string.Email_1) + binding.emailInputOneText.text
            }
        }

        binding.emailInputTwoText.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                binding.emailInputTwoText.hint = null
                info.text =
                    getString(R.string.Email_2) + binding.emailInputTwoText.text
            }
        }
    }

    private fun setUpComponents() {
        // Starts with no errors and saving disabled. Only a watcher pass or the view model can
        // change that.
        binding.emailInputOne.setError(null)
        binding.emailInputTwo.setError(null)
        changeSaveButtonState(false)

        binding.emailInputOne.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, a valid first address typed while the second field is untouched
                // leaves both flags true and enables saving.
                if (!EmailValidator.emailVerification(s.toString())) {
                    binding.emailInputOne.setError(getString(R.string.email_pattern_fail))
                    email1Check = false
                    binding.emailInputOne.setErrorIconDrawable(R.drawable.ic_remove_red)
                    binding.emailInputOne.errorContentDescription =
                        getString(R.string.email_pattern_fail)
                } else {
                    email1Check = true
                    binding.emailInputOne.setError(null)
                }
                if (email1Check && email2Check) changeSaveButtonState(true)
                else changeSaveButtonState(false)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.emailInputTwo.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty second field clears the error here. The validator below still runs on
                // every text, including empty, and its result overwrites email2Check.
                if (s?.isEmpty() == true) {
                    binding.emailInputTwo.setError(null)
                    email2Check = true
                }

                if (!EmailValidator.emailVerification(s.toString())) {
                    binding.emailInputTwo.setError(getString(R.string.email_pattern_fail))
                    email2Check = false
                    binding.emailInputTwo.setErrorIconDrawable(R.drawable.ic_remove_red)
                    binding.emailInputTwo.errorContentDescription =
                        getString(R.string.email_pattern_fail)
                } else {
                    email2Check = true
                    binding.emailInputTwo.setError(null)
                }
                if (email1Check && email2Check) changeSaveButtonState(true)
                else changeSaveButtonState(false)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.emailSettingsAppBar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Returns true to consume the save click and false for every other item.
        binding.emailSettingsAppBar.toolbar.setOnMenuItemClickListener { it ->
            if (it.itemId == R.id.saveMenu) {
                hideKeyboard()
                binding.emailInputOneText.clearFocus()
                binding.emailInputTwoText.clearFocus()
                // Both flags are checked again at click time. If either fails, a snackbar with a
                // dismiss action is shown instead of saving.
                if(email1Check && email2Check) viewModel.doSaveV2TEmailId(
                    binding.emailInputOneText.text.toString(),
                    binding.emailInputTwoText.text.toString()
                )
                else DialogsUtil.showSnackbar(
                    binding.emailSettingsLayout,
                    getString(R.string.email_pattern_fail),
                    R.string.dismiss,
                    null
                )
                true
            } else {
                false
            }
        }
    }

    private fun setUpObserver() {
        // After a confirmed update, saving stays off until the next edit re-runs the watchers.
        viewModel.isEmailUpdated().observe(viewLifecycleOwner) {
            if (it) {
                changeSaveButtonState(false)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is STARTED and restarts on each start. collectLatest
            // drops handling of an older state when a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest {
                    DialogsUtil.showSnackbar(
                        binding.emailSettingsLayout,
                        getString(it.snackbarText),
                        it.actionText,
                        it.action
                    )
                }
            }
        }
    }

    /**
     * Reads only the first emitted profile. setText fires the watchers, which set the check flags.
     * Errors are then cleared and saving is disabled, so loaded values do not count as an edit. A
     * one-item list fills only the first field. A null or empty list leaves both fields blank.
     */
    private fun getEmailIds(){
        viewLifecycleOwner.lifecycleScope.launch {
            val allEmails = prefs.storedVVMServiceProfile.first().emailAddresses
            if(!allEmails.isNullOrEmpty()){
                binding.emailInputOneText.setText(allEmails[0])
                if(allEmails.size>1){
                    binding.emailInputTwoText.setText(allEmails[1])
                }
                binding.emailInputOne.setError(null)
                binding.emailInputTwo.setError(null)
                changeSaveButtonState(false)
            }

        }
    }

}
