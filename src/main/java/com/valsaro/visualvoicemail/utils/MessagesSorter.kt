/*
 * Sorts a mutable list of messages in place by date, viewed flag or display name, chosen by the
 * sort enum. Alphabet mode uses the nested comparator first and, like viewed mode, breaks ties
 * newest first; each mode logs the order it applied.
 */
package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.MessageSortEnum
import com.valsaro.visualvoicemail.timber.Timber

object MessagesSorter {

    class CompareAlphabet {
        companion object : Comparator<Message> {
            /**
             * Messages with a cName come before those without. Two names compare with
             * String.compareTo, which is case-sensitive, so "Bob" sorts before "alice" because 'B'
             * is 66 and 'a' is 97. A null message on either side counts as equal.
             */
            override fun compare(first: Message?, second: Message?): Int {
                val firstName = first?.let { it.cName }
                val secondName = second?.let { it.cName }
                if (first == null || second == null) return 0
                return if (firstName != null && secondName != null) {
                    firstName.compareTo(secondName)
                } else if (firstName != null) {
                    -1
                } else if (secondName != null) {
                    1
                } else {
                    // Two unnamed messages fall back to comparing the sender string.
                    val fromCompare = first.from.compareTo(second.from)
                    if (fromCompare != 0) {
                        fromCompare
                    } else first.utcTimestamp?.compareTo(first.utcTimestamp) ?: 0
                }
            }
        }
    }

    fun sortMessagesList(messageList: MutableList<Message>, sortType: MessageSortEnum) {
        when (sortType) {
            MessageSortEnum.DATE -> {
                if (messageList.size > 1) {
                    // The arguments are swapped so the newest timestamp comes first. compareValues
                    // ranks null below any value, so messages without a timestamp end up last.
                    messageList.sortWith { message1, message2 ->
                        compareValues(message2.utcTimestamp, message1.utcTimestamp)
                    }
                }
                Timber.tag("MessageSorter").d("Messages ordered by date")
            }
            MessageSortEnum.VIEWED -> {
                //Logic:
                //If viewed state of a message and another message is same then sort based on latest message
                //Or sort on viewed state
                val statusComparator: Comparator<Message> =
                    Comparator { o1, o2 -> compareValues(o1.flag, o2.flag) }
                // Ties use the same newest-first timestamp order as DATE. sortWith is stable, so
                // messages equal on both keys keep their earlier order.
                messageList.sortWith(Comparator { o1, o2 ->
                    return@Comparator when (val value = statusComparator.compare(o1, o2)) {
                        0 -> {
                            compareValues(o2.utcTimestamp, o1.utcTimestamp)
                        }
                        else -> value
                    }
                })
                Timber.tag("MessageSorter").d("Messages ordered by viewed")
            }
            MessageSortEnum.ALPHABET -> {
                //Logic:
                //If cName of both messages is null then sort based on the sender
                //or sort based on cname
                messageList.sortWith(Comparator { o1, o2 ->
                    return@Comparator when (val value = CompareAlphabet.compare(o1, o2)) {
                        0 -> {
                            compareValues(o2.utcTimestamp, o1.utcTimestamp)
                        }
                        else -> value
                    }
                })
                Timber.tag("MessageSorter").d("Messages ordered by alphabet")
            }
        }
    }
}
