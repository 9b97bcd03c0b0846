/*
 * Room data-access contract for played-episode records: an observable read of the whole table, a
 * paged read sorted newest first, a table wipe and an upsert.
 */
package com.valsatec.android.podcast.service.playrecord.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord

@Dao
interface EpisodePlayedRecordsDao {

    @Query("SELECT * FROM ${EpisodePlayedRecord.TABLE_NAME}")
    fun getAll(): LiveData<List<EpisodePlayedRecord>>

    @Query("SELECT * FROM ${EpisodePlayedRecord.TABLE_NAME} ORDER BY ${EpisodePlayedRecord.COLUMN_LAST_UPDATE_MILLIS} DESC LIMIT :limit OFFSET :offset")
    fun get(offset: Int, limit: Int): List<EpisodePlayedRecord>

    @Query("DELETE FROM ${EpisodePlayedRecord.TABLE_NAME}")
    fun deleteAll()

    /**
     * REPLACE overwrites any row with the same podcast and episode ID, so saving progress again
     * updates that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecord(record: EpisodePlayedRecord)
}
