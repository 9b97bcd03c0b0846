/*
 * Room implementation of BrowserBookmarkDao over one RoomDatabase, which every method uses to get
 * a connection. Writes share one insert adapter that binds entity fields to an INSERT OR REPLACE
 * statement, so a repeated url replaces the earlier row. Each read or delete prepares its own
 * statement, binds its arguments by one-based index, steps it, and closes it in a finally block so
 * an exception cannot leak the statement. Blocking methods use performBlocking and suspend methods
 * use performSuspending. The read-only and in-transaction flags are false/true for writes and
 * true/false for reads. updateBookmarks reuses the interface's default body inside one suspending
 * transaction.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class BrowserBookmarkDao_Impl(
  __db: RoomDatabase,
) : BrowserBookmarkDao {
  private val __db: RoomDatabase
  /**
   * Created once in init and reused by both insert methods. It holds the SQL and the binding logic
   * for one entity.
   */
  private val __insertAdapterOfBrowserBookmarkEntity: EntityInsertAdapter<BrowserBookmarkEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfBrowserBookmarkEntity =
      object : EntityInsertAdapter<BrowserBookmarkEntity>() {
        protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bookmark` (`url`,`displayName`,`imgSrc`,`lastUpdateMillis`) VALUES (?,?,?,?)"

        // Placeholders 1 to 4 follow the column order in createQuery. Nullable displayName and
        // imgSrc are bound as SQL NULL rather than as text.
        protected override fun bind(statement: SQLiteStatement, entity: BrowserBookmarkEntity) {
          statement.bindText(1, entity.url)
          val _tmpDisplayName: String? = entity.displayName
          if (_tmpDisplayName == null) {
            statement.bindNull(2)
          } else {
            statement.bindText(2, _tmpDisplayName)
          }
          val _tmpImgSrc: String? = entity.imgSrc
          if (_tmpImgSrc == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpImgSrc)
          }
          statement.bindLong(4, entity.lastUpdateTimeMillis)
        }
      }
  }

  /**
   * Runs on the calling thread, so a caller on the main thread blocks until the write finishes.
   */
  public override fun insertBookmark(bookmarkEntities: BrowserBookmarkEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfBrowserBookmarkEntity.insert(_connection, bookmarkEntities)
  }

  /**
   * The adapter inserts every entity in the collection over this one connection.
   */
  public override suspend fun insertBookmarks(entities: Collection<BrowserBookmarkEntity>) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfBrowserBookmarkEntity.insert(_connection, entities)
    }
  }

  public override fun getAll(): List<BrowserBookmarkEntity> {
    val _sql: String = "SELECT * FROM bookmark ORDER BY lastUpdateMillis DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name rather than position, so a column missing from the result
        // throws instead of shifting fields.
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfImgSrc: Int = getColumnIndexOrThrow(_stmt, "imgSrc")
        val _columnIndexOfLastUpdateTimeMillis: Int =
          getColumnIndexOrThrow(_stmt, "lastUpdateMillis")
        val _result: MutableList<BrowserBookmarkEntity> = mutableListOf<BrowserBookmarkEntity>()
        // Each step yields one row, and rows are appended in query order. For example, timestamps
        // 300, 100 and 200 come out as 300, 200, 100.
        while (_stmt.step()) {
          val _item: BrowserBookmarkEntity
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpDisplayName: String?
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _tmpDisplayName = null
          } else {
            _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          }
          val _tmpImgSrc: String?
          if (_stmt.isNull(_columnIndexOfImgSrc)) {
            _tmpImgSrc = null
          } else {
            _tmpImgSrc = _stmt.getText(_columnIndexOfImgSrc)
          }
          val _tmpLastUpdateTimeMillis: Long
          // The property lastUpdateTimeMillis is read from the column named lastUpdateMillis.
          _tmpLastUpdateTimeMillis = _stmt.getLong(_columnIndexOfLastUpdateTimeMillis)
          _item =
            BrowserBookmarkEntity(_tmpUrl, _tmpDisplayName, _tmpImgSrc, _tmpLastUpdateTimeMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun isUrlExist(url: String?): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT * FROM bookmark WHERE url = ?)"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null url binds NULL. In SQL, url = NULL is never true, so EXISTS yields 0 and the
        // method returns false.
        if (url == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, url)
        }
        val _result: Boolean
        // EXISTS always produces exactly one row holding 0 or 1. The false branch is only a
        // fallback if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteBookmark(url: String) {
    val _sql: String = "DELETE FROM bookmark WHERE url = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, url)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteBookmarks(urls: Collection<String>) {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM bookmark WHERE url in (")
    val _inputSize: Int = urls.size
    // One placeholder is appended per url. For example, three urls give "DELETE FROM bookmark
    // WHERE url in (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The urls are bound in iteration order starting at index 1, matching the placeholders
        // built above.
        var _argIndex: Int = 1
        for (_item: String in urls) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Wrapping the default body in a transaction makes the delete and the insert commit together, or
   * roll back together if either one fails.
   */
  public override suspend fun updateBookmarks(
    insertEntities: Collection<BrowserBookmarkEntity>,
    deleteUrls: Collection<String>,
  ): Unit = performInTransactionSuspending(__db) {
    super@BrowserBookmarkDao_Impl.updateBookmarks(insertEntities, deleteUrls)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
