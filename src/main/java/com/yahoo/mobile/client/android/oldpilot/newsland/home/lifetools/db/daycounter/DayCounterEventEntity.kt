/*
 * Defines the Room row for a day counter event. Rows are keyed by their creation timestamp, and
 * the table and column names are constants that the DAO queries reuse. create() builds a new event
 * whose created and last update times are the same current time.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = DayCounterEventEntity.TABLE_NAME,
    primaryKeys = [DayCounterEventEntity.COLUMN_EVENT_CREATED_TIME_MILLIS],
)
data class DayCounterEventEntity(
    @ColumnInfo(name = DayCounterEventEntity.COLUMN_EVENT_TITLE)
    val title: String,
    @ColumnInfo(name = DayCounterEventEntity.COLUMN_EVENT_TIME_MILLIS)
    val eventTimeMillis: Long,
    @ColumnInfo(name = DayCounterEventEntity.COLUMN_EVENT_NOTIFY_ENABLED)
    val notifyEnabled: Boolean,
    @ColumnInfo(name = DayCounterEventEntity.COLUMN_EVENT_CREATED_TIME_MILLIS)
    val createdTimeMillis: Long,
    @ColumnInfo(name = DayCounterEventEntity.COLUMN_EVENT_LAST_UPDATE_MILLIS)
    val lastUpdateMillis: Long,
) {
    companion object {
        const val TABLE_NAME = "day_counter_events"

        const val COLUMN_EVENT_TITLE = "event_title"
        const val COLUMN_EVENT_TIME_MILLIS = "event_time_millis"
        const val COLUMN_EVENT_NOTIFY_ENABLED = "event_notify_enabled"
        const val COLUMN_EVENT_CREATED_TIME_MILLIS = "event_created_time_millis"
        const val COLUMN_EVENT_LAST_UPDATE_MILLIS = "event_last_update_millis"

        const val MAX_COUNT: Int = 50

        /**
         * Called when the clock reads 5000, this returns createdTimeMillis = 5000 and
         * lastUpdateMillis = 5000.
         */
        fun create(title: String, eventTimeMillis: Long, notifyEnabled: Boolean): DayCounterEventEntity {
            val now = System.currentTimeMillis()
            return DayCounterEventEntity(
                title = title,
                eventTimeMillis = eventTimeMillis,
                notifyEnabled = notifyEnabled,
                createdTimeMillis = now,
                lastUpdateMillis = now
            )
        }
    }
}
