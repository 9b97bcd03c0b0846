/*
 * Holds one player session's lifecycle timestamps, dimensions and continuous count, and is
 * parcelable so it can be passed between Android components. Timestamps default to -1, and the ID
 * defaults to a newly generated GUID. Setting timeLoaded also sets timeToLoad, and a breadcrumb
 * tagged with the ID is logged on construction and on each ID change.
 */
package com.dratemex.mobile.client.android.analytics

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.Breadcrumbing
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerSession @JvmOverloads constructor(
    private var _playerSessionId: String = TelemetryUtil.generatePlayerInstanceGUID(),
    var timeRequested: Long = -1L,
    var timeInitialized: Long = -1L,
    var timePrepared: Long = -1L,
    var timeReleased: Long = -1L,
    var _timeLoaded: Long = -1L,
    var timeToLoad: Long = -1L,
    var playerDimensions: PlayerDimensions = PlayerDimensions(-1L, -1L),
    private var _continuousCount: Int = 1
) : Session(), Parcelable, Breadcrumbing {

    @InternalApi
    fun incrementContinuousCount() {
        _continuousCount += 1
    }

    var playerSessionId: String
        get() = _playerSessionId
        set(playerSessionID) {
            _playerSessionId = playerSessionID
            logBreadcrumb()
        }

    var timeLoaded: Long
        get() = _timeLoaded
        set(loadedTime) {
            // Uses timeRequested's current value, so set that first: requested 1000 and loaded
            // 1500 give 500, while an unset -1 with 1500 gives 1501.
            timeToLoad = loadedTime - timeRequested
            _timeLoaded = loadedTime
        }

    @InternalApi
    var continuousCount: Int = 1
        get() = _continuousCount
        /**
         * The getter returns _continuousCount, so only incrementContinuousCount changes this
         * value.
         */
        private set

    @InternalApi
    override val breadcrumbWithTag: BreadcrumbWithTag
        get() = BreadcrumbWithTag("PlayerSession", playerSessionId)

    init {
        logBreadcrumb()
    }

    private fun logBreadcrumb() {
        TinyLoggerBase
            .logBreadcrumbWithTag(breadcrumbWithTag)
    }
}
