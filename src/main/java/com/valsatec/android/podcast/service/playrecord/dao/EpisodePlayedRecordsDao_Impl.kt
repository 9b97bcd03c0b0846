/*
 * Implements the played-records DAO with hand-written SQL against a RoomDatabase. Each read
 * prepares a statement, looks up the column indexes by name once, steps through the rows to build
 * EpisodePlayedRecord objects, and closes the statement in a finally block. getAll wraps this in
 * LiveData that the invalidation tracker re-runs whenever episode_played_records changes. get,
 * deleteAll and insertRecord block the calling thread through performBlocking: reads run read-only
 * outside a transaction, and writes run in a writable transaction.
 */
package com.valsatec.android.podcast.service.playrecord.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class EpisodePlayedRecordsDao_Impl(
  __db: RoomDatabase,
) : EpisodePlayedRecordsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfEpisodePlayedRecord: EntityInsertAdapter<EpisodePlayedRecord>
  init {
    this.__db = __db
    // INSERT OR REPLACE carries out the interface's REPLACE conflict rule. Placeholders 1 to 4
    // must stay in the same order as the bind calls below, or values land in the wrong columns.
    this.__insertAdapterOfEpisodePlayedRecord = object : EntityInsertAdapter<EpisodePlayedRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `episode_played_records` (`podcast_id`,`episode_id`,`progress`,`last_update`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EpisodePlayedRecord) {
        statement.bindText(1, entity.podcastId)
        statement.bindText(2, entity.episodeId)
        statement.bindLong(3, entity.progressMillis)
        statement.bindLong(4, entity.lastUpdateTimeMillis)
      }
    }
  }

  public override fun getAll(): LiveData<List<EpisodePlayedRecord>> {
    val _sql: String = "SELECT * FROM episode_played_records"
    // tableNames tells the tracker which table to watch. Any write to it, including insertRecord
    // and deleteAll, runs computeFunction again and posts a fresh list. An empty table yields an
    // empty list, not null.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("episode_played_records"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Indexes are resolved by name once, before the loop. A missing column throws instead of
          // silently reading the wrong field.
          val _columnIndexOfPodcastId: Int = getColumnIndexOrThrow(_stmt, "podcast_id")
          val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episode_id")
          val _columnIndexOfProgressMillis: Int = getColumnIndexOrThrow(_stmt, "progress")
          val _columnIndexOfLastUpdateTimeMillis: Int = getColumnIndexOrThrow(_stmt, "last_update")
          val _result: MutableList<EpisodePlayedRecord> = mutableListOf()
          while (_stmt.step()) {
            val _item: EpisodePlayedRecord
            val _tmpPodcastId: String
            _tmpPodcastId = _stmt.getText(_columnIndexOfPodcastId)
            val _tmpEpisodeId: String
            _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
            val _tmpProgressMillis: Long
            _tmpProgressMillis = _stmt.getLong(_columnIndexOfProgressMillis)
            val _tmpLastUpdateTimeMillis: Long
            _tmpLastUpdateTimeMillis = _stmt.getLong(_columnIndexOfLastUpdateTimeMillis)
            _item = EpisodePlayedRecord(_tmpPodcastId,_tmpEpisodeId,_tmpProgressMillis,_tmpLastUpdateTimeMillis)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  public override fun get(offset: Int, limit: Int): List<EpisodePlayedRecord> {
    val _sql: String = "SELECT * FROM episode_played_records ORDER BY last_update DESC LIMIT ? OFFSET ?"
    // Read-only and outside a transaction. The caller's thread waits until every row has been
    // read.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // LIMIT comes before OFFSET in the SQL, so limit binds to index 1 and offset to index 2.
        // For example, offset 40 with limit 20 returns rows 41 to 60 in newest-first order.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfPodcastId: Int = getColumnIndexOrThrow(_stmt, "podcast_id")
        val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episode_id")
        val _columnIndexOfProgressMillis: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfLastUpdateTimeMillis: Int = getColumnIndexOrThrow(_stmt, "last_update")
        val _result: MutableList<EpisodePlayedRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: EpisodePlayedRecord
          val _tmpPodcastId: String
          _tmpPodcastId = _stmt.getText(_columnIndexOfPodcastId)
          val _tmpEpisodeId: String
          _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
          val _tmpProgressMillis: Long
          _tmpProgressMillis = _stmt.getLong(_columnIndexOfProgressMillis)
          val _tmpLastUpdateTimeMillis: Long
          _tmpLastUpdateTimeMillis = _stmt.getLong(_columnIndexOfLastUpdateTimeMillis)
          _item = EpisodePlayedRecord(_tmpPodcastId,_tmpEpisodeId,_tmpProgressMillis,_tmpLastUpdateTimeMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM episode_played_records"
    // Runs in a writable transaction. The single step executes the DELETE, and because the table
    // changes, observers of getAll are refreshed.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun insertRecord(record: EpisodePlayedRecord) {
    // The adapter binds the four fields and executes the upsert inside a write transaction.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfEpisodePlayedRecord.insert(_connection, record)
    }
  }

  public companion object {
    /**
     * No type converters are listed because every column maps directly to a String or a Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
