/*
 * Ad request timings in milliseconds; each one defaults to -1 when not given.
 */
package com.dratemex.mobile.ad.client.resolver

data class AdResolutionStats(
        // In milliseconds.
        val networkLatencyMs: Long = -1L,

        // In milliseconds.
        val responseParseTimeMs: Long = -1L
)
