/*
 * Maps in-memory history items to database entities, writes them through the TvDatabase dao, and
 * returns the dao's LiveData queries for reading history back. The init block resolves the
 * application context and database once, then runs the corruption check before any method reaches
 * the dao. Each write turns an item into a history row and a video row, plus a channel row when
 * the video has a channel.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import android.content.Context

import androidx.lifecycle.LiveData

import com.yahoo.mobile.client.android.abu.common.utils.checkIfDatabaseCorrupted
import com.yahoo.mobile.client.android.oldpilot.tv.db.TvDatabase
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.ChannelEntity
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoEntity
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.toVideoEntity
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryAndVideo
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.ABUChannel

public class VodHistoryDbHelper(
  ctx: Context,
) {
  private val context: Context

  private val database: TvDatabase

  /**
   * Keeping the application context means the helper never retains an Activity, and the corruption
   * check runs at construction, ahead of every read or write.
   */
  init {
    context = ctx.applicationContext
    database = TvDatabase.getDatabase(context)
    database.checkIfDatabaseCorrupted(context)
  }

  private fun toChannelEntity(channel: ABUChannel): ChannelEntity = ChannelEntity(
      channelId = channel.id,
      name = channel.name,
      dockLogoUrl = channel.dockLogoUrl,
      brandLogo = channel.brandLogo,
      longFormLogo = channel.longFormLogo
      )

  /**
   * The history row is keyed by the video's uuid, so a second write for the same video targets the
   * same id.
   */
  private fun toVodHistoryEntity(item: VodHistoryItem): VodHistoryEntity = VodHistoryEntity(
      id = item.video.uuid,
      viewedTime = item.videoViewTime,
      updatedTime = item.updatedTime
      )

  fun storeVodHistory(items: List<VodHistoryItem>) {
    val historyEntities = mutableListOf<VodHistoryEntity>()
    val videoEntities = mutableListOf<VideoEntity>()
    val channelEntities = mutableListOf<ChannelEntity>()
    // Items without a channel add no channel entity, so three items where one lacks a channel give
    // lists of 3, 3 and 2.
    items.forEach { item->
      historyEntities.add(toVodHistoryEntity(item))
      videoEntities.add(item.video.toVideoEntity())
      item.video.channel?.let { channel->
        channelEntities.add(toChannelEntity(channel))
      }
    }
    this.database.dao.insertVodHistories(historyEntities, videoEntities, channelEntities)
  }

  fun storeVodHistory(item: VodHistoryItem) {
    // Unlike the list overload, a missing channel passes null here rather than an empty list.
    this.database.dao.insertVodHistories(listOf(toVodHistoryEntity(item = item)), listOf(item.video.toVideoEntity()), item.video.channel?.let { listOf(toChannelEntity(it)) })
  }

  fun clearVodHistory() {
    this.database.dao.clearHistory()
  }

  /**
   * Given toVodHistoryEntity, this uuid is the video's uuid.
   */
  fun deleteVodHistory(uuid: String) {
    this.database.dao.deleteHistory(uuid)
  }

  fun getAllHistories(): LiveData<List<VodHistoryAndVideo>> {
    return database.dao.loadAllHistories()
  }

  fun getAllVodHistoryEntities(): LiveData<List<VodHistoryEntity>> {
    return database.dao.loadAllHistoryEntities()
  }

  /**
   * Filtering by provider and limiting to count are done by the dao's query.
   */
  fun getLatestEpisodeHistoryByProviderId(providerIds: List<String>, count: Int): LiveData<List<VodHistoryAndVideo>> {
    return database.dao.loadLatestEpisodeHistoryByProviderId(providerIds, count)
  }

  public data class VodHistoryItem(
    public val video: Video,
    public val videoViewTime: Long,
    public val updatedTime: Long,
  )
}
