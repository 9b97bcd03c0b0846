/*
 * Declares the Room statements for day counter events: insert or overwrite on a key clash, delete
 * by creation time, and list every event with the newest update first. None of them suspend, so
 * DayCounterDbHelper calls them inside withContext(Dispatchers.IO).
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
internal interface DayCounterEventDao {

    @Insert(
        onConflict = OnConflictStrategy.REPLACE
    )
    fun insertEvent(event: DayCounterEventEntity)

    @Query("DELETE FROM day_counter_events WHERE event_created_time_millis = :eventCreatedTimeMillis")
    fun deleteEventById(eventCreatedTimeMillis: Long)

    @Query("SELECT * FROM day_counter_events ORDER BY event_last_update_millis DESC")
    fun getAll(): List<DayCounterEventEntity>

}
