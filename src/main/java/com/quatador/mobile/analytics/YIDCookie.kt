package com.quatador.mobile.analytics

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.performance.PerformanceUtil
import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.data.bcookieprovider.CookieData
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton

/**
 * Service that provides information for interacting with YID cookies.
 */
object YIDCookie {
    private var bCookieProvider: BCookieProvider? = null

    /**
     * Access is synchronized because the value is written from pool threads and read from callers'
     * threads.
     */
    @get:JvmStatic
    @get:Synchronized
    @set:Synchronized
    @set:VisibleForTesting(otherwise = 2)
    var cookieData: CookieData? = null
    /**
     * Callback for [getBcookie]
     */
    interface YSNSnoopyGetCookieCallBack {
        /**
         * Fetched cookie value and error returned by the [getBcookie] call
         * @param cookie  B cookie for the device  or `null` if error has occurred
         * @param error   Error if request fails  or `null` if error does not occur
         */
        fun onCompleted(cookie: String?, error: YSNSnoopyError?)
    }

    /**
     * Fetch Bcookie data.
     * @param callBack callback method to be invoked after fetching the bcookie data. This callback is invoked on a background thread.
     */
    @JvmStatic
    fun fetchCookieData(
        bCookieProvider: BCookieProvider?,
        callBack: YSNSnoopyGetCookieCallBack?
    ) {
        // A null provider fails fast here, before any background work is queued.
        if (bCookieProvider == null) {
            throw IllegalStateException("BCookieProvider cannot be null. Cannot start Snoopy sdk")
        }
        // Stored so later getBcookie calls that find no valid cookie can refetch with the same
        // provider.
        YIDCookie.bCookieProvider = bCookieProvider
        ThreadPoolExecutorSingleton.getInstance().execute {
            val startTime = SystemClock.elapsedRealtime()
            // The cached data is published first so getCachedBcookie can answer before the network
            // refresh completes.
            cookieData = YIDCookie.bCookieProvider?.cachedCookieData
            PerformanceUtil.setExtraCustomParams(
                "getCachedCookieDataInit",
                SystemClock.elapsedRealtime() - startTime
            )
            YIDCookie.bCookieProvider?.refresh { code, sender ->
                Log.d("YIDCookie", "BCookieProvider completion callback")
                // The callback is moved back onto the pool, so callers never run on the provider's
                // completion thread.
                ThreadPoolExecutorSingleton.getInstance().execute {
                    val bcookieValue =
                        if (code == 0) {
                            // Only a successful refresh replaces the cached data; on failure the
                            // older cached data stays and the callback gets a null cookie with the
                            // mapped error.
                            cookieData = sender.cookieData
                            getValidBcookieValue()
                        } else null
                    callBack?.onCompleted(
                        bcookieValue,
                        mapYI13NErrorToYSNSnoopyError(code)
                    )
                }
            }
        }
    }

    /**
     * Get Bcookie data.
     * @param snoopyCallback callback method to be invoked after fetching the bcookie data.
     */
    @JvmStatic
    fun getBcookie(snoopyCallback: YSNSnoopyGetCookieCallBack?) {
        // A null callback does nothing, not even a fetch.
        if (snoopyCallback != null) {
            val bCookieVal = getValidBcookieValue()
            // Missing or expired cookies trigger a refetch, which throws if no provider was ever
            // set by fetchCookieData.
            if (bCookieVal == null)
                fetchCookieData(bCookieProvider, snoopyCallback)
            else
                snoopyCallback.onCompleted(
                    bCookieVal,
                    mapYI13NErrorToYSNSnoopyError(if (cookieData != null) 0 else 4)
                )
        }
    }

    /**
     * Returns the Bcookie for device, or null if it is missing or expired.
     * @return Bcookie value, could be null
     */
    @JvmStatic
    fun getCachedBcookie(): String? {
        return getValidBcookieValue()
    }

    /**
     * Returns the effective ads opt out state for the device.
     * @return true if optedout, false otherwise
     */
    @JvmStatic
    fun getEffectiveAdsOptout(): Boolean {
        // Unknown state (no cookie data) is reported as not opted out.
        return cookieData?.isOptedOut == true
    }

    /**
     * Maps YI13N errors to YSNSnoopyError codes; 0 means no error
     */
    @VisibleForTesting(otherwise = 2)
    fun mapYI13NErrorToYSNSnoopyError(error: Int): YSNSnoopyError? {
        return when (error) {
            0 -> null
            // Code 4 is also used locally to mean no cookie data is cached.
            3, 4 -> YSNSnoopyError.SNOOPY_ERR_BC_INVALID_FORMAT
            5 -> YSNSnoopyError.SNOOPY_ERR_BC_MATCH_NOTFOUND

            else -> YSNSnoopyError.SNOOPY_ERR_UNKNOWN_YI13N_ERROR
        }
    }

    /**
     * Get cached Bcookie data synchronously.
     * @param callBack invoked with the cached Bcookie value, which could be null
     */
    @JvmStatic
    fun getCachedBcookie(callBack: YSNSnoopyGetCookieCallBack?) {
        // Never refreshes; with no cached data the callback gets a null cookie and an invalid
        // format error.
        callBack?.onCompleted(
            getValidBcookieValue(),
            mapYI13NErrorToYSNSnoopyError(if (cookieData != null) 0 else 4)
        )
    }

    private fun getValidBcookieValue(): String? {
        cookieData?.bCookie?.let {
            // Expired cookies count as missing, so callers see null just as when no data exists.
            return if (it.hasExpired()) null else it.value
        }
        return null
    }
}
