/*
 * Runs the bookmark DAO with plain SQLite statements. Writes go through performBlocking on a write
 * connection inside a transaction. The suspend get uses performSuspending on a read-only
 * connection. getLiveData goes through the invalidation tracker, which reruns the same query after
 * bookmark_item changes. get and getLiveData share queryItem. Every write stores BookmarkState as
 * its name, and reads map that name back with valueOf.
 */
package com.yahoo.mobile.client.android.curation.bookmark.db

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import kotlin.reflect.KClass

/**
 * Room implementation of [BookmarkDbItemDao]; the state enum is stored as its name.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class BookmarkDbItemDao_Impl(
    private val __db: RoomDatabase,
) : BookmarkDbItemDao {
    /**
     * One adapter serves both single and list inserts; INSERT OR REPLACE overwrites an existing id
     * with the new title and state, even when the new title is null.
     */
    private val __insertAdapterOfBookmarkDbItem: EntityInsertAdapter<BookmarkDbItem> =
        object : EntityInsertAdapter<BookmarkDbItem>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `bookmark_item` (`id`,`title`,`isSaved`) VALUES (?,?,?)"

            // Parameters are 1-based in column order: id, then title (bound as NULL when absent),
            // then the state's name.
            override fun bind(statement: SQLiteStatement, entity: BookmarkDbItem) {
                statement.bindText(1, entity.id)
                val _tmpTitle: String? = entity.title
                if (_tmpTitle == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpTitle)
                }
                statement.bindText(3, entity.isSaved.name)
            }
        }

    /**
     * true, false means a read-only connection with no transaction; an id without a row gives
     * null.
     */
    override suspend fun get(id: String): BookmarkDbItem? = performSuspending(__db, true, false) { _connection ->
        queryItem(_connection, id)
    }

    /**
     * The block reruns whenever bookmark_item is invalidated, so a write to any row makes each
     * observer re-read its own id.
     */
    override fun getLiveData(id: String): LiveData<BookmarkDbItem> =
        __db.invalidationTracker.createLiveData(arrayOf("bookmark_item"), false) { _connection ->
            queryItem(_connection, id)
        }

    /**
     * false, true means a write connection inside a transaction, and the caller's thread blocks
     * until it finishes.
     */
    override fun insertOrUpdate(item: BookmarkDbItem): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfBookmarkDbItem.insert(_connection, item)
    }

    /**
     * The whole list is written in one transaction, so an exception partway through rolls back
     * every row of that call.
     */
    override fun insertAll(items: List<BookmarkDbItem>): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfBookmarkDbItem.insert(_connection, items)
    }

    /**
     * When the id has no row, zero rows change and the call still returns normally.
     */
    override fun updateSaveState(id: String, state: BookmarkState): Unit = performBlocking(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE bookmark_item SET isSaved = ? WHERE id = ?")
        try {
            _stmt.bindText(1, state.name)
            _stmt.bindText(2, id)
            _stmt.step()
        } finally {
            // Closing in finally frees the statement even when binding or stepping throws.
            _stmt.close()
        }
    }

    /**
     * After this, observers of every id re-read and receive null.
     */
    override fun deleteAll(): Unit = performBlocking(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM bookmark_item")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun queryItem(_connection: SQLiteConnection, id: String): BookmarkDbItem? {
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM bookmark_item WHERE id = ?")
        try {
            _stmt.bindText(1, id)
            // Column indexes are resolved before stepping, so a table lacking one of these columns
            // throws instead of reading the wrong field.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfIsSaved: Int = getColumnIndexOrThrow(_stmt, "isSaved")
            // false means no row matched; since id is the primary key, at most one row can come
            // back.
            if (!_stmt.step()) {
                return null
            }
            val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
            // valueOf throws IllegalArgumentException when the stored text names no BookmarkState
            // constant.
            return BookmarkDbItem(
                _stmt.getText(_columnIndexOfId),
                _tmpTitle,
                BookmarkState.valueOf(_stmt.getText(_columnIndexOfIsSaved))
            )
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
