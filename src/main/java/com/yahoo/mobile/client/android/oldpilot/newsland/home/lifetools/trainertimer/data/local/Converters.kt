/*
 * Lets Room store kotlinx Instant values as epoch-millisecond Longs, dropping any sub-millisecond
 * part; null passes through unchanged both ways.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local

import androidx.room.TypeConverter
import kotlinx.datetime.Instant

class Converters {
    @TypeConverter
    fun fromInstant(instant: Instant?): Long? {
        return instant?.toEpochMilliseconds()
    }

    @TypeConverter
    fun toInstant(epochMillis: Long?): Instant? {
        return epochMillis?.let { Instant.fromEpochMilliseconds(it) }
    }
}
