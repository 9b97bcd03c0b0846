/*
 * Turns an epoch-millisecond timestamp into a relative label from string resources, or into a
 * fixed date format for older times.
 */
package com.yahoo.mobile.client.android.mbox.util

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.platform.mobile.messaging.mbox.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.roundToLong

object DateTimeUtils {

    /**
     * The zone is fixed to Asia/Taipei, so dates older than ten days ignore the device time zone.
     */
    private val over10DaysDateFormat = SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("Asia/Taipei")
    }

    fun convertToRelativeTime(time: Long, now: Long = System.currentTimeMillis()): String {
        val diffTime = now - time
        val diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffTime)
        // Each unit is rounded separately from seconds: 3570 s gives diffInMin 60 (59.5 rounds
        // up), so it falls through to diffInHour 1 and reads as one hour ago.
        val diffInMin = (diffInSec.toDouble() / 60).roundToLong()
        val diffInHour = (diffInSec.toDouble() / 3600).roundToLong()
        val diffInDay = (diffInSec.toDouble() / 86400).roundToLong()

        return when {
            // A time in the future gives a negative difference and lands here as "now".
            diffInSec < 60 -> string(R.string.mbox_nc_date_now)
            diffInMin < 60 -> string(R.string.mbox_nc_date_minutes_ago, diffInMin)
            diffInHour < 24 -> string(R.string.mbox_nc_date_hours_ago, diffInHour)
            // 10.4 days rounds to 10 and still uses days; 10.5 rounds to 11 and shows the date.
            diffInDay <= 10 -> string(R.string.mbox_nc_date_days_ago, diffInDay)
            else -> over10DaysDateFormat.format(Date(time))
        }
    }
}
