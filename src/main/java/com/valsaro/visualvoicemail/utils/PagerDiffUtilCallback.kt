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

    /**
     * Identity is by id. Only the fields below count as content, so changes to other fields do not
     * trigger a rebind.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val result_old = oldList[oldItemPosition]
        val result_new = newList[newItemPosition]

        return result_old.messageId == result_new.messageId &&
                result_old.from == result_new.from &&
                result_old.cName == result_new.cName &&
                result_old.audioChecksum == result_new.audioChecksum &&
                result_old.transcription == result_new.transcription &&
                result_old.transcriptionResult == result_new.transcriptionResult
    }

    /**
     * DiffUtil calls this only for same-id items whose contents differ. The non-null payload asks
     * the adapter for a partial bind rather than a full one.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return listOf(PayloadKey.VALUE)
    }

    enum class PayloadKey {
        VALUE
    }
}
