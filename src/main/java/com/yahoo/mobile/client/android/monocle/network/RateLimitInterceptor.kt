package com.yahoo.mobile.client.android.monocle.network

import androidx.annotation.VisibleForTesting

import java.io.IOException

import kotlin.math.pow

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercept rate limit responses and retry with exponential backoff
 */
class RateLimitInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var retryCount = 0
        // Blocks the calling thread while sleeping, so this must run off the main thread.
        var response = chain.proceed(chain.request())
        // Retry with exponential backoff on rate limit
        while (!response.isSuccessful && response.code == 429 && retryCount < RETRY_LIMIT) {
            // The body is closed before retrying so the discarded response does not hold its
            // connection.
            response.close()
            // wait and retry
            Thread.sleep(delayTimeInMills(++retryCount, withRandom = true))
            response = chain.proceed(chain.request())
        }
        // Otherwise just pass the response on
        return response
    }

    companion object {
        private const val RETRY_LIMIT = 3

        // 2 second base gives 1 sec, 2 sec and 4sec for 3 retries
        private const val RETRY_TIME_BASE = 2

        private fun exponentialBackoff(retryCount: Int, withRandom: Boolean): Long {
            // Difference of two randoms gives jitter between -1000 and +1000 ms.
            val randomDelayInMills = (Math.random() * 1000 - Math.random() * 1000).toLong()
            // Count 1 gives 2^0 = 1000 ms, 2 gives 2000 ms, 3 gives 4000 ms; counts of 0 or below
            // also give 1000 ms.
            val backoffInMills =
                RETRY_TIME_BASE.toDouble().pow(retryCount.minus(1).coerceAtLeast(0)).toLong() * 1_000L
            return if (withRandom) {
                backoffInMills + randomDelayInMills
            } else {
                backoffInMills
            }
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun delayTimeInMills(retryCount: Int, withRandom: Boolean): Long {
            return exponentialBackoff(retryCount, withRandom)
        }
    }
}
