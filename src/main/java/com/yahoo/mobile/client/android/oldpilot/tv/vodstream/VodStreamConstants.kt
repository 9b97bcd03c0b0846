package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

/**
 * An item counts as visible once at least 90% of it is on screen.
 */
const val VOD_STREAM_ITEM_VISIBILITY_PERCENTAGE_MIN = 0.90f

const val VOD_STREAM_CHALLENGE_VISIBILITY_WATCHED_TIME_THRESHOLD_IN_SECONDS = 3
/**
 * 1300 ms is the largest allowed gap between watch-time readings.
 */
const val VOD_STREAM_CHALLENGE_VIDEO_WATCH_TIME_DIFF_THRESHOLD_IN_MILLIS = 1300L
