/*
 * Turns millisecond and second durations into display strings for live, video and audio playback.
 * The live and video methods, and the audio remaining-time method, all use one private formatter
 * that gives H:MM:SS when there are hours and MM:SS otherwise. The audio total works from seconds
 * instead and rounds to whole hours or minutes. It then adds a unit label read from resources.
 */
package com.dratemex.mobile.client.android.player.ui.util

import android.content.Context

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.player.ui.R

import java.util.concurrent.TimeUnit

@InternalApi
object TimeFormatUtil {

    /**
     * To calculate the hours, minutes, and seconds from the milliseconds passed in
     *
     * @param timeMillis the time to calculate
     * @return String format of the HH:MM:SS or MM:SS
     */
    private fun formatDuration(timeMillis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(timeMillis)
        // Minutes are counted within the hour. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2
        // minutes and 5 seconds, which reads "1:02:05"; hours are not zero-padded.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis) - hours * 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis) % 60
        var timeStr = ""
        if (hours > 0) {
            timeStr = "$timeStr${hours}:"
        }
        timeStr += String.format("%02d:%02d", minutes, seconds)
        return timeStr
    }

    @JvmStatic
    fun formatLiveTime(currentTimeMillis: Long, maxTimeMillis: Long): String {
        // Nothing is shown when the current time is at the max time
        return if (Math.abs(currentTimeMillis - maxTimeMillis) < 4) {
            ""
        } else {
            // The gap here is at least 4 ms. For example, current 50,000 and max 60,000 give
            // "-00:10".
            val diff = Math.abs(maxTimeMillis - currentTimeMillis)
            "-" + formatDuration(diff)
        }
    }

    @JvmStatic
    fun formatRemainingTimeVideo(timeInMillis: Long, maxTimeMillis: Long): String {
        // Progress that is not positive shows only "00:00" without the total; otherwise the text
        // is "elapsed / total".
        return if (timeInMillis <= 0) {
            "00:00"
        } else {
            formatDuration(timeInMillis) + " / " + formatDuration(maxTimeMillis)
        }
    }

    @JvmStatic
    fun formatRemainingTimeAudio(currentTimeMillis: Long, maxTimeMillis: Long): String {
        // Shows nothing until progress is positive; after that it shows max minus current.
        return if (currentTimeMillis <= 0) {
            ""
        } else {
            "- " + formatDuration(maxTimeMillis - currentTimeMillis)
        }
    }

    @JvmStatic
    fun formatTotalTimeAudio(durationSeconds: Long, context: Context): String {
        var secs = durationSeconds
        val hours = TimeUnit.SECONDS.toHours(secs)
        val minutes = TimeUnit.SECONDS.toMinutes(secs) - hours * 60
        var totalTime: String
        // secs keeps only the seconds within the current minute, so 3,725 s becomes 1 h, 2 min and
        // 5 s.
        secs -= (hours * 60 + minutes) * 60
        if (hours > 0) {
            // Hours round up only when more than 30 minutes are left over: 1 h 31 min gives "2",
            // and 1 h 30 min gives "1".
            totalTime = if (minutes > 30) {
                (hours + 1).toString()
            } else {
                hours.toString()
            }
            totalTime += " ${context.resources.getString(R.string.vdms_total_duration_hours)}"
        } else {
            // Anything under a minute, including zero, reads "1". Otherwise minutes round up past
            // 30 seconds: 4 min 31 s gives "5", and 4 min 30 s gives "4".
            totalTime = if (minutes == 0L) {
                "1"
            } else if (secs > 30) {
                (minutes + 1).toString()
            } else {
                minutes.toString()

            }
            totalTime += " ${context.resources.getString(R.string.vdms_total_duration_mins)}"
        }
        return totalTime
    }
}
