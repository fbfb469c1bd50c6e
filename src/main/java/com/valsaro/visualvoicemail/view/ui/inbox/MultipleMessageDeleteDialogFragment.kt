/*
 * Confirmation dialog for deleting the messages selected in the shared InboxViewModel, with its
 * wording chosen for one or several messages. Confirming checks connectivity in a coroutine. When
 * online, it asks the view model to delete and closes the dialog. When offline, it shows a
 * snackbar on the activity's content view and closes anyway.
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

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentMessageDeleteDialogBinding
import com.valsaro.visualvoicemail.internet.CheckInternet
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MultipleMessageDeleteDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentMessageDeleteDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    internal val binding get() = _binding!!

    /**
     * Activity-scoped through Koin, so this dialog reads the same selection list as other
     * fragments that share the model.
     */
    private val viewModel: InboxViewModel by sharedViewModel()
    private val mApplication: Application by inject()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMessageDeleteDialogBinding.inflate(inflater, container, false)
        // Elvis binds before the comparison, so a null list counts as 1 and keeps the layout's
        // single-message strings, while a size of 3 switches to the plural title and text.
        if(viewModel.messagesSelectedList.value?.size ?: 1 > 1){
            binding.messageDeleteTitle.text = getString(R.string.multipleMessageDeleteTitle)
            binding.messageDeleteText.text = getString(R.string.multipleMessageDeleteText)
        }
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so no view references outlive the view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }

    private fun setUpListeners() {
        binding.messageDeleteCancelButton.setOnClickListener {
            val destination = findNavController().currentDestination
            val id = destination?.id
            // Navigates up only while this dialog is still the current destination, so a repeated
            // tap after it has closed does nothing.
            if (id != null &&
                    (id == R.id.multipleMessageDeleteDialogFragment)
            ) {
                findNavController().navigateUp()
            }
        }
        binding.messageDeleteConfirmButton.setOnClickListener {
            // The work runs in lifecycleScope, so it is cancelled if the fragment's lifecycle ends
            // first.
            lifecycleScope.launch {
                if (CheckInternet.isOnline(mApplication)) {
                    val destination = findNavController().currentDestination
                    val id = destination?.id
                    if (id != null &&
                            (id == R.id.multipleMessageDeleteDialogFragment)
                    ) {
                        viewModel.deleteMultipleMessages()
                        findNavController().navigateUp()
                    }
                    // not online send a snackbar and then navigate up
                } else {
                    val noInternetMessage = getString(R.string.no_internet_connection_message)
                    DialogsUtil.showSnackbar(
                            ActivityCompat.requireViewById<View>(requireActivity(), android.R.id.content),
                            noInternetMessage,
                            R.string.dismiss,
                            null
                    )
                    // This path navigates up without checking the current destination.
                    findNavController().navigateUp()
                }
            }
        }
    }
}
