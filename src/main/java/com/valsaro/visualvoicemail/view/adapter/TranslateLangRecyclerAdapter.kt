/*
 * Shows a plain list of language names and passes a tapped name to the caller's lambda. The list
 * is diffed by the strings themselves.
 */
package com.valsaro.visualvoicemail.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.visualvoicemail.databinding.RecyclerTranslateLangBinding

class TranslateLangRecyclerAdapter(
    val onItemClick: (String) -> Unit
) : ListAdapter<String, TranslateLangRecyclerAdapter.LanguageViewHolder>(TranslateItemDiffCallback()) {

    override fun onBindViewHolder(viewHolder: LanguageViewHolder, position: Int) {
        val languageName = getItem(position)
        viewHolder.recyclerLangTitle.text = languageName
        // The name is captured at bind time, and the listener is replaced whenever the holder is
        // bound to another item.
        viewHolder.itemView.setOnClickListener {
            onItemClick(languageName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val recordingView = RecyclerTranslateLangBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(recordingView)
    }

    class LanguageViewHolder(list: RecyclerTranslateLangBinding) : RecyclerView.ViewHolder(list.root) {
        val recyclerLangTitle: TextView = list.langTitle
    }

    class TranslateItemDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(
            oldItem: String,
            newItem: String
        ): Boolean {
            // Equal names always share a hash, and two different names with the same hash are
            // treated as one item whose contents changed.
            return oldItem.hashCode() == newItem.hashCode()
        }

        override fun areContentsTheSame(
            oldItem: String,
            newItem: String
        ): Boolean {
            return oldItem == newItem
        }
    }
}
