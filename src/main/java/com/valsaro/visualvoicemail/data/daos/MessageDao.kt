/*
 * Room data access for the messages table, where id is the local primary key and messageId is the
 * remote identifier. The default-bodied methods first look up a row by messageId and then insert
 * or update it, so a remote message is not stored twice. Flow-returning queries re-emit whenever
 * the table changes, while suspend queries return once.
 */
package com.valsaro.visualvoicemail.data.daos

import android.database.SQLException
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.data.DataType
import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.ValidOperations
import com.valsaro.visualvoicemail.data.model.Message
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {

    /**
     * REPLACE deletes any row that clashes on a primary or unique key and inserts the new one,
     * then returns the new row id.
     */
    @Throws(SQLException::class)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: Message): Long

    /**
     * All rows are written in one transaction, and the returned ids follow the input order.
     */
    @Throws(SQLException::class)
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun batchInsert(messages: List<Message>): List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(message: Message)

    @Query("DELETE FROM messages WHERE id IN (:ids)")
    suspend fun deleteMessagesByIds(ids: List<Long>)

    @Query("DELETE FROM messages WHERE messageId IN (:messageIds)")
    suspend fun deleteMessagesByMessageIds(messageIds: List<String>)

    @Query("DELETE FROM messages WHERE id = :id")
    suspend fun deleteMessageById(id: Long)

    @Query("DELETE FROM messages WHERE messageId = :messageId")
    suspend fun deleteMessageByMessageId(messageId: String)

    @Query("DELETE FROM messages")
    suspend fun deleteAllMessages()

    /**
     * An existing row with the same messageId is left unchanged, unlike in insertOrUpdateMessage.
     */
    suspend fun insertMessageWithoutDuplicate(message: Message) {
        val existingMessage = getMessageByRemoteId(message.messageId)
        if (existingMessage == null) {
            insert(message) // Insert only if no existing message with the same remote ID
        }
    }

    /**
     * LIMIT 1 returns only the first row if several share a messageId, and no match gives null.
     */
    @Query("SELECT * FROM messages WHERE messageId = :messageId LIMIT 1")
    suspend fun getMessageByRemoteId(messageId: String): Message?

    @Query("SELECT * FROM messages WHERE messageId = :messageId LIMIT 1")
    fun getMessageByRemoteIdFlow(messageId: String): Flow<Message?>

    /**
     * The stored row's local id is copied into the update so that it targets that row. For
     * example, an incoming message with id 0 and messageId "a", whose stored row has id 7, is
     * written as row 7.
     */
    suspend fun insertOrUpdateMessage(message: Message) {
        val existingMessage = getMessageByRemoteId(message.messageId)
        if (existingMessage == null) {
            insert(message) // Insert if no existing message
        } else {
            update(message.copy(id = existingMessage.id)) // Update if message exists
        }
    }

    /**
     * Each message gets its own lookup and write with no enclosing transaction, so items before a
     * failing one stay written.
     */
    suspend fun insertOrUpdateMessages(list: List<Message>) {
        list.forEach { insertOrUpdateMessage(it) }
    }

    @Query("UPDATE messages SET contactName = :c_name WHERE id = :id")
    suspend fun contactUpdate(id: Long, c_name: String?)

    @Transaction
    suspend fun contactUpdateBatch(listToUpdate: List<Message>) {
        // This runs one transaction of single-column updates, writing each message's cName into
        // contactName by local id and leaving every other field untouched.
        listToUpdate.forEach { contactUpdate(it.id, it.cName) }
    }

    @Query("UPDATE messages " +
            "SET audioStatus = :audio_status,  audioLocalFile = :audio_local_file WHERE id = :id")
    suspend fun updateAudioLocalFileAndStatus(id: Long, audio_local_file:String, audio_status: Int)

    @Transaction
    @Query("UPDATE messages SET syncStatus = :syncStatus WHERE messageId IN (:messageIds)")
    suspend fun batchSyncStatusUpdateByMessageId(messageIds:List<String>, syncStatus:Int)

    @Query("UPDATE messages SET syncStatus = :syncStatus WHERE id= :id")
    suspend fun updateSyncStatusById(id: Long, syncStatus: Int)

    /**
     * Every row whose remote messageId is in the list gets the same flag. flagUpdate and
     * batchFlagUpdate do the same for one messageId and for local ids.
     */
    @Transaction
    @Query("UPDATE messages SET flag = :flag WHERE messageId IN (:messageIds)")
    suspend fun batchFlagUpdateByMessageId(messageIds:List<String>, flag: Int)

    @Query("UPDATE messages SET flag = :flag WHERE messageId = :messageId")
    suspend fun flagUpdate(messageId: String, flag: Int)

    @Query("UPDATE messages SET flag = :flag WHERE id IN (:ids)")
    suspend fun batchFlagUpdate(ids: List<Long>, flag: Int)

    /**
     * Rows are matched by primary key, and the default ABORT strategy applies here, unlike in
     * update above.
     */
    @Update
    suspend fun batchUpdate(messages: List<Message>)

    @Transaction
    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1")
    suspend fun getMessageById(id: Long): Message?

    @Transaction
    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1" )
    fun getMessageByIdFlow(id: Long): Flow<Message?>

    @Transaction
    @Query("SELECT * FROM messages WHERE id IN (:ids)")
    suspend fun getMessagesByIds(ids: Set<Long>): List<Message>

    /**
     * At most 900 ids are queried at a time so that each IN list stays within SQLite's limit on
     * bound parameters. For example, 2000 ids run as queries of 900, 900 and 200, with results
     * appended in that order and no shared transaction.
     */
    suspend fun getMessagesByIdsChunked(ids: Set<Long>): List<Message> {
        val chunks = ids.chunked(900) // Split the ids into chunks of 900 and query each chunk separately
        val messages = mutableListOf<Message>()
        chunks.forEach { messages.addAll(getMessagesByIds(it.toSet())) }
        return messages
    }

    @Transaction
    @Query("SELECT * FROM messages WHERE pipe_remoteId IS NOT NULL")
    suspend fun getRemoteMessages(): List<Message>

    @Transaction
    @Query("SELECT * FROM messages")
    suspend fun getAllMessages(): List<Message>

    @Transaction
    @Query("SELECT * FROM messages")
    fun getAllMessagesFlow(): Flow<List<Message>>

    @Transaction
    @Query(
        "SELECT * FROM messages WHERE (cName LIKE '%' || :searchText || '%' " +
                "OR callerId LIKE '%' || :searchText || '%') " +
                "AND callerId NOT IN (:unknownNumberTag1, :unknownNumberTag2) " +
                "AND messageType = :dataType AND syncStatus NOT IN (:notInAction) " +
                "AND flag != :flagDeleted ORDER BY timeOfMessage DESC"
    )
    /**
     * Matches a substring of cName or callerId, newest timeOfMessage first. It excludes the two
     * callerId tag values, other data types, rows whose syncStatus equals the delete operation
     * value, and rows flagged deleted. SQLite LIKE ignores case for ASCII letters, and a null
     * cName falls back to the callerId test.
     */
    fun searchAllMessagesFlow(
        searchText: String,
        unknownNumberTag1: String = "",
        unknownNumberTag2: String = "_",
        dataType: Int = DataType.Message.value,
        notInAction: Int = ValidOperations.DeleteMessage.value,
        flagDeleted: Int = Flag.DELETED.value
    ): Flow<List<Message>>

    @Transaction
    @Query(
        "SELECT COUNT(*) FROM messages WHERE flag = :flag AND syncStatus != :notInAction AND messageType = :dataType"
    )
    /**
     * Counts rows of the message data type that are flagged Unread, leaving out those whose
     * syncStatus equals the delete operation value.
     */
    suspend fun getUnreadMessagesCount(
        dataType: Int = DataType.Message.value,
        notInAction: Int = ValidOperations.DeleteMessage.value,
        flag: Int = Flags.Unread.value
    ): Int

    @Query("SELECT * FROM messages WHERE audioChecksum = :audioChecksum LIMIT 1")
    suspend fun getMessageByChecksum(audioChecksum:String): Message?

    @Transaction
    @Query("UPDATE messages SET flag = :flag WHERE messageId IN (:messageIds)")
    suspend fun updateMessagesForPendingDelete(messageIds: List<String>, flag: Int = Flag.DELETED.value)

    /**
     * Filters on fixed literal values for pipe_audio_status and syncStatus instead of on
     * parameters.
     */
    @Query("Select * from messages where pipe_audio_status = 2 and syncStatus=1")
    suspend fun getMessageWithPendingAudio(): List<Message>?
}
