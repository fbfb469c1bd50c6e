/*
 * Shows a progress spinner while the shared AccountViewModel downgrades the account, then leaves
 * this dialog once the downgrade status arrives. onViewCreated starts the spinner and the
 * downgrade first, then registers observers for the outcome. A true status removes this dialog and
 * shows a confirmation snackbar, while false removes it and opens the premium error dialog.
 * Snackbar states sent by the view model are also shown, but only while the view is at least
 * started.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentAccountSubscriptionUpdatingDialogBinding
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountSubscriptionUpdatingDialogFragment : BoundedDialogFragment() {
    private var _binding: FragmentAccountSubscriptionUpdatingDialogBinding? = null
    /**
     * Valid only after onCreateView has set _binding; reading it while _binding is null throws.
     */
    private val binding get() = _binding!!
    /**
     * Koin's sharedViewModel returns the activity-scoped instance, so this dialog observes the
     * same downgrade state as other fragments of that activity.
     */
    private val viewModel: AccountViewModel by sharedViewModel()
    var pd: ProgressDialog? = null

    private fun navigateUp() {
        pd?.dismiss()
        // Pops only while this dialog is still the current destination, so a repeated status or an
        // earlier navigation cannot pop some other screen.
        findNavController().currentDestination?.let {
            if (it.id == R.id.accountSubscriptionUpdatingDialogFragment) {
                findNavController().popBackStack()
            }
        }
    }

    private fun setUpListener() {
        // The indeterminate spinner has no title or message, and its content is replaced by the
        // custom layout below.
        pd = ProgressDialog.show(activity, null, null, true)
        pd?.apply {
            setContentView(R.layout.progress_dialog_layout)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The downgrade starts before the observer exists, but LiveData hands its latest value to
        // an observer when it becomes active, so a result set meanwhile still arrives.
        viewModel.downgradeAccount()
    }

    private fun setUpObserver() {
        viewModel.accountDowngradeStatus.observe(viewLifecycleOwner, Observer {
            val accountSuccessLayout = binding.accountSuccessLayout
            if (it) {
                navigateUp()
                DialogsUtil.showSnackbar(
                    accountSuccessLayout, getString(R.string.subscription_updated),
                    R.string.dismiss, null
                )
            } else {
                navigateUp()
                findNavController().navigate(R.id.premiumErrorDialogFragment, null)
            }
        })

        lifecycleScope.launch {
            // Collection runs only while the view lifecycle is STARTED and is cancelled when it
            // stops; collectLatest drops the handling of an older state once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.snackBarState.collectLatest {
                    DialogsUtil.showSnackbar(
                        binding.accountSuccessLayout, getString(it!!.snackbarText),
                        it!!.actionText, it!!.action
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentAccountSubscriptionUpdatingDialogBinding.inflate(inflater, container, false)
        binding.apply {
            // Lets LiveData expressions in the layout update with the view's lifecycle.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
        setUpObserver()
    }
}
