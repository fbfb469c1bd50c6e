package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.data.model.MessageSortEnum
import java.time.OffsetDateTime
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test

/** The inbox sort orders (kebab sort by date, unread, alphabet) that InboxViewModel applies to the list. */
class MessagesSorterTest {
    private fun at(day: Int) = OffsetDateTime.of(2026, 1, day, 9, 0, 0, 0, ZoneOffset.UTC)

    private fun msg(id: Long, day: Int?, flag: Flags = Flags.Unread, from: String = "", cName: String? = null) =
        Message(id = id, utcTimestamp = day?.let(::at), flag = flag.value, from = from, cName = cName)

    private fun sorted(type: MessageSortEnum, vararg messages: Message) =
        messages.toMutableList().also { MessagesSorter.sortMessagesList(it, type) }.map { it.id }

    @Test
    fun dateOrderIsNewestFirstWithUndatedLast() {
        assertEquals(listOf(2L, 3L, 1L, 4L), sorted(MessageSortEnum.DATE, msg(1, 3), msg(2, 9), msg(3, 5), msg(4, null)))
    }

    @Test
    fun viewedOrderPutsUnreadFirstThenNewest() {
        val order = sorted(
            MessageSortEnum.VIEWED,
            msg(1, 9, Flags.Read), msg(2, 3, Flags.Unread), msg(3, 7, Flags.Unread), msg(4, 1, Flags.Read),
        )
        assertEquals(listOf(3L, 2L, 1L, 4L), order)
    }

    @Test
    fun alphabetOrderPutsContactsFirstThenSendersThenNewest() {
        val order = sorted(
            MessageSortEnum.ALPHABET,
            msg(1, 1, from = "5551000"), msg(2, 2, cName = "Zed"), msg(3, 3, cName = "Amy"),
            msg(4, 4, from = "5550000"), msg(5, 5, from = "5551000"),
        )
        assertEquals(listOf(3L, 2L, 4L, 5L, 1L), order)
    }
}
