/*
 * Shows the account screen, bound to an activity-shared AccountViewModel, and turns its button
 * taps into navigation to dialogs and learn-more screens. onCreate starts the status request once,
 * onCreateView binds the layout, and onViewCreated wires the click listeners, a snackbar collector
 * and accessibility focus driven by loading. Each click handler first checks that this fragment is
 * still the nav controller's current destination. It then stores the tapped view id in
 * viewModel.buttonClicked and navigates, so a second tap after navigation has begun does nothing.
 */
package com.valsaro.visualvoicemail.view.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentMainAccountBinding
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountMainFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so its state, including
     * buttonClicked, outlives this fragment's view and is shared with other fragments that use the
     * same scope.
     */
    private val viewModel: AccountViewModel by sharedViewModel()
    private var _binding: FragmentMainAccountBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; this accessor and every button getter
     * below throw if used outside that window.
     */
    private val binding: FragmentMainAccountBinding get() = _binding!!

    private val accountUpgradeButton: Button get() = binding.accountUpgradeButton
    private val accountLearnMoreButton: Button get() = binding.accountLearnMoreButton
    private val accountDowngradeButton: Button get() = binding.accountDowngradeButton
    private val accountStartTrialButton: Button get() = binding.accountStartTrialButton
    private val accountEndTrialButton: Button get() = binding.accountEndTrialButton
    private val accountHeaderLayout: AppBarToolbar get() = binding.accountHeaderLayout
    private val accountProgressBar: FrameLayout get() = binding.accountProgressBar
    private val accountTypeGroup: LinearLayout get() = binding.accountTypeGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null bundle means a fresh creation rather than a restore, so recreating the fragment
        // does not request the user status again.
        if (savedInstanceState == null) {
            viewModel.getCurrentUserStatus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainAccountBinding.inflate(inflater, container, false)

        binding.accountViewModel = viewModel
        // Lets the layout's binding expressions observe view-model data for the view's lifetime
        // rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view tree so the fragment does not hold it while it sits on the back stack
        // without a view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpListeners()
        setUpAccessibility()
    }

    private fun setUpAccessibility() {
        AccessibilityUtil.setActionClickDescription(accountProgressBar, null)
        // Observing with viewLifecycleOwner removes this observer with the view, so a re-created
        // view adds a fresh one instead of piling up duplicates.
        viewModel.isLoadingProgressBar.observe(viewLifecycleOwner) { isLoading ->
            onLoadingChanged(isLoading)
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        // Only act while this fragment is the current destination
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.accountMainFragment) {
            // When loading ends, focus returns to the header; while loading, it goes to the
            // progress overlay.
            if (!isLoading) {
                AccessibilityUtil.setAccessibilityFocus(accountHeaderLayout)
            } else {
                AccessibilityUtil.setAccessibilityFocus(accountProgressBar)
            }
        }
    }

    private fun setUpListeners() {
        accountUpgradeButton.setOnClickListener { onUpgradeClicked(it) }
        accountLearnMoreButton.setOnClickListener {
            onLearnMoreClicked(
                it
            )
        }
        accountDowngradeButton.setOnClickListener {
            onDowngradeClicked(
                it
            )
        }
        accountStartTrialButton.setOnClickListener { onStartTrialClicked(it) }
        accountEndTrialButton.setOnClickListener { onVerifyAccountClicked(it) }

        accountHeaderLayout.setNavigationOnClickListener {
            // Clears the shared loading flag before leaving, so whatever observes it next sees
            // false rather than a stale true.
            viewModel.isLoadingProgressBar.value = false

            val currentDestination = findNavController().currentDestination
            if (currentDestination?.id == R.id.accountMainFragment) {
                findNavController().popBackStack()
            }
        }

        // repeatOnLifecycle stops collecting below STARTED and restarts on each start;
        // collectLatest drops work for an older state when a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest { snackBarState ->
                    DialogsUtil.showSnackbar(
                            binding.accountLayout,
                            getString(snackBarState!!.snackbarText),
                            snackBarState!!.actionText,
                            snackBarState!!.action
                    )
                }
            }
        }
    }

    private fun onStartTrialClicked(view: View) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.accountMainFragment) {
            // Recording the tapped button's id in the shared view model lets it know which account
            // action opened the next screen.
            viewModel.buttonClicked = view.id
            // For example, with isCmgr true, Start Trial opens premiumErrorDialogFragment instead
            // of the trial dialog.
            if (!viewModel.isCmgr) {
                findNavController().navigate(
                    R.id.trialBasicUserDialogFragment,
                    null
                )
            } else {
                findNavController().navigate(
                    R.id.premiumErrorDialogFragment,
                    null
                )
            }
        }
    }

    private fun onLearnMoreClicked(view: View) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.accountMainFragment) {
            viewModel.buttonClicked = view.id
            // A false Constants.IS_MVNO_USER opens the NPAH learn-more screen; true opens the MVNO
            // one.
            if (!Constants.IS_MVNO_USER) {
                findNavController().navigate(
                    R.id.NPAHBasicLearnMoreFragment,
                    null
                )
            } else {
                findNavController().navigate(
                    R.id.MVNOBasicLearnMoreFragment,
                    null
                )
            }
        }
    }

    private fun onDowngradeClicked(view: View) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.accountMainFragment) {
            viewModel.buttonClicked = view.id
            findNavController().navigate(
                R.id.accountCancelPremiumDialogFragment,
                null
            )
        }
    }

    private fun onUpgradeClicked(view: View) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.accountMainFragment) {
            viewModel.buttonClicked = view.id

            // Same isCmgr split as the trial button, but non-isCmgr users get the expired-trial
            // buy-premium dialog.
            if (!viewModel.isCmgr) {
                findNavController().navigate(
                    R.id.trialBasicExpiredBuyPremDialogFragment,
                    null
                )
            } else {
                findNavController().navigate(
                    R.id.premiumErrorDialogFragment,
                    null
                )
            }
        }
    }

    private fun onVerifyAccountClicked(view: View) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.accountMainFragment) {
            viewModel.buttonClicked = view.id
            // This handler navigates by an action id from the generated directions rather than by
            // a destination id, so the nav options declared on that action apply.
            findNavController().navigate(
                AccountMainFragmentDirections.actionAccountFragmentToAccountVerifyDialogFragment()
            )
        }
    }
}
