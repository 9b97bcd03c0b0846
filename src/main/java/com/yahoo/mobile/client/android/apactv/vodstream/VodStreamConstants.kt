/*
 * Top-level compile-time thresholds for the VOD stream: a Float ratio, a millisecond difference
 * and a seconds count.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

const val VOD_STREAM_ITEM_VISIBILITY_PERCENTAGE_MIN = 0.9F

const val VOD_STREAM_CHALLENGE_VIDEO_WATCH_TIME_DIFF_THRESHOLD_IN_MILLIS = 1300L

const val VOD_STREAM_CHALLENGE_VISIBILITY_WATCHED_TIME_THRESHOLD_IN_SECONDS = 3
