/*
 * Shows a dialog with one acknowledge button that hides the inbox banner and pops the dialog. It
 * shares the activity-scoped InboxViewModel, so the banner change reaches the screens that read
 * that same instance. In landscape, onResume stretches the dialog window to full screen. dismiss
 * is overridden to start the hosting activity's own class with FLAG_ACTIVITY_REORDER_TO_FRONT
 * before the normal dismiss runs.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentPremSuccessDialogBinding
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.dialog.BoundedDialogFragment
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel

import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PremiumSuccessfulDialogFragment : BoundedDialogFragment() {

    private var _binding: FragmentPremSuccessDialogBinding? = null
    /**
     * sharedViewModel gives the activity's InboxViewModel rather than one owned by this dialog,
     * which is what makes setBannerVisibility visible outside it.
     */
    private val inboxViewModel: InboxViewModel by sharedViewModel()

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPremSuccessDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            dialog?.let {
                it.window?.let { window ->
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

            }
        }
    }

    override fun dismiss() {
        try {
            // Bring the hosting activity back to the front before the dialog goes away.
            val intent =
                Intent(activity, requireActivity().javaClass)
            // With REORDER_TO_FRONT, an instance of this activity already in the task is moved to
            // the front instead of a new one being created.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        } catch (npe: NullPointerException) {
            Timber.tag("PremiumSuccessfulDialogFragment")
                .d("Dialog dismiss, resume activity failed", Jargs.exception("NullPointerException", npe))
        }
        // Runs whether or not the restart above succeeded.
        super.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListener()
    }

    private fun setUpListener() {
        binding.premiumGotIt.setOnClickListener { onGotItClick(this, it) }
    }

    companion object {

        private fun onGotItClick(fragment: PremiumSuccessfulDialogFragment, view: View) {
            if (fragment.findNavController().currentDestination?.id == R.id.premiumSuccessfulDialogFragment) {
                // The banner flag is set before popping, while the fragment is still attached and
                // its view model is reachable.
                fragment.inboxViewModel.setBannerVisibility(false)
                fragment.findNavController().popBackStack()
            }
        }
    }
}
