/*
 * Room type converters that turn a nullable Date into epoch milliseconds stored as a Long and
 * back, passing null through unchanged.
 */
package com.yahoo.search.nativesearch.database;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
