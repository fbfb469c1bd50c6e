/*
 * Lets the user pick a language for one voicemail and, on a tap, asks the shared InboxViewModel to
 * translate or transcribe that message into it, then leaves the screen. The message id and
 * operation type come in as navigation arguments, and the operation type picks the header text.
 * TranslateViewModel supplies the language names as LiveData, and each emission is pushed into the
 * list adapter. setUpComponents has to run before setupObservers, because the observer uses
 * listAdapter, which is only assigned there. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.FragmentTranslateBinding
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.adapter.TranslateLangRecyclerAdapter
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import com.valsaro.visualvoicemail.viewmodel.TranslateViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TranslateLanguageFragment : Fragment() {

    private var _binding: FragmentTranslateBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    private lateinit var listAdapter: TranslateLangRecyclerAdapter
    private val args: TranslateLanguageFragmentArgs by navArgs()
    private val viewModel: TranslateViewModel by viewModel()
    /**
     * Scoped to the activity rather than this fragment, so the translate request outlives this
     * screen and is seen by the inbox screen it returns to.
     */
    private val inboxViewModel: InboxViewModel by sharedViewModel()
    private val metricOperations: MetricOperations by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTranslateBinding.inflate(inflater, container, false)
        binding.apply {
            translateViewModel = viewModel
            // Lets LiveData bound in the layout follow the view's lifecycle, so it stops updating
            // once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep destroyed views alive while it sits on
        // the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the observer calls listAdapter.submitList, and reading listAdapter before
        // setUpComponents assigns it throws, for example when the LiveData already holds a value.
        setUpComponents()
        setupObservers()
    }

    /**
     * [setUpComponents] is for setting up the components of the
     * TranslateLanguageFragment
     */
    private fun setUpComponents() {
        // Any operation type other than the Translate value gets the transcription summary header.
        if (args.operationType == TranscribeOrTranslate.Translate.value
        ) {
            binding.headerText.text =
                getString(R.string.this_voicemail_will_be_translated_to)
        } else {
            binding.headerText.text =
                getString(R.string.transcribeLanguageSummary)
        }

        binding.languageListRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            listAdapter =
                TranslateLangRecyclerAdapter { language ->
                    metricOperations.incrementMetricCounter("voicemail.translated")
                    Timber.tag("TranslateFragment")
                        .i("Selected Language for Translation: ", Jargs.string("language", language))
                    // The list shows language names, but the inbox view model is given the code
                    // that TranslateViewModel maps each name to.
                    val languageCode = viewModel.getLanguageCode(language)
                    inboxViewModel.translateMessageToLanguage(
                        args.operationType,
                        args.messageId, languageCode
                    )
                    // Returns right after sending the request and does not wait for its result.
                    findNavController().popBackStack()
                }
            adapter = listAdapter
        }
        binding.topbarTranslate.setNavigationOnClickListener {
            // Backing out this way sends no request.
            findNavController().navigateUp()
        }
    }

    /**
     * [setupObservers] is for setting up the observers of the
     * LiveData variables used
     */
    private fun setupObservers() {
        // Tied to the view lifecycle so the observer goes away with the view, and each emission
        // replaces the whole adapter list.
        viewModel.languagesList.observe(viewLifecycleOwner) { languages ->
            listAdapter.submitList(languages)
        }
    }
}
