/*
 * Records each video uuid's last reported play time and the wall-clock time of that report, and
 * tracks which uuid was updated most recently. Unknown uuids read as 0.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import java.util.concurrent.ConcurrentHashMap

open class VideoPlayTimeRecords {

    private val playTimeMap: MutableMap<String, Long> = ConcurrentHashMap()
    private val updateTimeMap: MutableMap<String, Long> = ConcurrentHashMap()

    private var _lastUpdatedId: String? = null
    val lastUpdatedId: String?
        get() = _lastUpdatedId

    fun getPlayTimeInMillis(uuid: String): Long {
        return playTimeMap[uuid] ?: 0L
    }

    fun getUpdateTimeInMillis(uuid: String): Long {
        return updateTimeMap[uuid] ?: 0L
    }

    /**
     * Each call overwrites the earlier values for the uuid and makes it lastUpdatedId, for example
     * a second report of 5000 ms replaces a first report of 3000 ms.
     */
    open fun onVideoPlayed(
        uuid: String,
        timeInMs: Long
    ) {
        playTimeMap[uuid] = timeInMs
        updateTimeMap[uuid] = System.currentTimeMillis()
        _lastUpdatedId = uuid
    }
}
