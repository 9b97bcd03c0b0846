/*
 * Carries out the DAO's three operations on connections from the shared RoomDatabase, each inside
 * performSuspending so the caller suspends instead of blocking. The insert adapter is built once
 * and reused. Reads turn each result row into a ContentFeedbackItem, and every prepared statement
 * is closed in finally even when a step throws.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER")
class ContentFeedbackDao_Impl(
    __db: RoomDatabase,
) : ContentFeedbackDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfContentFeedbackItem: EntityInsertAdapter<ContentFeedbackItem>
    init {
        this.__db = __db
        // Bind positions 1 and 2 follow the column order in the INSERT text.
        this.__insertAdapterOfContentFeedbackItem = object : EntityInsertAdapter<ContentFeedbackItem>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `content_feedback` (`uuid`,`created_at`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: ContentFeedbackItem) {
                statement.bindText(1, entity.uuid)
                statement.bindLong(2, entity.createdAt)
            }
        }
    }

    /**
     * Runs as a writable connection inside a transaction (read-only false, transaction true).
     */
    public override suspend fun insert(contentFeedbackItem: ContentFeedbackItem): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfContentFeedbackItem.insert(_connection, contentFeedbackItem)
    }

    public override suspend fun getAllContentFeedbackItems(): List<ContentFeedbackItem> {
        val _sql: String = "SELECT * FROM content_feedback"
        // Read-only and outside a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Throws if the result has no column with that name.
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _result: MutableList<ContentFeedbackItem> = mutableListOf()
                // step returns false once the rows run out, so an empty table yields an empty
                // list.
                while (_stmt.step()) {
                    val _item: ContentFeedbackItem
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    _item = ContentFeedbackItem(_tmpUuid, _tmpCreatedAt)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteExpiredFeedbackItems(timestampOfExpiry: Long) {
        val _sql: String = "DELETE FROM content_feedback WHERE created_at <=?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, timestampOfExpiry)
                // A single step carries out the delete; the number of removed rows is not
                // returned.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * The DAO needs no type converters.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
