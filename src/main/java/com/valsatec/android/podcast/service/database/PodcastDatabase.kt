/*
 * Declares the Room database that holds one table of episode play records at schema version 1, and
 * exposes the DAO used to read and change those records.
 */
package com.valsatec.android.podcast.service.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.valsatec.android.podcast.service.playrecord.dao.EpisodePlayedRecordsDao
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord

const val DATABASE_VERSION = 1

/**
 * The Podcast Local Database.
 */
@Database(
    entities = [
        EpisodePlayedRecord::class
    ],
    version = DATABASE_VERSION
)
abstract class PodcastDatabase : RoomDatabase() {
    abstract fun episodePlayedRecordsDao(): EpisodePlayedRecordsDao
}
