/*
 * Accumulates per-video watch time from successive playback positions reported in milliseconds,
 * exposing the total in whole seconds and the id last updated.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records

class VideoTimeRecords {

    private val playTimeMap = mutableMapOf<String, Long>()
    private val watchTimeMap = mutableMapOf<String, Long>()

    var lastUpdatedId: String? = null
        private set

    fun getVideoWatchTimeInSecond(uuid: String): Long? {
        return watchTimeMap[uuid]?.let { watchTime ->
            watchTime / 1000
        }
    }

    fun onVideoPlayed(uuid: String, timeInMs: Long) {
        val lastPlayTime = playTimeMap[uuid] ?: 0L
        playTimeMap[uuid] = timeInMs
        val deltaTime = timeInMs - lastPlayTime

        // Only small forward steps count: positions 500 then 1400 add 900 ms, while a 5000 ms jump
        // or a backward seek adds nothing.
        if (deltaTime in 1 until 1300) {
            val lastWatchTime = watchTimeMap[uuid] ?: 0L
            watchTimeMap[uuid] = lastWatchTime + deltaTime
        }

        lastUpdatedId = uuid
    }
}
