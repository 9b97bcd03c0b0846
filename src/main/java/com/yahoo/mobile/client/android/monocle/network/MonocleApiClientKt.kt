/*
 * Wraps Retrofit's asynchronous enqueue so that each request is tracked in
 * MonocleApiRequestRegistry under a random UUID. Its outcome reaches an IMNCApiCallback either as
 * a body or as a status code with a message. Both callbacks first remove the registry entry, so
 * the returned ID can cancel the call only while it is in flight.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.util.Log

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.util.NetworkUtils

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Enqueue the request then pass a [callback][listener] to handle success or failure
 *
 * @param listener a callback to handle onSuccess or onFailure
 */
fun <T> Call<T>.execute(listener: IMNCApiCallback<T>): UUID {
    // The call is registered before enqueue so that the ID exists by the time either callback runs
    // and tries to remove it.
    val requestId = MonocleApiRequestRegistry.createRequestId(this)
    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, error: Throwable) {
            MonocleApiRequestRegistry.removeCompletedRequest(requestId = requestId)
            var errorCode = 0
            var errorMsg = "UnKnownException"
            // The first matching branch wins, so a timeout while offline is reported as -1, not
            // -3. A failure that matches no branch keeps code 0 and UnKnownException.
            when {
                !NetworkUtils.isNetworkAvailable(ContextRegistry.getApplicationContext()) -> {
                    errorCode = -1
                    errorMsg = "NoNetworkConnectionException"
                }
                error.cause is UnknownHostException -> {
                    errorCode = -2
                    errorMsg = "UnknownHostException"
                }
                error.cause is SocketTimeoutException -> {
                    errorCode = -3
                    errorMsg = "SocketTimeoutException"
                }
                // Only the message text is checked here, so any failure whose message contains
                // Canceled maps to -99 unless an earlier branch already matched.
                error.message?.contains("Canceled") == true -> {
                    errorCode = -99
                    errorMsg = "Canceled"
                }
            }
            if (MNCConfigManager.isDebug()) {
                Log.e("[ApiClient]", "error : $error")
            }
            listener.onFailure(statusCode = errorCode, errorMsg = errorMsg)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            MonocleApiRequestRegistry.removeCompletedRequest(requestId = requestId)
            try {
                // Non-2xx responses and null bodies are both turned into exceptions, so the single
                // catch reports them through onFailure with the HTTP code and message. An
                // exception thrown by onSuccess is caught the same way.
                if (!response.isSuccessful) {
                    throw IOException("response is failed")
                }
                response.body()?.let {
                    listener.onSuccess(response = it)
                } ?: run {
                    throw IllegalStateException("response body is null")
                }
            } catch (t: Throwable) {
                if (MNCConfigManager.getInstance().isDebug()) {
                    Log.e("[ApiClient]", "error :$t")
                    t.printStackTrace()
                }
                listener.onFailure(statusCode = response.code(), errorMsg = response.message())
            }
        }
    })
    return requestId
}

/**
 * The same as [Call.execute], in the call-and-callback form the API clients use.
 */
@JvmName("executeCall")
fun <T> execute(call: Call<T>, callback: IMNCApiCallback<T>): UUID = call.execute(callback)
