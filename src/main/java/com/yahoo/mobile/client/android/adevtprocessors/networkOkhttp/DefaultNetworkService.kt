/*
 * Runs HTTP GET requests synchronously with OkHttp and returns the status code. executeGetSync
 * percent-encodes a few URL characters, parses the URL, adds query parameters and headers, then
 * runs the call through FirebasePerfOkHttpClient on a client created once from networkPolicy. The
 * CancellationSignal cancels the running call, and any exception during execution yields 0.
 */
package com.yahoo.mobile.client.android.adevtprocessors.networkOkhttp

import com.dratemex.mobile.ad.client.network_okhttp.NetworkInterceptor
import android.content.Context
import android.os.CancellationSignal
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.network.NetworkPolicy
import com.yahoo.mobile.client.android.adevtprocessors.network.NetworkService
import com.yahoo.mobile.client.android.adevtprocessors.network.model.NetworkRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

@InternalApi
open class DefaultNetworkService constructor(private val context: Context) : NetworkService {

    companion object {
        const val REQUEST_TYPE_POST = 1
        const val REQUEST_TYPE_GET = 2

        const val MEDIA_TYPE_JSON = "application/json; charset=utf-8"
    }

    /**
     * Created on first use, so a subclass's createOkHttpClient and networkPolicy apply; every
     * later call shares this client.
     */
    private val okHttpClient: OkHttpClient  by lazy {
        createOkHttpClient()
    }

    private fun prepareRequestBuilder(networkRequest: NetworkRequest, requestType: Int): Request.Builder? {
        var builder: Request.Builder? = null
        // An unparsable URL leaves httpBuilder null, so every later step is skipped and null is
        // returned.
        val httpBuilder = selectiveEncode(networkRequest.url).toHttpUrlOrNull()?.newBuilder()
        networkRequest.queryParams.entries.forEach { (key, value) ->
            httpBuilder?.addQueryParameter(key, value)
        }
        httpBuilder?.build()?.let { builder = Request.Builder().url(it) }

        when (requestType) {
            REQUEST_TYPE_POST -> {
                // Without data the builder keeps OkHttp's default GET method.
                if (networkRequest.data != null && builder != null) {
                    builder?.post(networkRequest.data.toRequestBody(MEDIA_TYPE_JSON.toMediaTypeOrNull()))
                }
            }
            REQUEST_TYPE_GET -> {
                builder?.get()
            }
        }
        networkRequest.headers.entries.forEach { (name, value) ->
            builder?.addHeader(name, value)
        }
        return builder
    }

    // Replaces every occurrence of search in the buffer; a null replacement removes it.
    private fun replace(search: String?, replace: String?, s: StringBuilder?): StringBuilder? {
        if (s == null || search == null) {
            return s
        }
        var index: Int
        do {
            // Rescans from index 0 after each replacement, so search must be non-empty and replace
            // must not contain it, or the loop never ends.
            index = s.indexOf(search)
            if (index >= 0) {
                s.replace(index, index + search.length, replace ?: "")
            }
        } while (index >= 0)
        return s
    }

    // Percent-encodes a fixed set of characters that are unsafe in URLs.
    private fun selectiveEncode(url: String): String {
        if (url.isNotEmpty()) {
            val builder = StringBuilder(url)

            // Example: "a b|c" becomes "a%20b%7Cc"; '%' is not encoded, so existing escapes pass
            // through unchanged.
            replace("|", "%7C", builder)
            replace("\"", "%22", builder)
            replace("<", "%3C", builder)
            replace(">", "%3E", builder)
            replace("#", "%23", builder)
            replace("{", "%7B", builder)
            replace("}", "%7D", builder)
            replace("[", "%5B", builder)
            replace("]", "%5D", builder)
            replace(" ", "%20", builder)
            return builder.toString()
        }
        return url
    }

    /**
     * Adds the retry interceptor with maxRetries, then rebuilds to set both timeouts in
     * milliseconds, 3000 each under the default policy.
     */
    open fun createOkHttpClient(): OkHttpClient = OkHttpClient()
            .newBuilder()
            .addInterceptor(NetworkInterceptor.create(networkPolicy.maxRetries))
            .build()
            .newBuilder()
            .readTimeout(networkPolicy.readTimeOutMs, TimeUnit.MILLISECONDS)
            .connectTimeout(networkPolicy.connectTimeOutMs, TimeUnit.MILLISECONDS)
            .build()

    override fun executeGetSync(networkRequest: NetworkRequest, cancellationSignal: CancellationSignal): Int {
        // A null builder means the URL did not parse; that case is thrown rather than reported as
        // 0.
        val builder = prepareRequestBuilder(networkRequest, REQUEST_TYPE_GET) ?: throw IllegalArgumentException()
        okHttpClient.newCall(builder.build()).let { call ->
            cancellationSignal.setOnCancelListener { call.cancel() }
            try {
                // use closes the response after its code is read.
                FirebasePerfOkHttpClient.execute(call).use {
                    return it.code
                }
            } catch (exception: Exception) {
                // Any failure is reported as status 0.
            }
        }
        return 0
    }

    /**
     * A new DefaultNetworkPolicy is made on every read.
     */
    override val networkPolicy: NetworkPolicy
        get() = DefaultNetworkPolicy()
}
