/*
 * Holds limits on logs per time window, overall and per stack trace.
 */
package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi
import java.util.concurrent.TimeUnit

@InternalApi
data class TinyRateLimitingLoggerConfig(
    private val timeIntervalSeconds: Long = 30L * 60L, // 30 minutes
    val maxLogsPerTimeInterval: Int = 5,
    val maxPerStackTracePerTimeInterval: Int = 2,
) {
    /**
     * With the default, 1800 seconds become 1,800,000 ms.
     */
    val timeIntervalMS = TimeUnit.SECONDS.toMillis(timeIntervalSeconds)
}
