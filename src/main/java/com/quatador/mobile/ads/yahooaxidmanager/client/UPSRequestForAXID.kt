/*
 * Requests an identifier from a remote pixel service for one request mode, sending a cookie and
 * the user's consent strings, and reports the outcome to a listener and to analytics. makeRequest
 * logs a request event, then runs each attempt on a single-thread scheduler; the attempt starts a
 * coroutine on the IO dispatcher that calls getAXID. A successful response goes to onResponse,
 * while a non-success status or a non-retryable exception goes through handleError to onError.
 * Host-lookup failures and timeouts are rescheduled using the back-off delays in order. The
 * scheduler is shut down when the request ends either way, so each instance serves one makeRequest
 * call.
 */
package com.quatador.mobile.ads.yahooaxidmanager.client

import com.quatador.mobile.ads.yahooaxidmanager.Analytics
import com.quatador.mobile.ads.yahooaxidmanager.Factory
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.api.UnifiedPixelService
import com.quatador.mobile.ads.yahooaxidmanager.inverted
import com.quatador.mobile.ads.yahooaxidmanager.model.UPSResponse
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError
import com.quatador.mobile.ads.yahooaxidmanager.toBinary
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The consent fields below are read from the constructor values once. retryBackOffMilliSeconds
 * sets both how many retries run and the delay before each, so an empty list means a single
 * attempt with no retries.
 */
