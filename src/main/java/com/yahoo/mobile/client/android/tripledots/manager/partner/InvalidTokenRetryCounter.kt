/*
 * Counts, per access token, the logins that failed on an invalid token. get returns 0 for a null
 * or unseen token, and reset zeroes only tokens already present.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import java.util.concurrent.ConcurrentHashMap

/**
 * Retry count of login failed by invalid access token, kept per token.
 */
internal object InvalidTokenRetryCounter {

    private val invalidTokenRetryCount: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    fun get(token: String?): Int = token?.let { invalidTokenRetryCount[it] ?: 0 } ?: 0

    fun increase(token: String) {
        // The first increase inserts 1. Later ones retry until replace finds the count unchanged,
        // so two racing increments from 2 end at 4.
        while (true) {
            val originCount = invalidTokenRetryCount.putIfAbsent(token, 1) ?: return
            if (invalidTokenRetryCount.replace(token, originCount, originCount + 1)) return
        }
    }

    fun reset(token: String?) {
        if (token != null && invalidTokenRetryCount[token] != null) {
            invalidTokenRetryCount[token] = 0
        }
    }
}
