/*
 * Passes each HTTP exchange through the OkHttp chain unchanged and reports every response outside
 * the 2xx range to analytics, together with the current Canvass context id, tags, request URL,
 * status code and status message.
 */
package com.yahoo.canvass.common.network

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class NetworkLoggingInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The rest of the chain runs first, so the check sees the final response; exceptions
        // thrown by proceed propagate without being logged.
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            Analytics.logEvent(
                "canvass_network_failure",
                false,
                Config.EventTrigger.UNCATEGORIZED,
                hashMapOf(
                    "context" to CanvassParamsProvider.canvassParams?.contextId,
                    "tags" to CanvassParamsProvider.tags,
                    "url" to request.url,
                    "error_code" to response.code,
                    "fail_reason" to response.message
                )
            )
        }

        return response
    }
}
