/*
 * Turns an OkHttp call into a suspending request that resolves to the response body text, enqueued
 * through the Firebase performance wrapper.
 */
package com.valsatec.android.podcast.core.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

suspend fun Call.awaitResult(): String = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    FirebasePerfOkHttpClient.enqueue(this, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Failures after cancellation are dropped, since the continuation is already finished.
            if (cont.isCancelled) return
            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            val body = response.body
            try {
                if (response.isSuccessful && body != null) {
                    cont.resume(body.string())
                } else {
                    // A non-success status or a missing body becomes HttpError with the code and
                    // any body text.
                    cont.resumeWithException(HttpError(response.code, body?.string()))
                }
            } catch (e: IOException) {
                cont.resumeWithException(e)
            }
        }
    })
}
