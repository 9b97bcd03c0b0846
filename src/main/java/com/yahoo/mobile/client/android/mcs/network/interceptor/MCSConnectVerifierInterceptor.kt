/*
 * OkHttp interceptor that throws an IOException before proceeding when MCSNetworkUtils reports no
 * network, and rewraps host-resolution and timeout failures with a prefixed message, keeping the
 * original as cause.
 */
package com.yahoo.mobile.client.android.mcs.network.interceptor

import com.yahoo.mobile.client.android.mcs.util.MCSNetworkUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class MCSConnectVerifierInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!MCSNetworkUtils.isNetworkAvailable()) {
            throw IOException("No Network available!")
        }
        try {
            val request = chain.request()
            return chain.proceed(request)
        } catch (e: UnknownHostException) {
            // Both caught types already extend IOException, so callers catching IOException see no
            // change of type.
            throw IOException("Unable to resolve host: ${e.message}", e)
        } catch (e: SocketTimeoutException) {
            throw IOException("Request timeout: ${e.message}", e)
        }
    }
}
