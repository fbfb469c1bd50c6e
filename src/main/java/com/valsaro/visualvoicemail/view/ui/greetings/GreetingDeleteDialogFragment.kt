/*
 * Shows a confirmation dialog for deleting one greeting whose id arrives as a navigation argument.
 * onCreateView inflates the layout, and onViewCreated then wires the buttons, so the binding
 * exists before any listener reads it. Cancel only pops the dialog. Confirm passes the id to the
 * view model, which is scoped to the host activity and so shared with other screens, and then
 * pops.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentGreetingDeleteDialogBinding
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GreetingDeleteDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentGreetingDeleteDialogBinding? = null
    /**
     * Non-null accessor that throws if it is read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    private val viewModel: GreetingsViewModel by sharedViewModel()
    private val args: GreetingDeleteDialogFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGreetingDeleteDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setUpListeners() {
        binding.greetingDeleteCancelButton.setOnClickListener {
            // Both handlers check this first, so a second tap, or a tap after navigation has
            // already moved on, cannot call navigateUp from another destination and pop an extra
            // screen.
            if (findNavController().currentDestination?.id == R.id.greetingDeleteDialogFragment) {
                findNavController().navigateUp()
            }
        }
        binding.greetingDeleteConfirmButton.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.greetingDeleteDialogFragment) {
                viewModel.deleteGreeting(args.greetingId, "")
                findNavController().navigateUp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
    }

}
