/*
 * Singleton that reads the current user's cookies from the MCSCore profile and coordinates cookie
 * refreshes through the host's behavior delegate. refreshCookies runs on the Main dispatcher, so
 * callers that arrive while a refresh is pending await the same deferred and share one delegate
 * request. On success, the registered listeners (such as the token manager) receive the new
 * cookies before the waiting callers do. A failed refresh yields an empty string.
 */
package com.yahoo.mobile.client.android.mcs.network

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.delegate.MCSCookieRefreshListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MCSShoppingCookieManager private constructor() {

    interface OnCookieRefreshedListener {
        fun onCookieRefreshed(cookie: String)
    }

    /**
     * The pending refresh, if any. A completed one is simply replaced on the next call.
     */
    private var deferredCookieRefreshed: CompletableDeferred<String>? = null

    private val cookieRefreshListeners = mutableListOf<OnCookieRefreshedListener>()

    internal fun invokeListeners(cookies: String) {
        cookieRefreshListeners.forEach {
            it.onCookieRefreshed(cookies)
        }
    }

    fun addListener(listener: OnCookieRefreshedListener) {
        cookieRefreshListeners.add(listener)
    }

    /**
     * Gets the current user's cookie
     */
    fun getUserCookies(): String {
        // Returns an empty string when there is no profile or no cookies; the token manager treats
        // that as no signed-in user.
        return MCSCore.userProfileLiveData.value?.cookies ?: ""
    }

    /**
     * Refreshes the users cookies, leveraging the provided [MCSBehaviorDelegate] in [MCSConfig]
     * @returns Refreshed cookie, or empty string if refresh failed
     */
    suspend fun refreshCookies(): String {
        return withContext(Dispatchers.Main) {
            // Joins a refresh already in flight instead of sending a second delegate request.
            // Everything from this check through the assignment below runs on Main without
            // suspending, so two callers cannot both start a refresh.
            deferredCookieRefreshed?.let {
                if (!it.isCompleted) {
                    return@withContext it.await()
                }
            }

            CompletableDeferred<String>().also { deferredRequest ->
                deferredCookieRefreshed = deferredRequest

                // The deferred completes only when the delegate calls back. Until then, every
                // caller awaiting it stays suspended, since await has no timeout.
                MCSCore.config.behaviorDelegate.requestRefreshCookie(object: MCSCookieRefreshListener {
                    override fun onCookieRefreshed(isSuccess: Boolean) {
                        if (isSuccess) {
                            // Listeners run before the deferred completes, so cached tokens are
                            // cleared before awaiting callers resume with the new cookies.
                            getUserCookies().also {
                                invokeListeners(it)
                                deferredRequest.complete(it)
                            }
                        } else {
                            deferredRequest.complete("")
                        }
                    }
                })
            }.await()
        }
    }

    companion object {
        @Volatile
        private var instance: MCSShoppingCookieManager? = null

        /**
         * Creates the single instance lazily, under a lock on the companion object.
         */
        fun getInstance(): MCSShoppingCookieManager {
            return synchronized(MCSShoppingCookieManager) {
                instance ?: MCSShoppingCookieManager().also {
                    instance = it
                }
            }
        }
    }
}