open class UPSRequestForAXID(
    val guid: String, val cookie: String,
    val consentRecord: ConsentRecord,
    val upsResponseListener: IUPSResponseListener,
    val yahooAxidRequestMode: YahooAxidRequestMode,
    val retryBackOffMilliSeconds: List<Long>
) {
    /**
     * Retrofit uses this value as the base URL in getAXID, so each request mode goes to its own
     * endpoint, and a mode not listed gets an empty string.
     */
    val apiUrl = when (yahooAxidRequestMode) {
        YahooAxidRequestMode.GAM -> UPS_GAM_AXID_PATH
        YahooAxidRequestMode.TABOOLA -> UPS_TABOOLA_AXID_PATH
        YahooAxidRequestMode.DV360 -> UPS_DV360_AXID_PATH
        YahooAxidRequestMode.YDSP -> UPS_YDSP_AXID_PATH
        else -> ""
    }
    /**
     * These consent values are fixed at construction, and a null IAB, GPP or CCPA string becomes
     * empty. The analytics flags below only test whether each one is non-empty.
     */
    val gdpr: Boolean = consentRecord!!.isGDPR()
    val consentRecordMap: Map<String, String> = consentRecord!!.toMap()
    val gdprConsent: String = consentRecord!!.iab ?: ""
    val gpp: String = consentRecord!!.gpp ?: ""
    /**
     * A missing, empty or non-numeric gppSid maps to -1. The "gppsid" analytics flag uses this
     * value to mean "absent".
     */
    val gppSid = consentRecord!!.gppSid?.toIntOrNull() ?: -1
    val usPrivacy: String = consentRecord.iabCCPA ?: ""
    /**
     * Each attempt sets this from its IO coroutine at the moment it starts, and handleError reads
     * it to compute connection-error latency. It stays -1 until the first attempt runs.
     */
    var requestStartTime: Long = -1L

    /**
     * Each instance has its own scheduler, and it is shut down when a request ends. After that the
     * executor rejects further schedule calls, so makeRequest should run only once per instance.
     */
    val scheduler: ScheduledExecutorService = Factory.instance.singleThreadScheduledExecutor()

    /**
     * onResponse receives the body of a successful response, which may be null. onError receives
     * each failure reported through handleError.
     */
    interface IUPSResponseListener {
        fun onResponse(upsResponse: UPSResponse?)
        fun onError(upsError: UPSError)
    }

    val analytics: Analytics
        get() = Global.instance.analytics

    /**
     * The listener is told first and the event is logged after. Request errors come from the
     * exception path and log latency -1 with WARN. Connection errors come from a non-success HTTP
     * status, log the time since the current attempt began, and use ERROR. A null errorCode is
     * logged as the string "null".
     */
    fun handleError(error: UPSError, errorCode: Int?) {
        upsResponseListener.onError(error)
        val event: Analytics.YahooAxidEvent
        val severity: Severity
        val latency: Long
        when (error.type) {
            UPSError.Type.SERVICE_REQUEST_ERROR -> {
                event = Analytics.YahooAxidEvent.UPS_REQUEST_FAILURE
                latency = -1
                severity = Severity.WARN
            }
            UPSError.Type.SERVICE_CONNECTION_ERROR -> {
                event = Analytics.YahooAxidEvent.UPS_REQUEST_FAILURE
                // requestStartTime is set when each attempt starts, so this latency covers the
                // attempt that received the status.
                latency = Global.instance.now() - requestStartTime
                severity = Severity.ERROR
            }
        }
        analytics.logEvent(
            event.eventName, hashMapOf<String, String?>(
                "http_code" to errorCode.toString(),
                "latency" to latency.toString(),
                "reason" to error.toString(),
                "hashed_guid" to YahooAxidUtils.getHashedGuid(guid),
                "a3c" to (cookie.length > 0).toBinary().toString(),
                "gdpr" to gdpr.toBinary().toString(),
                "tcstr" to (gdprConsent.length > 0).toBinary().toString(),
                "gpp" to (gpp.length > 0).toBinary().toString(),
                "gppsid" to (gppSid != -1).toBinary().toString(),
                "uspstr" to (usPrivacy.length > 0).toBinary().toString(),
                "us_user" to consentRecord!!.isUSUser().toBinary().toString(),
                "ntwk_gam" to (yahooAxidRequestMode == YahooAxidRequestMode.GAM).toBinary().toString(),
                "ntwk_tbla" to (yahooAxidRequestMode == YahooAxidRequestMode.TABOOLA).toBinary().toString(),
                "ntwk_dv360" to (yahooAxidRequestMode == YahooAxidRequestMode.DV360).toBinary().toString(),
                "ntwk_ydsp" to (yahooAxidRequestMode == YahooAxidRequestMode.YDSP).toBinary().toString()
            ), severity
        )
    }

    /**
     * A new OkHttp client and Retrofit service are built on every attempt. The logging interceptor
     * is set to NONE, so the cookie and consent strings are kept out of the log. The method is
     * open so the network call can be overridden.
     */
    open suspend fun getAXID(): Response<UPSResponse> {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(logging)
        val upsService = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
            .create(UnifiedPixelService::class.java)
        // The response format is fixed to "json". gdpr is sent as a Boolean, and gppSid is sent as
        // -1 when absent.
        return upsService.getAXID(cookie, "json", gdpr, gdprConsent, gpp, gppSid, usPrivacy)!!
    }

    /**
     * Returns right after logging and scheduling, and the outcome arrives later through the
     * listener on an IO thread. The counters are atomics because successive coroutines touch them,
     * and attempts counts failed tries so that it indexes the next delay.
     */
    fun makeRequest() {
        var attempts = AtomicInteger(0)
        var success = AtomicBoolean(false)
        analytics.logEvent(
            Analytics.YahooAxidEvent.UPS_AXID_REQUEST.eventName, hashMapOf<String, String?>(
                "hashed_guid" to YahooAxidUtils.getHashedGuid(guid),
                "a3c" to (cookie.isNotEmpty()).toBinary().toString(),
                "gdpr" to gdpr.toBinary().toString(),
                "tcstr" to (gdprConsent.isNotEmpty()).toBinary().toString(),
                "gpp" to (gpp.isNotEmpty()).toBinary().toString(),
                "gppsid" to (gppSid != -1).toBinary().toString(),
                "uspstr" to (usPrivacy.isNotEmpty()).toBinary().toString(),
                "us_user" to consentRecord.isUSUser().toBinary().toString(),
                "ntwk_gam" to (yahooAxidRequestMode == YahooAxidRequestMode.GAM).toBinary().toString(),
                "ntwk_tbla" to (yahooAxidRequestMode == YahooAxidRequestMode.TABOOLA).toBinary().toString(),
                "ntwk_dv360" to (yahooAxidRequestMode == YahooAxidRequestMode.DV360).toBinary().toString(),
                "ntwk_ydsp" to (yahooAxidRequestMode == YahooAxidRequestMode.YDSP).toBinary().toString()
            ), Severity.INFO
        )
        // Receives exceptions rethrown from the attempt coroutine. These are any exception other
        // than a host-lookup failure or timeout, and those two as well once the back-off list is
        // used up. They are reported without an HTTP code, and the scheduler is stopped so no
        // further attempt runs.
        val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, ex: Throwable) {
                handleError(
                    UPSError(
                        UPSError.Type.SERVICE_REQUEST_ERROR,
                        "UPS Request Error",
                        ex
                    ), null
                )
                if (!scheduler.isShutdown) {
                    scheduler.shutdown()
                }
            }
        }

        // Declared lateinit so the runnable can reschedule itself, because a lambda cannot refer
        // to the val it initialises.
        lateinit var retryableAxidRequest: Runnable
        val axidRetryRunnable = Runnable {
            CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                try {
                    // The local copy times this attempt's success event, while the shared field
                    // lets handleError compute latency when the status is not a success.
                    val tempRequestStartTime = Global.instance.now()
                    requestStartTime = tempRequestStartTime
                    val response = getAXID()
                    // Only a 2xx status counts as success. Other statuses are reported as
                    // connection errors and are not retried.
                    if (response.isSuccessful) {
                        analytics.logEvent(
                            Analytics.YahooAxidEvent.UPS_REQUEST_SUCCESS.eventName, hashMapOf<String, String?>(
                                "http_code" to response.code().toString(),
                                "latency" to (Global.instance.now() - tempRequestStartTime).toString(),
                                "axid" to response.body()?.axid.isNullOrEmpty().inverted().toBinary().toString(),
                                "hashed_guid" to YahooAxidUtils.getHashedGuid(guid),
                                "a3c" to (cookie.isNotEmpty()).toBinary().toString(),
                                "gdpr" to gdpr.toBinary().toString(),
                                "tcstr" to (gdprConsent.isNotEmpty()).toBinary().toString(),
                                "gpp" to (gpp.isNotEmpty()).toBinary().toString(),
                                "gppsid" to (gppSid != -1).toBinary().toString(),
                                "uspstr" to (usPrivacy.isNotEmpty()).toBinary().toString(),
                                "us_user" to consentRecord.isUSUser().toBinary().toString(),
                                "ntwk_gam" to (yahooAxidRequestMode == YahooAxidRequestMode.GAM).toBinary().toString(),
                                "ntwk_tbla" to (yahooAxidRequestMode == YahooAxidRequestMode.TABOOLA).toBinary().toString(),
                                "ntwk_dv360" to (yahooAxidRequestMode == YahooAxidRequestMode.DV360).toBinary().toString(),
                                "ntwk_ydsp" to (yahooAxidRequestMode == YahooAxidRequestMode.YDSP).toBinary().toString()
                            ), Severity.INFO
                        )
                        // body() can be null even on a successful response, so the listener must
                        // accept null.
                        upsResponseListener.onResponse(response.body())
                    } else {
                        handleError(
                            UPSError(
                                UPSError.Type.SERVICE_CONNECTION_ERROR,
                                "UPS Connection Error with status code: " + response.code(),
                                IllegalStateException(
                                    "getAXID response was unsuccessful with code " + response.code() + "."
                                ),
                            ), response.code()
                        )
                    }
                    // Both the success and non-success branches reach this point, so the request
                    // ends here, and shutting down lets the single scheduler thread exit.
                    success.compareAndSet(false, true)
                    scheduler.shutdown()
                } catch (t: Exception) {
                    // Network failures are retried with the configured back-off delays until they run out
                    if ((t is UnknownHostException || t is SocketTimeoutException)
                        && attempts.get() < retryBackOffMilliSeconds.size
                    ) {
                        // Example with delays [1000, 2000]: the first timeout has attempts at 0
                        // and schedules attempt two after 1000 ms. The second timeout schedules
                        // attempt three after 2000 ms. A third timeout finds attempts at 2, equal
                        // to the list size, and rethrows. So at most the list size plus one
                        // attempts run.
                        scheduler.schedule(
                            retryableAxidRequest, retryBackOffMilliSeconds[attempts.get()],
                            TimeUnit.MILLISECONDS
                        )
                    } else {
                        throw t
                    }
                }

                // This runs only when the catch did not rethrow, after any retry was scheduled, so
                // the next attempt reads the following delay.
                attempts.incrementAndGet()
            }
        }
        // Assigned before the first schedule call so that the catch block can reschedule the same
        // runnable.
        retryableAxidRequest = axidRetryRunnable

        // The first attempt starts on the scheduler thread with no delay.
        scheduler.schedule(axidRetryRunnable, 0, TimeUnit.SECONDS)
    }

    /**
     * Each per-mode endpoint extends the base path with a numeric segment, and apiUrl picks one of
     * them by request mode.
     */
    companion object {
        val TAG: String = UPSRequestForAXID::class.java.simpleName
        const val UPS_AXID_BASE_PATH = "https://ups.analytics.yahoo.com/ups/"
        const val UPS_GAM_AXID_PATH = "https://ups.analytics.yahoo.com/ups/58784/"
        const val UPS_TABOOLA_AXID_PATH = "https://ups.analytics.yahoo.com/ups/58834/"
        const val UPS_DV360_AXID_PATH = "https://ups.analytics.yahoo.com/ups/58824/"
        const val UPS_YDSP_AXID_PATH = "https://ups.analytics.yahoo.com/ups/58831/"
    }
}
