/*
 * Maps a VideoEntity onto the 23 columns of an INSERT OR REPLACE into the video table. Room's
 * EntityInsertionAdapter compiles createQuery and calls bind once for each entity. Bind positions
 * 1 to 23 must line up with the column list in createQuery. The reads in VideoDao_Impl use the
 * same column names, so adding or reordering a field means changing createQuery, bind and those
 * reads together.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.yahoo.mobile.client.android.oldpilot.tv.db.Converters

internal class VideoEntityInsertionAdapter(
  database: RoomDatabase,
) : EntityInsertionAdapter<VideoEntity>(database) {
  /**
   * A row whose key already exists is replaced in full, so every column takes the new entity's
   * value, including the nullable ones that are now null.
   */
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `video` (`id`,`title`,`link`,`type`,`publishedAt`,`summary`,`summarySrc`,`category`,`publisher`,`image`,`liveState`,`duration`,`viewCount`,`width`,`height`,`streams`,`currentEpisodeName`,`currentEpisodeCount`,`totalEpisodeCount`,`episodeChannelName`,`providerId`,`tags`,`channelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  public override fun bind(statement: SupportSQLiteStatement, entity: VideoEntity) {
    // id is typed non-null and is bound directly. Each nullable text field below binds SQL NULL
    // when it is absent.
    statement.bindString(1, entity.id)
    val title: String? = entity.title
    if (title == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, title)
    }
    val link: String? = entity.link
    if (link == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, link)
    }
    val type: String? = entity.type
    if (type == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, type)
    }
    // publishedAt is a Long bound as is, and the DAO reads it back with getLong.
    statement.bindLong(5, entity.publishedAt)
    val summary: String? = entity.summary
    if (summary == null) {
      statement.bindNull(6)
    } else {
      statement.bindString(6, summary)
    }
    val summarySrc: String? = entity.summarySrc
    if (summarySrc == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, summarySrc)
    }
    val category: String? = entity.category
    if (category == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, category)
    }
    val publisher: String? = entity.publisher
    if (publisher == null) {
      statement.bindNull(9)
    } else {
      statement.bindString(9, publisher)
    }
    // image, streams and tags are turned into text by Converters before binding, and a null result
    // is stored as NULL. The DAO's reads pass that text back through the matching from* converter.
    val _tmp: String? = Converters.imageToString(entity.image)
    if (_tmp == null) {
      statement.bindNull(10)
    } else {
      statement.bindString(10, _tmp)
    }
    val liveState: String? = entity.liveState
    if (liveState == null) {
      statement.bindNull(11)
    } else {
      statement.bindString(11, liveState)
    }
    statement.bindLong(12, entity.duration)
    // Int fields are widened to Long because SupportSQLiteStatement binds integers only through
    // bindLong.
    statement.bindLong(13, entity.viewCount.toLong())
    statement.bindLong(14, entity.width.toLong())
    statement.bindLong(15, entity.height.toLong())
    val _tmp_1: String? = Converters.streamsToString(entity.streams)
    if (_tmp_1 == null) {
      statement.bindNull(16)
    } else {
      statement.bindString(16, _tmp_1)
    }
    val currentEpisodeName: String? = entity.currentEpisodeName
    if (currentEpisodeName == null) {
      statement.bindNull(17)
    } else {
      statement.bindString(17, currentEpisodeName)
    }
    val currentEpisodeCount: String? = entity.currentEpisodeCount
    if (currentEpisodeCount == null) {
      statement.bindNull(18)
    } else {
      statement.bindString(18, currentEpisodeCount)
    }
    val totalEpisodeCount: String? = entity.totalEpisodeCount
    if (totalEpisodeCount == null) {
      statement.bindNull(19)
    } else {
      statement.bindString(19, totalEpisodeCount)
    }
    val episodeChannelName: String? = entity.episodeChannelName
    if (episodeChannelName == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, episodeChannelName)
    }
    val providerId: String? = entity.providerId
    if (providerId == null) {
      statement.bindNull(21)
    } else {
      statement.bindString(21, providerId)
    }
    val _tmp_2: String? = Converters.fromStringListToString(entity.tags)
    if (_tmp_2 == null) {
      statement.bindNull(22)
    } else {
      statement.bindString(22, _tmp_2)
    }
    val channelId: String? = entity.channelId
    if (channelId == null) {
      statement.bindNull(23)
    } else {
      statement.bindString(23, channelId)
    }
  }
}
