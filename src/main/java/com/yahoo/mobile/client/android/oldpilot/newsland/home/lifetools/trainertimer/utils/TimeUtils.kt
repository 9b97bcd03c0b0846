/*
 * Formats dates, durations and clock-style times as display strings, and keeps no state.
 * formatDate reads the system default time zone. The two duration functions split their input into
 * hours, minutes and seconds, then pick a string resource from the given Context according to
 * which of those parts are nonzero. Parts that are zero are left out of the format arguments.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils

import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.R
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object TimeUtils {
    fun formatDate(instant: Instant): String {
        // Converts in the device's current default zone, so the same instant can print as a
        // different calendar day on devices in different zones.
        return instant.toLocalDateTime(TimeZone.currentSystemDefault()).date.run {
            "%04d/%02d/%02d".format(year, monthNumber, dayOfMonth)
        }
    }

    fun formatDuration(context: Context, minutes: Int): String {
        val hours = minutes / 60
        val remainingMin = minutes % 60
        return when {
            // Example: 45 gives minutes_only with 45, 120 gives hours_only with 2, and 135 falls
            // through to hours_minutes with 2 and 15.
            minutes < 60 -> context.getString(R.string.minutes_only, minutes)
            remainingMin == 0 -> context.getString(R.string.hours_only, hours)
            else -> context.getString(R.string.hours_minutes, hours, remainingMin)
        }
    }


    fun formatDurationWithSeconds(context: Context, totalSeconds: Int): String {
        val totalMinutes = totalSeconds / 60
        val remainingSec = totalSeconds % 60
        val remainingMin = totalMinutes % 60
        return when {
            // Example: 3725 seconds gives totalMinutes 62, hours 1, remainingMin 2 and
            // remainingSec 5, so it uses hours_minutes_seconds; 3605 has remainingMin 0 and uses
            // hours_seconds.
            totalMinutes >= 60 -> {
                val hours = totalMinutes / 60
                when {
                    remainingMin == 0 && remainingSec == 0 -> context.getString(
                        R.string.hours_only,
                        hours
                    )

                    remainingSec == 0 -> context.getString(
                        R.string.hours_minutes,
                        hours,
                        remainingMin
                    )

                    remainingMin == 0 -> context.getString(
                        R.string.hours_seconds,
                        hours,
                        remainingSec
                    )

                    else -> context.getString(
                        R.string.hours_minutes_seconds,
                        hours,
                        remainingMin,
                        remainingSec
                    )

                }
            }

            // Below one hour: 45 seconds uses seconds_only, 120 uses minutes_only with 2, and 125
            // uses minutes_seconds with 2 and 5; an input of 0 reaches seconds_only with 0.
            totalMinutes == 0 -> context.getString(R.string.seconds_only, remainingSec)
            remainingSec == 0 -> context.getString(R.string.minutes_only, totalMinutes)
            else -> context.getString(R.string.minutes_seconds, totalMinutes, remainingSec)

        }
    }

    fun formatTime(seconds: Int): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        // Minutes are not wrapped into hours, so 3725 prints as 62:05; the widths are minimums, so
        // three-digit minutes print in full.
        return "%02d:%02d".format(minutes, remainingSeconds)
    }
}
