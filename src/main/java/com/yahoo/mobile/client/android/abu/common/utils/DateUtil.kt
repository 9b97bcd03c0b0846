/*
 * Turns durations and timestamps into display strings for the UI. formatElapsedTime splits a count
 * of seconds into hours, minutes and seconds, then picks one of four string templates using the
 * format and type flags. getRelativeDateTimeString measures how long ago a millisecond timestamp
 * was against the system clock and picks a relative phrase. Past 365 days it falls back to a fixed
 * year/month/day date. Every template comes from the given Context, so the wording follows its
 * resources.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.abu.common.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

@StabilityInferred(parameters = 1)
object DateUtil {

    /**
     * FULL always shows the hour field, even when it is zero; SIMPLE drops the hour field unless
     * there is at least one hour.
     */
    const val FORMAT_ELAPSED_FULL = 1
    const val FORMAT_ELAPSED_SIMPLE = 0

    /**
     * Only TYPE_WORD selects the word templates; any other value, not just TYPE_DIGIT, gets the
     * digit ones.
     */
    const val TYPE_WORD = 1
    const val TYPE_DIGIT = 0

    @JvmStatic
    fun formatElapsedTime(
        context: Context,
        elapsedSeconds: Long,
        format: Int,
        type: Int
    ): String {

        var second = elapsedSeconds
        var hour: Long = 0
        var minute: Long = 0

        // Example: 3725 seconds gives hour 1 with 125 seconds left, then minute 2 and second 5. A
        // negative input skips both branches and is shown as seconds only.
        if (second >= 3600) {
            hour = (second / 3600)
            second -= 3600 * hour
        }

        if (second >= 60) {
            minute = (second / 60)
            second -= 60 * minute
        }

        // Any hour count above zero overrides FORMAT_ELAPSED_SIMPLE, so a duration of an hour or
        // more never loses its hour part.
        return if (hour > 0 || format == FORMAT_ELAPSED_FULL) {
            if (type == TYPE_WORD) {
                context.getString(R.string.common_elapsed_time_format_h_m_s, hour, minute, second)
            } else {
                context.getString(R.string.common_elapsed_time_digit_h_m_s, hour, minute, second)
            }
        } else {
            if (type == TYPE_WORD) {
                context.getString(R.string.common_elapsed_time_format_m_s, minute, second)
            } else {
                context.getString(R.string.common_elapsed_time_digit_m_s, minute, second)
            }
        }
    }

    @JvmStatic
    fun getRelativeDateTimeString(context: Context, time: Long): CharSequence {
        // Positive means the time is in the past. A future time gives a negative difference, which
        // is below one minute and lands in the just-now case.
        val nowDiff = System.currentTimeMillis() - time

        return when {
            nowDiff < 1.minutes.inWholeMilliseconds -> context.getString(R.string.common_relative_time_just_now)
            nowDiff < 1.hours.inWholeMilliseconds -> {
                val relativeTime = context.getString(R.string.common_relative_time_in_one_hour)
                // Integer division floors the count, so 150000 ms shows as 2 minutes.
                relativeTime.format(nowDiff / 1.minutes.inWholeMilliseconds)
            }
            nowDiff < 1.days.inWholeMilliseconds -> {
                val relativeTime = context.getString(R.string.common_relative_time_in_one_day)
                relativeTime.format(nowDiff / 1.hours.inWholeMilliseconds)
            }
            nowDiff < 30.days.inWholeMilliseconds -> {
                val relativeTime = context.getString(R.string.common_relative_time_in_one_month)
                relativeTime.format(nowDiff / 1.days.inWholeMilliseconds)
            }
            nowDiff < 365.days.inWholeMilliseconds -> {
                val relativeTime = context.getString(R.string.common_relative_time_in_one_year)
                // Months are counted as 30-day blocks, so 100 days shows as 3.
                relativeTime.format(nowDiff / 30.days.inWholeMilliseconds)
            }
            else -> {
                // A new formatter is built on each call. Locale.US fixes the digits and
                // separators, while the zone follows the device default.
                val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                sdf.timeZone = TimeZone.getDefault()
                sdf.format(Date(time))
            }
        }
    }
}
