/*
 * Tells DiffUtil how two message lists differ. Items match by id, and a matched item counts as
 * unchanged only while its six displayed fields are equal. Changed items get a fixed payload, so
 * the adapter can rebind them in place.
 */
package com.valsaro.visualvoicemail.utils

import androidx.recyclerview.widget.DiffUtil

import com.valsaro.visualvoicemail.data.model.Message

class PagerDiffUtilCallback (private val oldList: List<Message>, private val newList: List<Message>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMessage = oldList[oldItemPosition]
        val newMessage = newList[newItemPosition]

        // Fields outside this set, such as the timestamp or flag, can change without DiffUtil
        // reporting a change.
        return oldMessage.messageId == newMessage.messageId &&
                oldMessage.from == newMessage.from &&
                oldMessage.cName == newMessage.cName &&
                oldMessage.audioChecksum == newMessage.audioChecksum &&
                oldMessage.transcription == newMessage.transcription &&
                oldMessage.transcriptionResult == newMessage.transcriptionResult
    }

    /**
     * DiffUtil calls this only for matched items whose contents differ.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return listOf(PayloadKey.VALUE)
    }

    enum class PayloadKey {
        VALUE
    }
}
