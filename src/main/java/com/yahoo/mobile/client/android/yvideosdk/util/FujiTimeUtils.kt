package com.yahoo.mobile.client.android.yvideosdk.util

import android.content.Context
import com.yahoo.mobile.client.android.yvideosdk.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * This class is used to format date and time.
 */
object FujiTimeUtils {
    private const val A_DAY: Long = 24 * 3600000
    private const val AN_HOUR: Long = 3600000
    private const val A_MINUTE: Long = 60000
    private const val A_SECOND = 1000

    @JvmStatic
    fun getTimeAgoInFujiFormat(timestamp: Long, context: Context): String {
        var time = timestamp

        // Values below 10^12 are treated as seconds. For example, 1500000000 becomes 1500000000000
        // ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000
        }

        val now = System.currentTimeMillis()
        // Future or non-positive timestamps produce an empty string.
        if (time > now || time <= 0) {
            return ""
        }

        val resources = context.resources
        val diff = now - time
        return when {
            diff < A_MINUTE -> resources.getString(R.string.yahoo_videosdk_just_now)

            // Under 50 minutes shows whole minutes, floored. From 50 minutes up to 24 hours shows
            // floored hours, so 90 minutes becomes 1 hour.
            diff < 50 * A_MINUTE -> {
                val minutes = diff / A_MINUTE
                resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes)
            }

            diff < A_DAY -> {
                val hours = diff / AN_HOUR
                resources.getQuantityString(R.plurals.hours, hours.toInt(), hours)
            }

            else -> {
                val postTime = Calendar.getInstance()
                postTime.timeInMillis = time
                // Formats with the default locale and time zone, for example "Mar 05, 2021".
                val format = SimpleDateFormat("MMM dd, yyyy")
                format.format(postTime.time)
            }
        }
    }

    /**
     * Get the time in milliseconds from the date.
     *
     * @param stringDate    a date format string as yyyy-MM-dd'T'HH:mm:ss'Z'
     *
     * return time in milliseconds from 01-01-1970
     */
    @Throws(ParseException::class)
    @JvmStatic
    fun getTimeInMilliSec(stringDate: String): Long {
        // 'Z' is a quoted literal, not a zone, so the parser's time zone is set to UTC explicitly.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val date = sdf.parse(stringDate)
        // Returns 0 if parsing yields no date.
        return date?.time ?: 0
    }
}
