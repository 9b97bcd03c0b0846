/*
 * Streams a URL over HTTP with OkHttp as a DownloadSource. open builds a new client with
 * one-minute timeouts and redirects enabled, runs a blocking call, and records the response, body
 * and its length for contentLength and close.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType

import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Download the file from the url
 */
class NetworkDownloadSource(
    private val url: String
) : DownloadSource {
    private var knownContentLength: Long? = null
    private var openingResponse: Response? = null
    private var openingBody: ResponseBody? = null

    private fun createDefaultClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .followSslRedirects(true)
            .followRedirects(true)
            .build()
    }

    /**
     * Fails until open has succeeded; after that it may be -1 when the server sent no length.
     */
    override val contentLength: Long
        get() = knownContentLength ?: error("contentLength is unknown")

    override fun open(): InputStream {
        val client = createDefaultClient()

        val request = Request.Builder().url(url).build()
        val response = client.newCall(request).execute()
        openingResponse = response
        // Any failure after the call returns, including a non-2xx status or missing body, is
        // rethrown as NetworkException carrying the status code; the response is already stored so
        // close can still release it.
        try {
            if (!response.isSuccessful) error("unexpected HTTP status ${response.code}")
            val body = response.body ?: error("body is null")
            openingBody = body
            knownContentLength = body.contentLength()
            return body.byteStream()
        } catch (e: Throwable) {
            throw NetworkException(
                type = NetworkRequestType.DownloadModelFile,
                statusCode = response.code,
                message = e.message
            )
        }
    }

    override fun close() {
        openingBody?.close()
        openingResponse?.close()
    }
}
