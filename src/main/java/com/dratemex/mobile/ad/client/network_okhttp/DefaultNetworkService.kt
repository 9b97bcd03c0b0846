/*
 * Sends HTTP requests through an OkHttp client that is built lazily with the policy's retry
 * interceptor and its read and connect timeouts. GETs run blocking on the caller's thread after a
 * few URL characters are percent-escaped, and they return only the status code. JSON POSTs are
 * enqueued, and the listener gets the body or the error together with the measured latency. Both
 * paths add query parameters and headers, and both wire the cancellation signal to the call before
 * it starts.
 */
package com.dratemex.mobile.ad.client.network_okhttp

import android.content.Context
import android.os.CancellationSignal
import android.util.Log

import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.ad.client.network.NetworkPolicy
import com.dratemex.mobile.ad.client.network.NetworkService
import com.dratemex.mobile.ad.client.network.listener.NetworkListener
import com.dratemex.mobile.ad.client.network.model.NetworkRequest
import com.dratemex.mobile.ad.client.network.model.NetworkStats
import com.yahoo.mobile.client.share.yokhttp.YOkHttp

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

@Suppress("TooGenericExceptionCaught")
open class DefaultNetworkService(context: Context) : NetworkService {
    companion object {
        const val MEDIA_TYPE_JSON = "application/json; charset=utf-8"
        const val REQUEST_TYPE_POST = 1
        const val REQUEST_TYPE_GET = 2
    }

    /**
     * Built once per instance, on the first request, not during construction.
     */
    private val okHttpClient: OkHttpClient by lazy { createOkHttpClient() }

    /**
     * Matches literal text, not a regex, and rescans from the start after each replacement; it
     * terminates here because no replacement contains its own search text.
     */
    private fun replaceAll(regex: String, replacement: String, input: StringBuilder) {
        do {
            val index = input.indexOf(regex)
            if (index >= 0)
                input.replace(index, index + regex.length, replacement)
        } while (index >= 0)
    }

    /**
     * Open so subclasses can supply their own client; each networkPolicy read below constructs a
     * new DefaultNetworkPolicy.
     */
    protected open fun createOkHttpClient(): OkHttpClient {
        Log.d(TAG, "createOkHttpClient")
        val networkInterceptors = mutableListOf<Interceptor>(
            NetworkInterceptor.create(networkPolicy.maxRetries))
        return YOkHttp.create(networkInterceptors)
            .newBuilder().build().newBuilder()
            .readTimeout(networkPolicy.readTimeOutMs, TimeUnit.MILLISECONDS)
            .connectTimeout(networkPolicy.connectTimeOutMs, TimeUnit.MILLISECONDS).build()
    }

    override val networkPolicy: NetworkPolicy
        get() = DefaultNetworkPolicy()

    override fun executeGetSync(networkRequest: NetworkRequest, cancellationSignal: CancellationSignal): Int {
        Log.d(TAG, "Network request $networkRequest")
        // The escaped string built below is the one the request is built from.
        val urlStr = "${networkRequest.url}" // encode url
        // Only these characters are escaped, in this order, and an existing percent sign is left
        // untouched; for example "a b|c" becomes "a%20b%7Cc".
        val encodedUrl = if (urlStr.isNotEmpty()) {
            val outputUrl = StringBuilder(urlStr)
            replaceAll("|", "%7C", outputUrl)
            replaceAll("\"", "%22", outputUrl)
            replaceAll("<", "%3C", outputUrl)
            replaceAll(">", "%3E", outputUrl)
            replaceAll("#", "%23", outputUrl)
            replaceAll("{", "%7B", outputUrl)
            replaceAll("}", "%7D", outputUrl)
            replaceAll("[", "%5B", outputUrl)
            replaceAll("]", "%5D", outputUrl)
            replaceAll(" ", "%20", outputUrl)
            outputUrl.toString()
        } else {
            // An empty URL yields no request, so the call below throws IllegalArgumentException.
            null
        }

        // A string OkHttp cannot parse as an http or https URL also leaves everything null, so it
        // reaches the same exception.
        val urlBuilder = encodedUrl?.toHttpUrlOrNull()?.newBuilder()
        networkRequest.queryParams.entries.forEach { urlBuilder?.addQueryParameter(it.key, it.value) }
        val url = urlBuilder?.build()
        val request = url?.let {
            val requestBuilderEtc = Request.Builder().url(it)
            requestBuilderEtc.get()
        }
        // request is still a Request.Builder here; addHeader appends, so duplicate names are kept.
        networkRequest.headers.entries.forEach {
            request?.addHeader(it.key, it.value)
        }
        val callObj = request?.let { okHttpClient.newCall(it.build()) } ?: throw IllegalArgumentException()
        // Cancelling makes the blocked execute throw, which the catch turns into 0.
        cancellationSignal.setOnCancelListener { callObj.cancel() }
        // use closes the response without reading its body; any exception, including I/O failure
        // or cancellation, returns 0.
        return try {
            callObj.execute().use { response -> response.code }
        } catch (e: Exception) {
            0
        }
    }

    override fun executeJsonPostAsync(networkRequest: NetworkRequest, networkListener: NetworkListener<String>, cancellationSignal: CancellationSignal) {
        Log.d(TAG, "Network post request $networkRequest")
        val networkStats = NetworkStats()
        val urlBuilder = networkRequest.url.toHttpUrlOrNull()?.newBuilder()
        networkRequest.queryParams.entries.forEach { urlBuilder?.addQueryParameter(it.key, it.value) }
        val url = urlBuilder?.build()
        // Reported immediately on the caller's thread with code 0, and latencyMs is still -1.
        if (url == null) {
            networkListener.onError(0, "Invalid url: ${networkRequest.url}", networkStats)
            return
        }
        // A null data posts an empty JSON body.
        val requestBuilder = Request.Builder().url(url)
            .post((networkRequest.data ?: "").toRequestBody(MEDIA_TYPE_JSON.toMediaTypeOrNull()))
        networkRequest.headers.entries.forEach { requestBuilder.addHeader(it.key, it.value) }
        val callObj = okHttpClient.newCall(requestBuilder.build())
        cancellationSignal.setOnCancelListener { callObj.cancel() }
        // Latency spans from just before enqueue to the callback, including queueing time.
        val startTimeMs = System.currentTimeMillis()
        // As with the GET, a failure without a status (I/O error, cancel) is reported as code 0.
        callObj.enqueue(object : Callback {
            // Both callbacks run on OkHttp dispatcher threads, not on the caller's thread.
            override fun onFailure(call: Call, e: IOException) {
                networkStats.latencyMs = System.currentTimeMillis() - startTimeMs
                networkListener.onError(0, e.message ?: "", networkStats)
            }

            override fun onResponse(call: Call, response: Response) {
                networkStats.latencyMs = System.currentTimeMillis() - startTimeMs
                response.use {
                    // The body is read in full even for a non-2xx status; there only the status
                    // message reaches onError.
                    val body = it.body?.string() ?: ""
                    if (it.isSuccessful) {
                        networkListener.onSuccess(it.code, body, networkStats)
                    } else {
                        networkListener.onError(it.code, it.message, networkStats)
                    }
                }
            }
        })
    }
}
