/*
 * Turns the callback-based UPS AXID request into a suspending call that returns a Result.
 * Ineligible consent resolves at once with a failure carrying the missing criteria. Eligible
 * consent builds a request through the factory, keeps it in a shared field, and suspends until its
 * listener reports a response or an error. Each eligible call replaces the stored request.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.client.UPSRequestForAXID
import com.quatador.mobile.ads.yahooaxidmanager.exception.YahooAxidException
import com.quatador.mobile.ads.yahooaxidmanager.model.UPSResponse
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class YahooAxidRequester {

    /**
     * This stays uninitialised until the first eligible request, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var upsRequestForAXID : UPSRequestForAXID

    suspend fun requestAxid(
        consentRecord: YahooAxidConsentRecord,
        guid: String,
        a3Cookie: String,
        yahooAxidRequestMode: YahooAxidRequestMode,
    ): Result<String> {
        // The continuation may be resumed only once, because a second resume throws
        // IllegalStateException. No timeout is applied here, so the caller waits until a listener
        // callback fires.
        return suspendCoroutine { continuation ->
            val eligibility = consentRecord.eligibility
            when (eligibility) {
                AxidConsentEligibility.Eligible -> {
                    val upsResponseListener = object : UPSRequestForAXID.IUPSResponseListener {
                        // Make a best effort to resume once. Even if it fails, do not crash the
                        // client app.
                        val isResumed: AtomicBoolean = AtomicBoolean(false)

                        override fun onError(error: UPSError) {
                            Log.e(
                                TAG,
                                "Request got failed for mode: $yahooAxidRequestMode with error: $error"
                            )
                            // The error is wrapped in YahooAxidException, and the repository looks
                            // for the UPSError as that exception's cause.
                            if (isResumed.compareAndSet(false, true)) {
                                continuation.resume(Result.failure(YahooAxidException(error)))
                            }
                        }

                        override fun onResponse(response: UPSResponse?) {
                            Log.d(TAG, "Fetch api response.")
                            val axid: String? = response?.axid
                            Log.d(TAG, "Fetch axid response for mode: $yahooAxidRequestMode")
                            if (isResumed.compareAndSet(false, true)) {
                                // A null response or a null axid still counts as success and
                                // resolves to an empty string.
                                continuation.resume(Result.success(axid ?: ""))
                            }
                        }
                    }
                    // The current retry delays are passed in when the request is built, so later
                    // changes to them affect only later requests.
                    upsRequestForAXID =
                        Factory.instance.upsRequestForAxid(
                            guid,
                            a3Cookie,
                            consentRecord.privacyConsentRecord,
                            upsResponseListener,
                            yahooAxidRequestMode,
                            retryBackOffMilliSeconds,
                        )

                    // The field is assigned before the request starts, so it already holds this
                    // request when a callback arrives.
                    upsRequestForAXID.makeRequest()
                }
                is AxidConsentEligibility.Ineligible -> continuation.resume(
                    Result.failure(IneligibleConsentRecord(eligibility.missingCriteria)),
                )
            }
        }
    }

    @VisibleForTesting
    internal fun getAnalytics(): Analytics = Global.instance.analytics

    internal var retryBackOffMilliSeconds: List<Long> = DEFAULT_AXID_RETRY_BACKOFF_MILLISECONDS

    companion object {
        const val ACOOKIE_USER_AGE_KEY = "userAge"
        const val MINIMUM_GUCE_CONSENT_AGE = 18
        private val TAG = YahooAxidRequester::class.java.simpleName
        /**
         * Five delays that double from 500 to 8000 milliseconds, used as the starting value of
         * retryBackOffMilliSeconds.
         */
        val DEFAULT_AXID_RETRY_BACKOFF_MILLISECONDS: List<Long> =
            listOf(500L, 1000L, 2000L, 4000L, 8000L)
    }
}
