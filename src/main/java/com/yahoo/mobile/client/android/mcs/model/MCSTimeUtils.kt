/*
 * Parses MCS timestamps with a numeric zone offset such as +0800 and checks whether now falls
 * inside a window; each call builds its own formatter.
 */
package com.yahoo.mobile.client.android.mcs.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MCSTimeUtils {
    
    private const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    private val DEFAULT_LOCALE = Locale.getDefault()
    
    /**
     * Checks whether the current time lies between the given start and end times.
     */
    fun isEventAvailable(startTime: String?, endTime: String?): Boolean {
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) return false
        val sdf = SimpleDateFormat(TIME_FORMAT, DEFAULT_LOCALE)
        try {
            val currentDate = Date()
            val startDate = sdf.parse(startTime)
            val endDate = sdf.parse(endTime)
            // Both bounds are exclusive, so a time exactly at start or end gives false.
            return currentDate.after(startDate) && currentDate.before(endDate)
        } catch (e: ParseException) {
            // An unparseable bound also gives false.
            return false
        }
    }

    fun parseDateTimeString(time: String): Date? {
        val sdf = SimpleDateFormat(TIME_FORMAT, DEFAULT_LOCALE)
        // Any parse failure, not only ParseException, yields null.
        return runCatching { sdf.parse(time) }.getOrNull();
    }

}
