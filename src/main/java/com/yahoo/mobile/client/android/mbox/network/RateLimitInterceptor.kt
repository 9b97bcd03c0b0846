package com.yahoo.mobile.client.android.mbox.network

import androidx.annotation.VisibleForTesting
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.math.pow

/**
 * Retries requests answered with HTTP 429 up to three times, sleeping 1 s, 2 s, then 4 s, each
 * with up to one second of jitter.
 */
class RateLimitInterceptor : Interceptor {

    companion object {
        private const val RETRY_LIMIT: Int = 3
        private const val RETRY_TIME_BASE: Int = 2

        /*
        * 1, 2, 4, 8, ... s, plus a random jitter of up to one second either way
        */
        private fun exponentialBackoff(attempt: Int, withRandom: Boolean): Long {
            // Difference of two uniform values, so jitter lies in roughly -1000 to +1000 ms.
            val random = (Math.random() * 1000L - Math.random() * 1000L).toLong()
            val exponent =
                (attempt - 1).coerceAtLeast(0) // so that first retry would be 1 seconds
            // For attempt 3: 2^(3-1) = 4, times 1000 = 4000 ms.
            val millis =
                RETRY_TIME_BASE.toDouble().pow(exponent.toDouble())
                    .toLong() * 1000 // seconds to millis
            return if (withRandom) millis + random else millis
        }

        // Exposes the exponentialBackoff function for unit tests
        @VisibleForTesting
        fun delayTimeInMills(attempt: Int, withRandom: Boolean): Long {
            return exponentialBackoff(attempt, withRandom)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            var response = chain.proceed(request)
            var retryAttempt = 0
            // retry
            while (!response.isSuccessful && response.code == 429 && retryAttempt < RETRY_LIMIT) {
                retryAttempt++
                response.close()
                // Back off and Retry
                Thread.sleep(delayTimeInMills(retryAttempt, /* withRandom = */ true))
                response = chain.proceed(chain.request())
            }
            // After the last retry the final 429 response is returned as is.
            return response
        } catch (e: SocketTimeoutException) {
            // A timeout becomes a synthetic 408 response instead of an exception, so callers see
            // an HTTP error with the exception text as the body.
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(408) // Create an artificial response so that the error will be handled
                .message("SocketTimeoutException")
                .body(("{" + e + "}").toResponseBody(null))
                .build()
        }
    }
}
