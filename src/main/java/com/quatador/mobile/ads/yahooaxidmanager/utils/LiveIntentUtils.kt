package com.quatador.mobile.ads.yahooaxidmanager.utils

/**
 * Backoff delays escalate from 30 to 300 seconds; the rates are fractions of 1, not percents.
 */
object LiveIntentUtils {

    // Default retry backoff times
    val DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS: List<Double> = listOf(30.0, 60.0, 120.0, 300.0)

    // Default LiveIntent control bucket size
    const val DEFAULT_LIVE_INTENT_CONTROL_BUCKET_SIZE = 0.02 // 2%

    // Default LiveIntent early refresh rate
    const val DEFAULT_LIVE_INTENT_EARLY_REFRESH_RATE = 0.95 // 95%
}
