/*
 * Turns millisecond playback positions into clock strings for display, and into separate hour,
 * minute and second numbers for accessibility text; every conversion truncates to whole seconds.
 */
package com.yahoo.mobile.client.android.yvideosdk.util

object YTimeTextFormatter {

    @JvmStatic
    fun formatTimeRemaining(currentTimeMillis: Long, maxTimeMillis: Long): String {
        val totalTimeInSeconds = maxTimeMillis.toInt() / 1000
        val currentTimeInSeconds = currentTimeMillis.toInt() / 1000

        return if (currentTimeInSeconds <= 0) {
            "00:00"
        } else {
            formatTime(currentTimeInSeconds) + " / " + formatTime(totalTimeInSeconds)
        }
    }

    /**
     * The three remaining-time helpers split max minus current into parts; for example, 3725
     * seconds left gives "1", "2" and "5".
     */
    fun getTimeRemainingForAccessibilityHours(currentTimeMillis: Long, maxTimeMillis: Long): String {
        val remainingTimeInSeconds = (maxTimeMillis - currentTimeMillis).toInt() / 1000
        return getTimeWatchedForAccessibilityHours(remainingTimeInSeconds)
    }

    fun getTimeRemainingForAccessibilityForMinutes(currentTimeMillis: Long, maxTimeMillis: Long): String {
        val remainingTimeInSeconds = (maxTimeMillis - currentTimeMillis).toInt() / 1000
        return getTimeWatchedForAccessibilityMinutes(remainingTimeInSeconds)
    }

    fun getTimeRemainingForAccessibilityForSeconds(currentTimeMillis: Long, maxTimeMillis: Long): String {
        val remainingTimeInSeconds = (maxTimeMillis - currentTimeMillis).toInt() / 1000
        return getTimeWatchedForAccessibilitySeconds(remainingTimeInSeconds)
    }

    /**
     * Returns an empty string under one hour.
     */
    private fun getTimeWatchedForAccessibilityHours(currentTimeInSeconds: Int): String {
        val hours = currentTimeInSeconds / 60 / 60
        return if (hours > 0) {
            "$hours"
        } else {
            ""
        }
    }

    /**
     * Empty only below one minute: exactly 3600 seconds gives "0", because hours is positive.
     */
    private fun getTimeWatchedForAccessibilityMinutes(currentTimeInSeconds: Int): String {
        val totalMinutes = currentTimeInSeconds / 60
        val remainingMinutes = totalMinutes % 60
        val hours = totalMinutes / 60

        return if (hours > 0 || remainingMinutes > 0) {
            "$remainingMinutes"
        } else {
            ""
        }
    }

    fun getTimeWatchedForAccessibilitySeconds(currentTimeInSeconds: Int): String {
        val remainingSeconds = currentTimeInSeconds % 60
        return "$remainingSeconds"
    }

    /**
     * Hours appear only when non-zero and are not wrapped, so 3725 gives "01:02:05" and 125 gives
     * "02:05".
     */
    fun formatTime(timeInSeconds: Int): String {
        val seconds = timeInSeconds % 60
        var totalMinutes = timeInSeconds / 60
        val minutes = totalMinutes % 60
        val hours = totalMinutes / 60

        return if (hours > 0) {
            "${String.format("%02d", hours)}:${String.format("%02d:%02d", minutes, seconds)}"
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
