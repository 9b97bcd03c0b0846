package com.quatador.mobile.ads.sponsoredmoments.utils

import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Refresh callback of MiscUtilsKt.getCookieFlow: off the provider's thread, a successful refresh
 * stores the cookie header and sends it to the flow; the flow is closed on every path.
 */
class CookieFlowCallback(private val producerScope: ProducerScope<String>) : BCookieProvider.CompletionCallback {

    override fun onCompleted(resultCode: Int, provider: BCookieProvider) {
        ThreadPoolExecutorSingleton.getInstance().execute {
            if (resultCode == 0) {
                provider.cookieData?.let {
                    MiscUtilsKt.cookieHeader = MiscUtilsKt.getCookieHeader(it)
                    producerScope.trySendBlocking(MiscUtilsKt.cookieHeader)
                }
            }
            producerScope.cancel()
        }
    }
}
