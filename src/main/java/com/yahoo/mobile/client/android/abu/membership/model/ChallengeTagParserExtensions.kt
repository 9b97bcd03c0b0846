package com.yahoo.mobile.client.android.abu.membership.model

import com.yahoo.mobile.client.android.abu.membership.ActionType

/**
 * Extract the video watch time out of the challenge tag.
 *
 * @return seconds needed to finish the task, null if it's not a task to watch video or
 * tag doesn't have the data correctly
 */
fun Challenge.getVideoTaskWatchTimeInSeconds(): Long? {
    if (actionType != ActionType.WATCH_VIDEO.value) {
        return null
    }
    // For "a,video-time-30,b" this gives "30"; without the marker the whole tag up to the first
    // comma is tried.
    val durationString = tag.substringAfter("video-time-").substringBefore(",")
    return try {
        durationString.toLong()
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * @return true if the challenge has valid data to invoke a video watch task
 */
fun Challenge.isValidVideoChallenge(): Boolean {
    // A watch time of zero, negative or unparsable counts as not valid.
    return applicability == Applicability.APPLICABLE && (getVideoTaskWatchTimeInSeconds() ?: -1L) > 0L
}
