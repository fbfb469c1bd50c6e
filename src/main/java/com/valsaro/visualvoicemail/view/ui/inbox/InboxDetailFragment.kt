package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.databinding.FragmentInboxDetailBinding
import com.valsaro.visualvoicemail.model.inbox.ContactDetailsUpdate
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.viewmodel.InboxDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One page of InboxDetailPagerFragment: the sender, time and transcript of the message whose id
 * the pager passes as DETAIL_FRAGMENT_MESSAGE_ID. The view model's LiveData reach the companion's
 * handlers through the shared observer classes.
 */
class InboxDetailFragment : Fragment() {

    private val viewModel: InboxDetailViewModel by viewModel()
    private var _binding: FragmentInboxDetailBinding? = null
    private val binding get() = _binding!!
    private var message: Message? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInboxDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setMessageById(requireArguments().getLong("DETAIL_FRAGMENT_MESSAGE_ID"))
        viewModel.messageFlow.observe(viewLifecycleOwner, InboxDetailObserver(this, 0))
        viewModel.transcriptViewState.observe(viewLifecycleOwner) { onTranscriptStateChanged(this, it) }
        viewModel.isTranscribeOptionVisible().observe(viewLifecycleOwner) { updateTranscribeVisibility(this, it) }
        viewModel.updateContactDetailsOnPermissionChange.observe(viewLifecycleOwner) { onContactDetailsChanged(this, it) }
        viewModel.vmToTranscriptLanguage.observe(viewLifecycleOwner) { onToneRequested(this, it) }
        viewModel.transcriptionLanguage.observe(viewLifecycleOwner) { updateTranslatedLabel(this, it) }
        // Transcribing asks for the stored transcript language first; onToneRequested then starts it.
        binding.inboxDetailTranscribeButton.setOnClickListener { viewModel.checkStoredTranscriptLang() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showFlipperChild(child: View) {
        binding.flipper.displayedChild = binding.flipper.indexOfChild(child)
    }

    companion object {
        @JvmStatic
        fun updateMessageDetails(fragment: InboxDetailFragment, message: Message?) {
            val binding = fragment._binding ?: return
            fragment.message = message ?: return
            binding.inboxDetailSender.text = message.cName ?: message.from
            binding.inboxDetailTimestamp.text = MessageUtils.convertTimestamp(fragment.requireContext(), message.utcTimestamp)
            binding.transcriptBody.text = message.transcription
        }

        @JvmStatic
        fun onTranscriptStateChanged(fragment: InboxDetailFragment, state: InboxDetailViewModel.TranscriptViewState?) {
            val binding = fragment._binding ?: return
            fragment.showFlipperChild(
                if (state == InboxDetailViewModel.TranscriptViewState.Transcript) binding.parentScrollView
                else binding.noTranscriptView
            )
        }

        /** first: transcribing is offered for this message; second: the user is premium. */
        @JvmStatic
        fun updateTranscribeVisibility(fragment: InboxDetailFragment, visibility: Pair<Boolean, Boolean>?) {
            val binding = fragment._binding ?: return
            val visible = visibility?.first == true && visibility.second
            binding.inboxDetailTranscribeButton.isVisible = visible
            binding.inboxDetailAttemptTranscribeTitle.isVisible = visible
        }

        @JvmStatic
        fun onContactDetailsChanged(fragment: InboxDetailFragment, update: ContactDetailsUpdate?) {
            val binding = fragment._binding ?: return
            val message = update?.message ?: fragment.message ?: return
            binding.inboxDetailSender.text =
                if (update?.isContactPermissionGranted == true) update.contactName ?: message.from else message.from
        }

        /** Premium users may transcribe again; the others see no transcribe button. */
        @JvmStatic
        fun onAccountTypeChanged(fragment: InboxDetailFragment, accountType: UserStatus.AccountType?) {
            val binding = fragment._binding ?: return
            if (accountType?.isPremiumUser != true) binding.inboxDetailTranscribeButton.isVisible = false
        }

        /** Starts transcribing the message in the stored transcript language. */
        @JvmStatic
        fun onToneRequested(fragment: InboxDetailFragment, languageCode: String?) {
            val message = fragment.message ?: return
            fragment.viewModel.doTranscribe(fragment.requireContext(), message.id, languageCode ?: return)
            fragment._binding?.let { fragment.showFlipperChild(it.loadingView) }
        }

        @JvmStatic
        fun updateTranslatedLabel(fragment: InboxDetailFragment, language: String?) {
            fragment._binding?.labelTranslation?.text = language
        }
    }
}
