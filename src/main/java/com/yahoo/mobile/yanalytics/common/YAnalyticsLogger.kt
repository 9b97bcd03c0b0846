package com.yahoo.mobile.yanalytics.common

import com.yahoo.mobile.yanalytics.common.event.YAEvent

/**
 * Interface for logging analytics events.
 */
interface YAnalyticsLogger {
    /**
     * Logs the given event.
     *
     * @param event The [YAEvent] to log.
     */
    fun logEvent(event: YAEvent)
}
