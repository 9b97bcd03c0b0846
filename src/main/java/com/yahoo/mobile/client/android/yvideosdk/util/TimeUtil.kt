package com.yahoo.mobile.client.android.yvideosdk.util

import android.os.SystemClock

class TimeUtil {

    fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    companion object {
        private const val HUNDRED_NUMBER = 100

        /**
         * @param currentPlayTime Current play time.
         * @param maxPlayTime Max play time, typically the duration of the video.
         * @return Get current watched percentage of the video
         */
        @JvmStatic
        fun getCurrentWatchedPercentage(currentPlayTime: Long, maxPlayTime: Long): Int {
            if (maxPlayTime == 0L) {
                return 0
            }
            // Rounded to the nearest integer, so 45000 of 60000 gives 75. The result is not
            // clamped, and a play time beyond maxPlayTime gives more than 100.
            return Math.round(currentPlayTime.toDouble() / maxPlayTime.toDouble() * HUNDRED_NUMBER).toInt()
        }
    }
}
