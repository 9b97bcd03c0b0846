package com.yahoo.mobile.client.android.monocle.network

import android.content.Context

import com.yahoo.mobile.client.android.monocle.util.NetworkUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An [Interceptor] that fails fast when no network is available and sets the User-Agent header,
 * falling back to the client's default one.
 */
class MonocleApiClientInterceptor(
    private val context: Context,
    private val customUserAgent: String?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Checked before the request goes out, so an offline device fails with an IOException
        // instead of waiting on a connection attempt.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw IOException("No Network available!")
        }

        return with(chain) {
            // header() replaces any User-Agent already on the request rather than adding a second
            // one.
            proceed(request().newBuilder()
                .header("User-Agent", customUserAgent ?: MonocleApiClient.getDefaultUserAgent())
                .build())
        }
    }
}
