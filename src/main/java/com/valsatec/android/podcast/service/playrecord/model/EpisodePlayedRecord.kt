/*
 * Room entity for one episode's saved playback position. Together the podcast ID and episode ID
 * form the key, so each episode has at most one row. The column-name constants are shared with the
 * DAO's query strings, so renaming one renames it everywhere.
 */
package com.valsatec.android.podcast.service.playrecord.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = EpisodePlayedRecord.TABLE_NAME,
    primaryKeys = [
        EpisodePlayedRecord.COLUMN_PODCAST_ID,
        EpisodePlayedRecord.COLUMN_EPISODE_ID
    ]
)
/**
 * progressMillis and lastUpdateTimeMillis are stored as integers. lastUpdateTimeMillis sets the
 * DAO's newest-first paging order.
 */
data class EpisodePlayedRecord(
    @ColumnInfo(name = COLUMN_PODCAST_ID)
    val podcastId: String,
    @ColumnInfo(name = COLUMN_EPISODE_ID)
    val episodeId: String,
    @ColumnInfo(name = COLUMN_PROGRESS_MILLIS)
    val progressMillis: Long,
    @ColumnInfo(name = COLUMN_LAST_UPDATE_MILLIS)
    val lastUpdateTimeMillis: Long,
) {
    companion object {
        const val TABLE_NAME = "episode_played_records"
        const val COLUMN_PODCAST_ID = "podcast_id"
        const val COLUMN_EPISODE_ID = "episode_id"
        const val COLUMN_PROGRESS_MILLIS = "progress"
        const val COLUMN_LAST_UPDATE_MILLIS = "last_update"

        const val MAX_COUNT = 500

        val EMPTY_RECORD = EpisodePlayedRecord("", "", 0, 0)
    }
}
