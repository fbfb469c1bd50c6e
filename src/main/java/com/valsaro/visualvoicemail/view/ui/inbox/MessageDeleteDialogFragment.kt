/*
 * Shows a confirmation dialog for deleting the one message whose id arrives as a navigation
 * argument. The binding is inflated in onCreateView, button listeners are attached in
 * onViewCreated, and the binding is cleared in onDestroyView. Cancel pops the dialog. Confirm runs
 * on the fragment's lifecycle scope: when online it deletes through the activity-shared
 * InboxViewModel and pops back, also leaving the detail pager if that lies beneath; when offline
 * it shows a snackbar and closes without deleting.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentMessageDeleteDialogBinding
import com.valsaro.visualvoicemail.internet.CheckInternet
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MessageDeleteDialogFragment : BoundedDialogFragment() {
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private var _binding: FragmentMessageDeleteDialogBinding? = null
    private val args: MessageDeleteDialogFragmentArgs by navArgs()
    /**
     * sharedViewModel scopes the model to the activity, so the delete acts on the same
     * InboxViewModel the inbox screens hold.
     */
    private val viewModel: InboxViewModel by sharedViewModel()
    private val mApplication: Application by inject()

    /**
     * This must run after onCreateView has set _binding, otherwise binding throws. The handlers
     * live in the companion, so the fragment is passed in explicitly.
     */
    private fun setUpListeners() = with(binding) {
        messageDeleteCancelButton.setOnClickListener { onCancelClick(this@MessageDeleteDialogFragment, it) }
        messageDeleteConfirmButton.setOnClickListener { onConfirmClick(this@MessageDeleteDialogFragment, it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMessageDeleteDialogBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point binding throws, so no listener may touch views once the view is
        // destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }

    companion object {
        fun onCancelClick(fragment: MessageDeleteDialogFragment, view: View) {
            val navController = fragment.findNavController()
            // This guard stops a repeated tap, made after navigation has already moved on, from
            // popping some other destination.
            if (navController.currentDestination?.id == R.id.messageDeleteDialogFragment) {
                fragment.findNavController().navigateUp()
            }
        }

        fun onConfirmClick(fragment: MessageDeleteDialogFragment, view: View) {
            fragment.lifecycleScope.launch {

                if (CheckInternet.isOnline(fragment.mApplication)) {
                    // Only act while this dialog is still the current destination.
                    var destinationToNavigate = fragment.findNavController().currentDestination?.id
                    if (destinationToNavigate == R.id.messageDeleteDialogFragment) {
                        fragment.viewModel.deleteMessage(fragment.args.messageId)
                        fragment.findNavController().navigateUp()
                        // The current destination is read again after the pop. If the stack was
                        // pager then dialog, the first pop lands on the pager and the second
                        // returns below it, so the user does not stay on the deleted message.
                        destinationToNavigate = fragment.findNavController().currentDestination?.id
                        if (destinationToNavigate == R.id.inboxDetailPagerFragment) {
                            fragment.findNavController().navigateUp()
                        }
                    }
                } else {
                    // The snackbar is anchored to the activity's content view rather than the
                    // dialog, so it stays visible after the dialog closes.
                    DialogsUtil.showSnackbar(
                        ActivityCompat.requireViewById<View>(fragment.requireActivity(), android.R.id.content),
                        fragment.getString(R.string.no_internet_connection_message),
                        R.string.dismiss,
                        null
                    )
                    // On the offline path the dialog closes without a delete and without the
                    // destination check used on the online path.
                    fragment.findNavController().navigateUp()
                }
            }
        }
    }
}
