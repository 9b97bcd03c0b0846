/*
 * Implements VideoDao on a RoomDatabase over three tables: video, channel and vodHistory. Inserts
 * and the history clear use helpers built once in init, and each write runs in its own
 * transaction. Reads that return history with its video and channel walk the cursor twice. The
 * first pass collects history ids into an ArrayMap. A batched IN query on video then fills that
 * map, and it fills a second map from channel in the same way. The second pass builds the results
 * from the maps. LiveData methods hand a Callable to the invalidation tracker, which re-runs it
 * when a listed table changes; the shared query is released only when that Callable is finalized.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.db.SupportSQLiteStatement
import com.yahoo.mobile.client.android.oldpilot.tv.db.Converters
import com.yahoo.mobile.client.android.oldpilot.tv.model.Image
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video.Stream
import java.util.concurrent.Callable
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
internal class VideoDao_Impl(
  private val __db: RoomDatabase,
) : VideoDao {
  /**
   * Upserts VideoEntity rows; created once in init and reused across calls.
   */
  private val __insertionAdapterOfVideoEntity: EntityInsertionAdapter<VideoEntity>
  
  private val __insertionAdapterOfChannelEntity: EntityInsertionAdapter<ChannelEntity>
  
  private val __insertionAdapterOfVodHistoryEntity: EntityInsertionAdapter<VodHistoryEntity>
  
  /**
   * Shared DELETE for the whole vodHistory table. Each acquire must be paired with a release so
   * that the next caller can reuse the compiled statement.
   */
  private val __preparedStmtOfClearHistory: SharedSQLiteStatement
  /**
   * All four helpers are bound to __db, and each caches its compiled SQL for reuse.
   */
  init {
    this.__insertionAdapterOfVideoEntity = VideoEntityInsertionAdapter(__db)
    this.__insertionAdapterOfChannelEntity = ChannelEntityInsertionAdapter(__db)
    this.__insertionAdapterOfVodHistoryEntity = VodHistoryEntityInsertionAdapter(__db)
    this.__preparedStmtOfClearHistory = ClearHistoryStatement(__db)
  }

  /**
   * Inserts the whole list in one transaction, so an exception on any entity rolls back all of
   * them. setTransactionSuccessful is reached only if insert returns normally.
   */
  public override fun insertVideos(videoEntities: List<VideoEntity>): Unit {
    // Room's check that this blocking call is not being made from inside a coroutine-suspending
    // transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfVideoEntity.insert(videoEntities)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same pattern as insertVideos for vodHistory rows. A row whose key clashes with an existing one
   * replaces it.
   */
  public override fun insertVodHistories(vodHistoryEntities: List<VodHistoryEntity>): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfVodHistoryEntity.insert(vodHistoryEntities)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Runs the interface's default body inside one transaction, so whatever inserts it makes either
   * commit together or roll back together.
   */
  public override fun insertVodHistories(
    vodHistoryEntities: List<VodHistoryEntity>,
    videoEntities: List<VideoEntity>,
    channelEntities: List<ChannelEntity>?,
  ): Unit {
    __db.beginTransaction()
    try {
      super.insertVodHistories(vodHistoryEntities, videoEntities, channelEntities)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun insertChannels(channelEntities: List<ChannelEntity>): Unit {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfChannelEntity.insert(channelEntities)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The statement is released in the outer finally, so it goes back to the shared pool even when
   * the delete or the transaction throws.
   */
  public override fun clearHistory() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearHistory.acquire()
    try {
      __db.beginTransaction()
      try {
        // Removes every history row; the video and channel tables are not touched.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfClearHistory.release(_stmt)
    }
  }

  /**
   * Deletes the history rows whose id equals any of the given ids. The SQL text depends on how
   * many ids there are, so the statement is compiled on each call instead of being shared.
   */
  public override fun deleteHistory(vararg videoId: String) {
    __db.assertNotSuspendingTransaction()
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM vodHistory WHERE id in (")
    val _inputSize: Int = videoId.size
    // Adds one comma-separated ? per id; for example, three ids give (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    var _argIndex: Int = 1
    // Binding starts at index 1 because SQLite parameters are one-based. An id that has no row
    // simply matches nothing.
    for (_item: String in videoId) {
      _stmt.bindString(_argIndex, _item)
      _argIndex++
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Loads every video row inside a transaction. No ORDER BY is given, so the row order is whatever
   * SQLite returns.
   */
  public override fun getAllVideos(): List<VideoEntity> {
    val _sql: String = "SELECT * FROM video"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // false for maybeCopy, since this cursor is read in a single pass.
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // Indexes are looked up by name once per query. getColumnIndexOrThrow throws if the result
        // lacks a column, which makes a schema mismatch fail loudly.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
        val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_cursor, "link")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfPublishedAt: Int = getColumnIndexOrThrow(_cursor, "publishedAt")
        val _cursorIndexOfSummary: Int = getColumnIndexOrThrow(_cursor, "summary")
        val _cursorIndexOfSummarySrc: Int = getColumnIndexOrThrow(_cursor, "summarySrc")
        val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
        val _cursorIndexOfPublisher: Int = getColumnIndexOrThrow(_cursor, "publisher")
        val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
        val _cursorIndexOfLiveState: Int = getColumnIndexOrThrow(_cursor, "liveState")
        val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "duration")
        val _cursorIndexOfViewCount: Int = getColumnIndexOrThrow(_cursor, "viewCount")
        val _cursorIndexOfWidth: Int = getColumnIndexOrThrow(_cursor, "width")
        val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
        val _cursorIndexOfStreams: Int = getColumnIndexOrThrow(_cursor, "streams")
        val _cursorIndexOfCurrentEpisodeName: Int = getColumnIndexOrThrow(_cursor,
            "currentEpisodeName")
        val _cursorIndexOfCurrentEpisodeCount: Int = getColumnIndexOrThrow(_cursor,
            "currentEpisodeCount")
        val _cursorIndexOfTotalEpisodeCount: Int = getColumnIndexOrThrow(_cursor,
            "totalEpisodeCount")
        val _cursorIndexOfEpisodeChannelName: Int = getColumnIndexOrThrow(_cursor,
            "episodeChannelName")
        val _cursorIndexOfProviderId: Int = getColumnIndexOrThrow(_cursor, "providerId")
        val _cursorIndexOfTags: Int = getColumnIndexOrThrow(_cursor, "tags")
        val _cursorIndexOfChannelId: Int = getColumnIndexOrThrow(_cursor, "channelId")
        // Presized to the row count, so adding rows does not reallocate the list.
        val _result: MutableList<VideoEntity> = ArrayList<VideoEntity>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: VideoEntity
          val _tmpId: String
          // id, publishedAt, duration, viewCount, width and height are read without a null check.
          // Every other column is tested with isNull first, so SQL NULL stays null in the entity.
          _tmpId = _cursor.getString(_cursorIndexOfId)
          val _tmpTitle: String?
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpLink: String?
          if (_cursor.isNull(_cursorIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _cursor.getString(_cursorIndexOfLink)
          }
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          val _tmpPublishedAt: Long
          _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt)
          val _tmpSummary: String?
          if (_cursor.isNull(_cursorIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary)
          }
          val _tmpSummarySrc: String?
          if (_cursor.isNull(_cursorIndexOfSummarySrc)) {
            _tmpSummarySrc = null
          } else {
            _tmpSummarySrc = _cursor.getString(_cursorIndexOfSummarySrc)
          }
          val _tmpCategory: String?
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
          }
          val _tmpPublisher: String?
          if (_cursor.isNull(_cursorIndexOfPublisher)) {
            _tmpPublisher = null
          } else {
            _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher)
          }
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfImage)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfImage)
          }
          // The image column holds text that Converters turns back into an Image. It is the
          // reverse of imageToString in VideoEntityInsertionAdapter.
          val _tmpImage: Image? = Converters.fromImageString(_tmp)
          val _tmpLiveState: String?
          if (_cursor.isNull(_cursorIndexOfLiveState)) {
            _tmpLiveState = null
          } else {
            _tmpLiveState = _cursor.getString(_cursorIndexOfLiveState)
          }
          val _tmpDuration: Long
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
          val _tmpViewCount: Int
          _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount)
          val _tmpWidth: Int
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth)
          val _tmpHeight: Int
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight)
          val _tmp_1: String?
          if (_cursor.isNull(_cursorIndexOfStreams)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfStreams)
          }
          // Streams are stored as one text value and rebuilt into a list here, mirroring
          // streamsToString on insert.
          val _tmpStreams: List<Stream>? = Converters.fromStreamsString(_tmp_1)
          val _tmpCurrentEpisodeName: String?
          if (_cursor.isNull(_cursorIndexOfCurrentEpisodeName)) {
            _tmpCurrentEpisodeName = null
          } else {
            _tmpCurrentEpisodeName = _cursor.getString(_cursorIndexOfCurrentEpisodeName)
          }
          val _tmpCurrentEpisodeCount: String?
          if (_cursor.isNull(_cursorIndexOfCurrentEpisodeCount)) {
            _tmpCurrentEpisodeCount = null
          } else {
            _tmpCurrentEpisodeCount = _cursor.getString(_cursorIndexOfCurrentEpisodeCount)
          }
          val _tmpTotalEpisodeCount: String?
          if (_cursor.isNull(_cursorIndexOfTotalEpisodeCount)) {
            _tmpTotalEpisodeCount = null
          } else {
            _tmpTotalEpisodeCount = _cursor.getString(_cursorIndexOfTotalEpisodeCount)
          }
          val _tmpEpisodeChannelName: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeChannelName)) {
            _tmpEpisodeChannelName = null
          } else {
            _tmpEpisodeChannelName = _cursor.getString(_cursorIndexOfEpisodeChannelName)
          }
          val _tmpProviderId: String?
          if (_cursor.isNull(_cursorIndexOfProviderId)) {
            _tmpProviderId = null
          } else {
            _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId)
          }
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfTags)
          }
          // Tags come back from a single text column, mirroring fromStringListToString on insert.
          val _tmpTags: List<String>? = Converters.fromStringToStringList(_tmp_2)
          val _tmpChannelId: String?
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId)
          }
          _item =
              VideoEntity(_tmpId,_tmpTitle,_tmpLink,_tmpType,_tmpPublishedAt,_tmpSummary,_tmpSummarySrc,_tmpCategory,_tmpPublisher,_tmpImage,_tmpLiveState,_tmpDuration,_tmpViewCount,_tmpWidth,_tmpHeight,_tmpStreams,_tmpCurrentEpisodeName,_tmpCurrentEpisodeCount,_tmpTotalEpisodeCount,_tmpEpisodeChannelName,_tmpProviderId,_tmpTags,_tmpChannelId)
          _result.add(_item)
        }
        // Marked successful only after every row has been mapped. An exception skips this line,
        // and endTransaction then rolls the transaction back.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        // The cursor is closed and the query object is returned to Room's pool before the
        // transaction ends.
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the history row with this id, paired with its video and channel, or null if there is
   * no such row. A null uuid binds SQL NULL, and id = NULL matches no row, so the result is then
   * null.
   */
  public override fun getHistoryAndVideoById(uuid: String?): VodHistoryAndVideo? {
    val _sql: String = "SELECT * FROM vodHistory WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (uuid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, uuid)
    }
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // true lets Room copy the cursor, which matters because the cursor is rewound and walked a
      // second time below.
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfViewedTime: Int = getColumnIndexOrThrow(_cursor, "viewed_time")
        val _cursorIndexOfUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "updated_time")
        val _collectionVideoAndChannel: ArrayMap<String, VideoAndChannel?> =
            ArrayMap<String, VideoAndChannel?>()
        // First pass: each history id becomes a key with a null value, and the relation fetch
        // fills in the values.
        while (_cursor.moveToNext()) {
          val _tmpKey: String
          _tmpKey = _cursor.getString(_cursorIndexOfId)
          _collectionVideoAndChannel.put(_tmpKey, null)
        }
        // Rewinds to before the first row, so the next move lands on row 0.
        _cursor.moveToPosition(-1)
        // Looks up all collected ids in the video table through one IN query, chunked above 999
        // keys, and replaces the null values with VideoAndChannel objects.
        __fetchRelationshipvideoAscomYahooMobileClientAndroidOldpilotTvDbDaoVideoAndChannel(_collectionVideoAndChannel)
        val _result: VodHistoryAndVideo?
        if (_cursor.moveToFirst()) {
          val _tmpHistory: VodHistoryEntity
          val _tmpId: String
          _tmpId = _cursor.getString(_cursorIndexOfId)
          val _tmpViewedTime: Long
          _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedTime)
          val _tmpUpdatedTime: Long
          _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime)
          _tmpHistory = VodHistoryEntity(_tmpId,_tmpViewedTime,_tmpUpdatedTime)
          val _tmpVideoAndChannel:
              com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoAndChannel? =
              _collectionVideoAndChannel.get(_cursor.getString(_cursorIndexOfId))
          _result = VodHistoryAndVideo(_tmpHistory,_tmpVideoAndChannel)
        } else {
          _result = null
        }
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Observes channel, video and vodHistory, so the tracker re-runs call() after any of them
   * changes. The list therefore refreshes when a video or channel is updated, not only when
   * history changes.
   */
  public override fun loadAllHistories(): LiveData<List<VodHistoryAndVideo>> {
    // Newest updated_time first.
    val _sql: String = "SELECT * FROM vodHistory ORDER BY vodHistory.updated_time DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return __db.invalidationTracker.createLiveData(arrayOf("channel", "video", "vodHistory"),
        true, object : Callable<List<VodHistoryAndVideo>?> {
      public override fun call(): List<VodHistoryAndVideo> {
        // Same two-pass relation load as getHistoryAndVideoById, but every row becomes an item,
        // kept in the query's order.
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfViewedTime: Int = getColumnIndexOrThrow(_cursor, "viewed_time")
            val _cursorIndexOfUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "updated_time")
            val _collectionVideoAndChannel: ArrayMap<String, VideoAndChannel?> =
                ArrayMap<String, VideoAndChannel?>()
            while (_cursor.moveToNext()) {
              val _tmpKey: String
              _tmpKey = _cursor.getString(_cursorIndexOfId)
              _collectionVideoAndChannel.put(_tmpKey, null)
            }
            _cursor.moveToPosition(-1)
            __fetchRelationshipvideoAscomYahooMobileClientAndroidOldpilotTvDbDaoVideoAndChannel(_collectionVideoAndChannel)
            // One item per history row, including rows whose video could not be found.
            val _result: MutableList<VodHistoryAndVideo> =
                ArrayList<VodHistoryAndVideo>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _item: VodHistoryAndVideo
              val _tmpHistory: VodHistoryEntity
              val _tmpId: String
              _tmpId = _cursor.getString(_cursorIndexOfId)
              val _tmpViewedTime: Long
              _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedTime)
              val _tmpUpdatedTime: Long
              _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime)
              _tmpHistory = VodHistoryEntity(_tmpId,_tmpViewedTime,_tmpUpdatedTime)
              val _tmpVideoAndChannel:
                  com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoAndChannel? =
                  _collectionVideoAndChannel.get(_cursor.getString(_cursorIndexOfId))
              _item = VodHistoryAndVideo(_tmpHistory,_tmpVideoAndChannel)
              _result.add(_item)
            }
            __db.setTransactionSuccessful()
            return _result
          } finally {
            // Only the cursor is closed here. The query is reused by later re-runs and is released
            // in finalize.
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }

      // Releases the shared query when the Callable is garbage-collected; call() does not release
      // it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns the newest 200 history rows without their videos. It watches only vodHistory, so
   * changes to videos or channels do not trigger a reload.
   */
  public override fun loadAllHistoryEntities(): LiveData<List<VodHistoryEntity>> {
    val _sql: String = "SELECT * from vodHistory ORDER BY vodHistory.updated_time DESC LIMIT 200"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return __db.invalidationTracker.createLiveData(arrayOf("vodHistory"), false, object :
        Callable<List<VodHistoryEntity>?> {
      public override fun call(): List<VodHistoryEntity> {
        // A single pass with no relation fetch, so it runs without a transaction and passes false
        // for maybeCopy.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfViewedTime: Int = getColumnIndexOrThrow(_cursor, "viewed_time")
          val _cursorIndexOfUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "updated_time")
          val _result: MutableList<VodHistoryEntity> =
              ArrayList<VodHistoryEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VodHistoryEntity
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpViewedTime: Long
            _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedTime)
            val _tmpUpdatedTime: Long
            _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime)
            _item = VodHistoryEntity(_tmpId,_tmpViewedTime,_tmpUpdatedTime)
            _result.add(_item)
          }
          // Nothing is released per run; the query stays alive for re-runs until finalize.
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Blocking read of every history row, with no order, no limit and no transaction.
   */
  public override fun loadAllHistoriesSync(): List<VodHistoryEntity> {
    val _sql: String = "SELECT * FROM vodHistory"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfViewedTime: Int = getColumnIndexOrThrow(_cursor, "viewed_time")
      val _cursorIndexOfUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "updated_time")
      val _result: MutableList<VodHistoryEntity> = ArrayList<VodHistoryEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: VodHistoryEntity
        val _tmpId: String
        _tmpId = _cursor.getString(_cursorIndexOfId)
        val _tmpViewedTime: Long
        _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedTime)
        val _tmpUpdatedTime: Long
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime)
        _item = VodHistoryEntity(_tmpId,_tmpViewedTime,_tmpUpdatedTime)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns history rows for videos that have a currentEpisodeName and whose providerId is in
   * providerIds, grouped by episodeChannelName, newest first, at most count rows. The arguments
   * are bound once here, so every re-run of the LiveData keeps these providers and this count.
   */
  public override fun loadLatestEpisodeHistoryByProviderId(providerIds: List<String>, count: Int):
      LiveData<List<VodHistoryAndVideo>> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The inner JOIN drops history rows that have no video. The LEFT JOIN keeps videos whose
    // channel row is missing.
    _stringBuilder.append(
        "SELECT * FROM vodHistory JOIN video ON vodHistory.id = video.id LEFT JOIN channel ON video.channelId = channel.channelId WHERE video.currentEpisodeName IS NOT NULL AND video.providerId IN (")
    val _inputSize: Int = providerIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // LIMIT is bound as a parameter. A negative count makes SQLite apply no upper bound.
    _stringBuilder.append(") GROUP BY video.episodeChannelName HAVING max(vodHistory.updated_time) ORDER BY vodHistory.updated_time DESC LIMIT ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    // One slot per provider plus one for LIMIT. For example, providers a and b with count 5 bind a
    // at 1, b at 2 and 5 at 3.
    val _argCount: Int = 1 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: String in providerIds) {
      _statement.bindString(_argIndex, _item)
      _argIndex++
    }
    _argIndex = 1 + _inputSize
    _statement.bindLong(_argIndex, count.toLong())
    return __db.invalidationTracker.createLiveData(arrayOf("channel", "video", "vodHistory"),
        true, object : Callable<List<VodHistoryAndVideo>?> {
      public override fun call(): List<VodHistoryAndVideo> {
        __db.beginTransaction()
        try {
          // From the joined row, only id, viewed_time and updated_time are read. The video and
          // channel are fetched again by id through the relation helper.
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfViewedTime: Int = getColumnIndexOrThrow(_cursor, "viewed_time")
            val _cursorIndexOfUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "updated_time")
            val _collectionVideoAndChannel: ArrayMap<String, VideoAndChannel?> =
                ArrayMap<String, VideoAndChannel?>()
            while (_cursor.moveToNext()) {
              val _tmpKey: String
              _tmpKey = _cursor.getString(_cursorIndexOfId)
              _collectionVideoAndChannel.put(_tmpKey, null)
            }
            // Rewind after collecting keys so that the result pass starts from the first grouped
            // row.
            _cursor.moveToPosition(-1)
            __fetchRelationshipvideoAscomYahooMobileClientAndroidOldpilotTvDbDaoVideoAndChannel(_collectionVideoAndChannel)
            val _result: MutableList<VodHistoryAndVideo> =
                ArrayList<VodHistoryAndVideo>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _item_1: VodHistoryAndVideo
              val _tmpHistory: VodHistoryEntity
              val _tmpId: String
              _tmpId = _cursor.getString(_cursorIndexOfId)
              val _tmpViewedTime: Long
              _tmpViewedTime = _cursor.getLong(_cursorIndexOfViewedTime)
              val _tmpUpdatedTime: Long
              _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime)
              _tmpHistory = VodHistoryEntity(_tmpId,_tmpViewedTime,_tmpUpdatedTime)
              val _tmpVideoAndChannel:
                  com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoAndChannel? =
                  _collectionVideoAndChannel.get(_cursor.getString(_cursorIndexOfId))
              _item_1 = VodHistoryAndVideo(_tmpHistory,_tmpVideoAndChannel)
              _result.add(_item_1)
            }
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }

      // Same lifetime rule as loadAllHistories: the bound query is released only when the Callable
      // is collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }


  /**
   * Fills each key of the map, which is a channelId, with its ChannelEntity. The map is updated in
   * place, and keys that have no channel row keep a null value.
   */
  private fun __fetchRelationshipchannelAscomYahooMobileClientAndroidOldpilotTvDbDaoChannelEntity(_map: ArrayMap<String, ChannelEntity?>): Unit {
    val __mapKeySet: Set<String> = _map.keys
    // With no keys, the method returns before any SQL is built.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Too many keys for a single query: fetch in chunks
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) {
        __fetchRelationshipchannelAscomYahooMobileClientAndroidOldpilotTvDbDaoChannelEntity(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `channelId`,`name`,`dockLogoUrl`,`brandLogo`,`longFormLogo` FROM `channel` WHERE `channelId` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = _inputSize
    // The argument count equals the number of keys, since each key fills one placeholder of the IN
    // list.
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindString(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // getColumnIndex returns -1 instead of throwing. If channelId is absent, the method returns
      // and every value stays null.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "channelId")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions are valid because the SELECT names its columns explicitly, in this order.
      val _cursorIndexOfChannelId: Int = 0
      val _cursorIndexOfName: Int = 1
      val _cursorIndexOfDockLogoUrl: Int = 2
      val _cursorIndexOfBrandLogo: Int = 3
      val _cursorIndexOfLongFormLogo: Int = 4
      while (_cursor.moveToNext()) {
        val _tmpKey: String
        _tmpKey = _cursor.getString(_itemKeyIndex)
        // Only keys the map already holds are written, and a matched key has its null value
        // replaced.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: ChannelEntity?
          val _tmpChannelId: String
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId)
          val _tmpName: String?
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName)
          }
          val _tmpDockLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfDockLogoUrl)) {
            _tmpDockLogoUrl = null
          } else {
            _tmpDockLogoUrl = _cursor.getString(_cursorIndexOfDockLogoUrl)
          }
          val _tmpBrandLogo: String?
          if (_cursor.isNull(_cursorIndexOfBrandLogo)) {
            _tmpBrandLogo = null
          } else {
            _tmpBrandLogo = _cursor.getString(_cursorIndexOfBrandLogo)
          }
          val _tmpLongFormLogo: String?
          if (_cursor.isNull(_cursorIndexOfLongFormLogo)) {
            _tmpLongFormLogo = null
          } else {
            _tmpLongFormLogo = _cursor.getString(_cursorIndexOfLongFormLogo)
          }
          _item_1 =
              ChannelEntity(_tmpChannelId,_tmpName,_tmpDockLogoUrl,_tmpBrandLogo,_tmpLongFormLogo)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Fills each key, which is a video id, with its VideoEntity and that video's channel; ids with
   * no video row keep null. It nests a channel fetch, so each chunk of video ids costs one video
   * query plus the channel query or queries for that chunk.
   */
  private fun __fetchRelationshipvideoAscomYahooMobileClientAndroidOldpilotTvDbDaoVideoAndChannel(_map: ArrayMap<String, VideoAndChannel?>): Unit {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Too many keys for a single query: fetch in chunks
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) {
        __fetchRelationshipvideoAscomYahooMobileClientAndroidOldpilotTvDbDaoVideoAndChannel(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // The explicit column list lets the fixed indexes 0 to 22 below stand in for name lookups.
    _stringBuilder.append("SELECT `id`,`title`,`link`,`type`,`publishedAt`,`summary`,`summarySrc`,`category`,`publisher`,`image`,`liveState`,`duration`,`viewCount`,`width`,`height`,`streams`,`currentEpisodeName`,`currentEpisodeCount`,`totalEpisodeCount`,`episodeChannelName`,`providerId`,`tags`,`channelId` FROM `video` WHERE `id` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindString(_argIndex, _item)
      _argIndex++
    }
    // true here because this cursor is walked twice: once to gather channel ids and once to build
    // the results.
    val _cursor: Cursor = query(__db, _stmt, true, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfTitle: Int = 1
      val _cursorIndexOfLink: Int = 2
      val _cursorIndexOfType: Int = 3
      val _cursorIndexOfPublishedAt: Int = 4
      val _cursorIndexOfSummary: Int = 5
      val _cursorIndexOfSummarySrc: Int = 6
      val _cursorIndexOfCategory: Int = 7
      val _cursorIndexOfPublisher: Int = 8
      val _cursorIndexOfImage: Int = 9
      val _cursorIndexOfLiveState: Int = 10
      val _cursorIndexOfDuration: Int = 11
      val _cursorIndexOfViewCount: Int = 12
      val _cursorIndexOfWidth: Int = 13
      val _cursorIndexOfHeight: Int = 14
      val _cursorIndexOfStreams: Int = 15
      val _cursorIndexOfCurrentEpisodeName: Int = 16
      val _cursorIndexOfCurrentEpisodeCount: Int = 17
      val _cursorIndexOfTotalEpisodeCount: Int = 18
      val _cursorIndexOfEpisodeChannelName: Int = 19
      val _cursorIndexOfProviderId: Int = 20
      val _cursorIndexOfTags: Int = 21
      val _cursorIndexOfChannelId: Int = 22
      // Keyed by channelId, so videos that share a channel add only one key and each channel is
      // read once. A null channelId adds no key.
      val _collectionChannel: ArrayMap<String, ChannelEntity?> = ArrayMap<String, ChannelEntity?>()
      while (_cursor.moveToNext()) {
        val _tmpKey: String?
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpKey = null
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfChannelId)
        }
        if (_tmpKey != null) {
          _collectionChannel.put(_tmpKey, null)
        }
      }
      // Rewinds so that the second pass revisits every video row.
      _cursor.moveToPosition(-1)
      // Resolves all gathered channels before the second pass, so they can be attached to their
      // videos below.
      __fetchRelationshipchannelAscomYahooMobileClientAndroidOldpilotTvDbDaoChannelEntity(_collectionChannel)
      while (_cursor.moveToNext()) {
        val _tmpKey_1: String
        // The key is read through the looked-up id index, while the entity fields use the fixed
        // positions.
        _tmpKey_1 = _cursor.getString(_itemKeyIndex)
        if (_map.containsKey(_tmpKey_1)) {
          val _item_1: VideoAndChannel?
          val _tmpVideo: VideoEntity
          val _tmpId: String
          _tmpId = _cursor.getString(_cursorIndexOfId)
          val _tmpTitle: String?
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpLink: String?
          if (_cursor.isNull(_cursorIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _cursor.getString(_cursorIndexOfLink)
          }
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          val _tmpPublishedAt: Long
          _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt)
          val _tmpSummary: String?
          if (_cursor.isNull(_cursorIndexOfSummary)) {
            _tmpSummary = null
          } else {
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary)
          }
          val _tmpSummarySrc: String?
          if (_cursor.isNull(_cursorIndexOfSummarySrc)) {
            _tmpSummarySrc = null
          } else {
            _tmpSummarySrc = _cursor.getString(_cursorIndexOfSummarySrc)
          }
          val _tmpCategory: String?
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
          }
          val _tmpPublisher: String?
          if (_cursor.isNull(_cursorIndexOfPublisher)) {
            _tmpPublisher = null
          } else {
            _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher)
          }
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfImage)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfImage)
          }
          val _tmpImage: Image? = Converters.fromImageString(_tmp)
          val _tmpLiveState: String?
          if (_cursor.isNull(_cursorIndexOfLiveState)) {
            _tmpLiveState = null
          } else {
            _tmpLiveState = _cursor.getString(_cursorIndexOfLiveState)
          }
          val _tmpDuration: Long
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
          val _tmpViewCount: Int
          _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount)
          val _tmpWidth: Int
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth)
          val _tmpHeight: Int
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight)
          val _tmp_1: String?
          if (_cursor.isNull(_cursorIndexOfStreams)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfStreams)
          }
          val _tmpStreams: List<Stream>? = Converters.fromStreamsString(_tmp_1)
          val _tmpCurrentEpisodeName: String?
          if (_cursor.isNull(_cursorIndexOfCurrentEpisodeName)) {
            _tmpCurrentEpisodeName = null
          } else {
            _tmpCurrentEpisodeName = _cursor.getString(_cursorIndexOfCurrentEpisodeName)
          }
          val _tmpCurrentEpisodeCount: String?
          if (_cursor.isNull(_cursorIndexOfCurrentEpisodeCount)) {
            _tmpCurrentEpisodeCount = null
          } else {
            _tmpCurrentEpisodeCount = _cursor.getString(_cursorIndexOfCurrentEpisodeCount)
          }
          val _tmpTotalEpisodeCount: String?
          if (_cursor.isNull(_cursorIndexOfTotalEpisodeCount)) {
            _tmpTotalEpisodeCount = null
          } else {
            _tmpTotalEpisodeCount = _cursor.getString(_cursorIndexOfTotalEpisodeCount)
          }
          val _tmpEpisodeChannelName: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeChannelName)) {
            _tmpEpisodeChannelName = null
          } else {
            _tmpEpisodeChannelName = _cursor.getString(_cursorIndexOfEpisodeChannelName)
          }
          val _tmpProviderId: String?
          if (_cursor.isNull(_cursorIndexOfProviderId)) {
            _tmpProviderId = null
          } else {
            _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId)
          }
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfTags)
          }
          val _tmpTags: List<String>? = Converters.fromStringToStringList(_tmp_2)
          val _tmpChannelId: String?
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId)
          }
          _tmpVideo =
              VideoEntity(_tmpId,_tmpTitle,_tmpLink,_tmpType,_tmpPublishedAt,_tmpSummary,_tmpSummarySrc,_tmpCategory,_tmpPublisher,_tmpImage,_tmpLiveState,_tmpDuration,_tmpViewCount,_tmpWidth,_tmpHeight,_tmpStreams,_tmpCurrentEpisodeName,_tmpCurrentEpisodeCount,_tmpTotalEpisodeCount,_tmpEpisodeChannelName,_tmpProviderId,_tmpTags,_tmpChannelId)
          // The channel is looked up by the same channelId column. A null id and a channel missing
          // from the table both give a null channel.
          val _tmpChannelKey: String?
          if (_cursor.isNull(_cursorIndexOfChannelId)) {
            _tmpChannelKey = null
          } else {
            _tmpChannelKey = _cursor.getString(_cursorIndexOfChannelId)
          }
          val _tmpChannel: ChannelEntity?
          if (_tmpChannelKey != null) {
            _tmpChannel = _collectionChannel.get(_tmpChannelKey)
          } else {
            _tmpChannel = null
          }
          _item_1 = VideoAndChannel(_tmpVideo,_tmpChannel)
          // Overwrites the key's null with the built pair; the caller reads the result from this
          // map.
          _map.put(_tmpKey_1, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  public companion object {
    /**
     * Reports no converter classes; the Converters calls in this class are made directly on
     * Converters.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
