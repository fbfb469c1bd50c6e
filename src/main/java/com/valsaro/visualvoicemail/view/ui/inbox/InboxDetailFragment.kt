package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.databinding.FragmentInboxDetailBinding
import com.valsaro.visualvoicemail.model.inbox.ContactDetailsUpdate
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate
import com.valsaro.visualvoicemail.model.inbox.TranslationApiResponseStatus
import com.valsaro.visualvoicemail.viewmodel.InboxDetailViewModel
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One page of InboxDetailPagerFragment: the sender, time and transcript of the message whose id
 * the pager passes as DETAIL_FRAGMENT_MESSAGE_ID. The view model's LiveData reach the companion's
 * handlers through the shared observer classes.
 */
class InboxDetailFragment : Fragment() {

    private val viewModel: InboxDetailViewModel by viewModel()
    private val inboxViewModel: InboxViewModel by sharedViewModel()
    private var _binding: FragmentInboxDetailBinding? = null
    private val binding get() = _binding!!
    private var message: Message? = null
    private var transcriptState: InboxDetailViewModel.TranscriptViewState? = null
    private var languageCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is chosen on TranslateLanguageFragment while this page has no view, so the
        // choice for this page's message is taken for the page's whole life.
        val id = requireArguments().getLong("DETAIL_FRAGMENT_MESSAGE_ID")
        lifecycleScope.launch {
            inboxViewModel.getTranslateAction().filter { it.messageId == id }.collect { action ->
                languageCode = action.langCode
                if (action.operationType == TranscribeOrTranslate.Translate.value) {
                    viewModel.doTranslation(requireContext(), action.messageId, action.langCode)
                } else {
                    viewModel.doTranscribe(requireContext(), action.messageId, action.langCode)
                }
            }
        }
    }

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
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.translationStatus.collect { onWorkStatus(it.status, TranscribeOrTranslate.Translate) } }
                launch { viewModel.transcribeStatus.collect { onWorkStatus(it, TranscribeOrTranslate.Transcribe) } }
            }
        }
    }

    /**
     * The loading view stays while the work runs; a final status brings the transcript back, and a
     * failure its dialog.
     */
    private fun onWorkStatus(status: Int, operation: TranscribeOrTranslate) {
        val binding = _binding ?: return
        if (status == TranslationApiResponseStatus.Loading.value ||
            status == TranslationApiResponseStatus.PnsTakingSeveralMinutes.value
        ) {
            showFlipperChild(binding.loadingView)
            return
        }
        onTranscriptStateChanged(this, transcriptState)
        val isTranslation = operation == TranscribeOrTranslate.Translate
        val dialog: NavDirections = when (status) {
            TranslationApiResponseStatus.Success.value -> return
            TranslationApiResponseStatus.ResourceNotFoundOnServer.value,
            TranslationApiResponseStatus.ResourceNotFoundOnLocal.value ->
                InboxDetailFragmentDirections.actionInboxDetailFragmentToCannotTranslateDialog(isTranslation)
            TranslationApiResponseStatus.TranslationVmLanguageNotDetected.value ->
                InboxDetailPagerFragmentDirections.actionInboxDetailPagerFragmentToTranslationLangNotDetectedDialog()
            else -> if (isTranslation) {
                InboxDetailFragmentDirections.actionInboxDetailFragmentToTranslationFailedDialog(
                    requireArguments().getLong("DETAIL_FRAGMENT_MESSAGE_ID"), operation.value, languageCode
                )
            } else {
                InboxDetailFragmentDirections.actionInboxDetailFragmentToTranscriptionFailedDialog()
            }
        }
        // The page's actions belong to the pager's destination, so they apply only while it shows.
        if (findNavController().currentDestination?.id == R.id.inboxDetailPagerFragment) {
            findNavController().navigate(dialog)
        }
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
            fragment.transcriptState = state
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
