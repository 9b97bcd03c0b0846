/*
 * Runnable that, for type 0, turns the provider's cookie data into a header, caches it in
 * MiscUtilsKt and sends it through the producer scope, blocking until sent.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import com.yahoo.data.bcookieprovider.BCookieProvider
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class CookieFetchTask(
    private val type: Int,
    private val cookieProvider: BCookieProvider,
    private val producerScope: ProducerScope<String>
) : Runnable {

    override fun run() {
        if (type == 0) {
            val cookieData = cookieProvider.cookieData
            cookieData?.let {
                MiscUtilsKt.cachedCookieHeader = MiscUtilsKt.getCookieHeader(it)
                producerScope.trySendBlocking(MiscUtilsKt.cachedCookieHeader)
            }
        }

        // Reached on every path, including a type other than 0 or null cookie data, so the
        // producer always ends.
        producerScope.cancel()
    }
}
