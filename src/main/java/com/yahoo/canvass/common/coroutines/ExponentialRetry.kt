package com.yahoo.canvass.common.coroutines

import java.net.UnknownHostException
import kotlin.math.pow
import kotlinx.coroutines.delay

/**
 * Retries the provided suspending block with an exponentially increasing delay between runs.
 *
 * @param retryLimit The number of times to retry
 * @param initialDelaySeconds Initial delay in seconds, which increases exponentially
 * @param noRetry The predicate to check for an exception which should not be retried and return immediately
 */
suspend fun <T> (suspend () -> Result<T>).exponentialRetry(
        retryLimit: Int = 3,
        initialDelaySeconds: Int = 2,
        noRetry: (Throwable) -> Boolean = { it is UnknownHostException }
): Result<T> {
    val base = initialDelaySeconds.toDouble()
    var result: Result<T> = this()
    var retries = 0
    while (true) {
        when {
            result.isSuccess -> return result
            // A failure always carries an exception, so the break never runs; a failure matching
            // noRetry is returned without waiting.
            noRetry(result.exceptionOrNull() ?: break) -> return result
            // retryLimit counts retries after the first run, so the block runs at most retryLimit
            // + 1 times; zero or negative means no retry.
            retries >= retryLimit -> return result
            else -> {
                retries++
                val timeMillis = base.pow(retries).toLong() * 1000
                // With the defaults the waits are 2, 4 and 8 seconds (base to the power of the
                // retry number, times 1000).
                delay(timeMillis)
                result = this()
            }
        }
    }
    return result
}
