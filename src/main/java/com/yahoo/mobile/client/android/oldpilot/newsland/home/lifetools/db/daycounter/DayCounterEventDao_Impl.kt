/*
 * Stores, lists and deletes day counter events in a Room database. Each method runs its SQL
 * through performBlocking on the shared __db. The insert adapter is built once in init and reused
 * by every insert. The notify flag is written as the integer 1 or 0 and turned back into a Boolean
 * when rows are read.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class DayCounterEventDao_Impl(
  __db: RoomDatabase,
) : DayCounterEventDao {
  private val __db: RoomDatabase

  /**
   * Built once and reused, so insertEvent never rebuilds the SQL text.
   */
  private val __insertAdapterOfDayCounterEventEntity: EntityInsertAdapter<DayCounterEventEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDayCounterEventEntity = object : EntityInsertAdapter<DayCounterEventEntity>() {
      // INSERT OR REPLACE means a row whose primary key (created time) already exists is
      // overwritten. Inserting an edited event that keeps its original createdTimeMillis therefore
      // updates it in place instead of adding a duplicate.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `${DayCounterEventEntity.TABLE_NAME}` (`${DayCounterEventEntity.COLUMN_EVENT_TITLE}`,`${DayCounterEventEntity.COLUMN_EVENT_TIME_MILLIS}`,`${DayCounterEventEntity.COLUMN_EVENT_NOTIFY_ENABLED}`,`${DayCounterEventEntity.COLUMN_EVENT_CREATED_TIME_MILLIS}`,`${DayCounterEventEntity.COLUMN_EVENT_LAST_UPDATE_MILLIS}`) VALUES (?,?,?,?,?)"

      // Bind indexes 1 to 5 follow the column order in createQuery, so reordering columns there
      // requires the same change here.
      protected override fun bind(statement: SQLiteStatement, entity: DayCounterEventEntity) {
        statement.bindText(1, entity.title)
        statement.bindLong(2, entity.eventTimeMillis)
        // notifyEnabled is stored as an integer: true becomes 1, false becomes 0.
        val _tmp: Int = if (entity.notifyEnabled) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindLong(4, entity.createdTimeMillis)
        statement.bindLong(5, entity.lastUpdateMillis)
      }
    }
  }

  /**
   * Runs on a writable connection (read-only false) inside a transaction (inTransaction true),
   * blocking the calling thread until the insert finishes.
   */
  public override fun insertEvent(event: DayCounterEventEntity): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfDayCounterEventEntity.insert(_connection, event)
  }

  public override fun getAll(): List<DayCounterEventEntity> {
    // Newest edits come first: rows with lastUpdateMillis 2000 and 1000 come back in that order.
    // An empty table yields an empty list.
    val _sql: String = "SELECT * FROM ${DayCounterEventEntity.TABLE_NAME} ORDER BY ${DayCounterEventEntity.COLUMN_EVENT_LAST_UPDATE_MILLIS} DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name on the prepared statement, and a missing column throws
        // instead of reading a wrong index.
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "event_title")
        val _columnIndexOfEventTimeMillis: Int = getColumnIndexOrThrow(_stmt, "event_time_millis")
        val _columnIndexOfNotifyEnabled: Int = getColumnIndexOrThrow(_stmt, "event_notify_enabled")
        val _columnIndexOfCreatedTimeMillis: Int = getColumnIndexOrThrow(_stmt, "event_created_time_millis")
        val _columnIndexOfLastUpdateMillis: Int = getColumnIndexOrThrow(_stmt, "event_last_update_millis")
        val _result: MutableList<DayCounterEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DayCounterEventEntity
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpEventTimeMillis: Long
          _tmpEventTimeMillis = _stmt.getLong(_columnIndexOfEventTimeMillis)
          val _tmpNotifyEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotifyEnabled).toInt()
          // Any nonzero stored value reads as true, so 1 maps to true and 0 to false.
          _tmpNotifyEnabled = _tmp != 0
          val _tmpCreatedTimeMillis: Long
          _tmpCreatedTimeMillis = _stmt.getLong(_columnIndexOfCreatedTimeMillis)
          val _tmpLastUpdateMillis: Long
          _tmpLastUpdateMillis = _stmt.getLong(_columnIndexOfLastUpdateMillis)
          _item = DayCounterEventEntity(_tmpTitle, _tmpEventTimeMillis, _tmpNotifyEnabled,
              _tmpCreatedTimeMillis, _tmpLastUpdateMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The created time is the table's primary key, so this removes at most one row. An unknown value
   * deletes nothing and raises no error.
   */
  public override fun deleteEventById(eventCreatedTimeMillis: Long) {
    val _sql: String = "DELETE FROM ${DayCounterEventEntity.TABLE_NAME} WHERE ${DayCounterEventEntity.COLUMN_EVENT_CREATED_TIME_MILLIS} = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, eventCreatedTimeMillis)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All fields are String, Long or Boolean, so no type converters are listed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
