/*
 * Caches the shopping MAPI token for the current user's cookies. It fetches a new token through
 * mapiService when the cache is empty, invalid, older than 24 hours or a refresh is forced. At
 * construction it registers with the cookie manager, so any cookie refresh drops the cached token.
 * A fetched token is kept only if the user's cookies did not change while the request was in
 * flight.
 */
package com.yahoo.mobile.client.android.mcs.network

import com.yahoo.mobile.client.android.mcs.model.ShpToken
import com.yahoo.mobile.client.share.logging.Log

class MCSShoppingTokenManager private constructor(
    private val cookieManager: MCSShoppingCookieManager
) {

    private var cachedToken: ShpToken? = null
    private var lastGeneratedTime: Long = 0L
    /**
     * 86,400,000 ms, compared with the difference of two millisecond timestamps.
     */
    private val tokenCacheThreshold = 24 * 60 * 60 * 1000

    init {
        cookieManager.addListener(object : MCSShoppingCookieManager.OnCookieRefreshedListener {
            override fun onCookieRefreshed(cookie: String) {
                clearCachedToken()
            }
        })
    }

    private fun clearCachedToken() {
        cachedToken = null
    }

    /**
     * Verifies if the token was generated within the last 24 hours
     */
    private fun isTokenGeneratedIn24Hr(): Boolean {
        val currentTime = System.currentTimeMillis()
        // lastGeneratedTime starts at 0, so before the first fetch the difference is huge and this
        // returns false. Clearing the token does not reset the time, but a null cachedToken
        // already prevents reuse.
        return currentTime - lastGeneratedTime < tokenCacheThreshold
    }

    private fun updateCachedToken(token: ShpToken) {
        this.cachedToken = token
        lastGeneratedTime = System.currentTimeMillis()
    }

    suspend fun fetchTokenWithCookie(cookie: String): ShpToken? {
        return try {
            val token = MCSApiClient.mapiService.getToken(
                cookie = cookie
            )
            // The cookies may have changed during the request, for example after a refresh or
            // sign-out. A token fetched for stale cookies is dropped and null is returned.
            if (cookie == cookieManager.getUserCookies()) {
                // A null response makes !! throw, and the catch below then clears the cache and
                // returns null.
                updateCachedToken(token!!)
                token
            } else {
                clearCachedToken()
                null
            }
        } catch (exception: Exception) {
            // Any failure, including network errors, is logged, clears the cache and yields null
            // rather than propagating.
            Log.e("MCSShoppingTokenManager", Log.getStackTraceString(exception))
            clearCachedToken()
            null
        }
    }

    /**
     * Fetches the current user's MAPI token
     * @param forceUpdate Disregards cached values and fetches a new token
     * @return Returns the cached token or fetches a new token from MAPI if existing token is not
     *         valid.
     *         Returns null if fetching token from MAPI failed.
     */
    suspend fun getShoppingToken(forceUpdate: Boolean = false) : ShpToken? {
        val cookie = cookieManager.getUserCookies()
        // Empty cookies mean no signed-in user, so any cached token is discarded.
        if (cookie.isEmpty()) {
            clearCachedToken()
            return null
        } else if (!forceUpdate &&
            cachedToken != null &&
            cachedToken?.isValid() == true &&
            isTokenGeneratedIn24Hr()) {
            return cachedToken
        }

        return fetchTokenWithCookie(cookie)
    }

    companion object {
        @Volatile
        private var instance: MCSShoppingTokenManager? = null

        /**
         * The cookieManager argument matters only on the first call; later calls return the
         * existing instance whatever is passed.
         */
        fun getInstance(cookieManager: MCSShoppingCookieManager): MCSShoppingTokenManager {
            return synchronized(MCSShoppingTokenManager) {
                instance ?: MCSShoppingTokenManager(cookieManager).also {
                    instance = it
                }
            }
        }
    }
}
