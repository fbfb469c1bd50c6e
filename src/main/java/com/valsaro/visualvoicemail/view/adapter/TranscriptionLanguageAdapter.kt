/*
 * Lists transcription languages as radio buttons, each paired with a flag that enables it, and
 * passes a tapped language's name to the caller's lambda. On every bind the checked state is set
 * from the item's isSelected, so a tap's own check lasts only until the row is bound again. Rows
 * are matched by language name.
 */
package com.valsaro.visualvoicemail.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.visualvoicemail.data.model.TranscriptionLanguageItemData
import com.valsaro.visualvoicemail.databinding.TranscriptionLangDesignBinding

class TranscriptionLanguageAdapter(
    val changeTranscriptLanguage: (String) -> Unit,
) : ListAdapter<Pair<TranscriptionLanguageItemData, Boolean>, TranscriptionLanguageAdapter.TranscriptionLanguageViewHolder>(
    TranscriptionLanguageListDiffUtil()
) {

    override fun onBindViewHolder(holder: TranscriptionLanguageViewHolder, position: Int) {
        val item = getItem(position).first
        holder.langRadioButton.text = item.languageName
        holder.langRadioButton.isEnabled = getItem(position).second
        holder.langRadioButton.isChecked = item.isSelected
        // The listener is set on each bind but reads the position at click time, so a moved holder
        // reports its current item.
        setItemClickListener(holder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TranscriptionLanguageViewHolder {
        val transcriptionLanguageItemView = TranscriptionLangDesignBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return TranscriptionLanguageViewHolder(
            transcriptionLanguageItemView
        )
    }

    private fun setItemClickListener(holder: TranscriptionLanguageViewHolder){
        holder.langRadioButton.setOnClickListener {
            val position = holder.absoluteAdapterPosition
            // NO_POSITION (-1) means the holder is no longer tied to an item, and indexing
            // currentList with it would throw.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            changeTranscriptLanguage(currentList[position].first.languageName)
        }
    }

    class TranscriptionLanguageViewHolder(
        val transcriptionLanguageItemView: TranscriptionLangDesignBinding
    ) : RecyclerView.ViewHolder(transcriptionLanguageItemView.root) {
        var langRadioButton: RadioButton = transcriptionLanguageItemView.languageNameItem
    }

    class TranscriptionLanguageListDiffUtil : DiffUtil.ItemCallback<Pair<TranscriptionLanguageItemData, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Pair<TranscriptionLanguageItemData, Boolean>,
            newItem: Pair<TranscriptionLanguageItemData, Boolean>
        ): Boolean {
            // Language name is the identity key, so two entries with the same name count as the
            // same row.
            return oldItem.first.languageName == newItem.first.languageName
        }

        override fun areContentsTheSame(
            oldItem: Pair<TranscriptionLanguageItemData, Boolean>,
            newItem: Pair<TranscriptionLanguageItemData, Boolean>
        ): Boolean {
            // Contents cover the whole item and the enabled flag, so toggling either one rebinds
            // the row.
            return (oldItem.first == newItem.first && oldItem.second == newItem.second)
        }

    }

}
