/*
 * Quarter-step watch thresholds, each value being the lowest percentage that reaches it.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

enum class VideoViewLevel(val value: Long) {
    LEVEL_0(0),
    LEVEL_25(25),
    LEVEL_50(50),
    LEVEL_75(75),
    LEVEL_100(100)
}
