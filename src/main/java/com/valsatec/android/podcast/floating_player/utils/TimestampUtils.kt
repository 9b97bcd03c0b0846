/*
 * Formats millisecond durations as localized strings: a total length in whole minutes, and a
 * remaining time in minutes or, under one minute, in seconds.
 */
package com.valsatec.android.podcast.floating_player.utils

import android.content.Context
import com.valsatec.android.podcast.floating_player.R
import kotlin.math.floor

/**
 * This is used to calculate the description of the player duration.
 */
fun convertDurationToPlayerDescription(context: Context, duration: Long): String {
    // Floors to whole seconds and clamps negatives to 0; 125900 ms gives 125 s, so 2 minutes.
    val totalSeconds = floor(duration / 1E3).toInt().coerceAtLeast(0)
    val totalMinutes = totalSeconds / 60
    return context.getString(R.string.pct_floating_player_duration, totalMinutes)
}

fun convertPlaybackPositionToDescription(
    context: Context,
    duration: Long,
    position: Long
): String {
    val remainingSeconds = floor((duration - position) / 1E3)
        .toInt().coerceAtLeast(0)

    val remainingMinutes = remainingSeconds / 60
    // 45000 ms left gives 0 minutes, so the seconds string shows 45; a position past the duration
    // shows 0 seconds.
    return if (remainingMinutes > 0) {
        context.getString(
            R.string.pct_floating_player_time_remaining_minutes,
            remainingMinutes
        )
    } else {
        context.getString(
            R.string.pct_floating_player_time_remaining_seconds,
            remainingSeconds
        )
    }
}
