/*
 * Shows the voicemail transcription languages in a list and stores the one the user picks.
 * onViewCreated registers a LiveData observer that feeds the selected-language list from
 * TranscriptionViewModel into the adapter. It then builds the RecyclerView and its tap callback,
 * and finally asks the view model to load the languages. A tap rebuilds the list around the chosen
 * name and writes the mapped language value to the profile.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaro.visualvoicemail.databinding.FragmentTranscriptLanguageBinding
import com.valsaro.visualvoicemail.utils.LanguageListUtil
import com.valsaro.visualvoicemail.view.adapter.TranscriptionLanguageAdapter
import com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment to select the transcription language for voicemail
 */
class TranscriptionLanguageFragment : Fragment() {

    private var _binding: FragmentTranscriptLanguageBinding? = null
    private val binding get() = _binding!!
    private lateinit var listAdapter: TranscriptionLanguageAdapter
    private val viewModel: TranscriptionViewModel by viewModel()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTranscriptLanguageBinding.inflate(inflater, container, false)
            binding.transcriptViewModel = viewModel
            // With the view lifecycle as owner, LiveData used in the layout updates only while the
            // view exists.
            binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer can be registered before listAdapter is assigned because LiveData delivers
        // only once the view lifecycle is started, which is after setUpComponents has run.
        setUpObserver()
        setUpComponents()
        viewModel.loadLanguageList(requireContext())
    }

    /**
     * Set up observer to observe transcription language model and take necessary action.
     */
    private fun setUpObserver() {
        viewModel.getSelectedLanguageList().observe(
            viewLifecycleOwner,
            Observer { selectedList ->
                listAdapter.submitList(selectedList)
            }
        )
    }

    /**
     * Initialize all UI component.
     */
    private fun setUpComponents() {
        binding.tranLanguageList.apply {
            layoutManager = LinearLayoutManager(activity)
            listAdapter = TranscriptionLanguageAdapter(
            ) { newlySelectedTranscriptLanguageName ->
                viewModel.createListWithSelectedTranscriptLanguage(
                    newlySelectedTranscriptLanguageName, requireContext()
                )
                // The display name is looked up in the translation language map; getValue throws
                // NoSuchElementException if the name is not a key.
                viewModel.setLanguageToProfile(
                    LanguageListUtil.getTranslationLanguages(requireContext())
                        .getValue(newlySelectedTranscriptLanguageName)
                )
            }
            adapter = listAdapter
        }

        // If a language was chosen earlier, the list is built with it marked; a null value skips
        // this.
        viewModel.getPreviouslySelectedTranscriptLang().value?.let { lang ->
            viewModel.createListWithSelectedTranscriptLanguage(lang, requireContext())
        }

        binding.topbarTranscriptLanguage.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }
}
