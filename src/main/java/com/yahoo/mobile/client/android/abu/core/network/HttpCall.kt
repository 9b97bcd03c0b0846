package com.yahoo.mobile.client.android.abu.core.network

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Enqueues the call and suspends until the response body or an error is available.
 */
suspend fun Call.awaitResult(): String = suspendCancellableCoroutine { cont ->
    registerOnCompletion(cont)
    // Callbacks run on an OkHttp thread, and the coroutine resumes through its own dispatcher.
    enqueue(object : Callback {

        override fun onFailure(call: Call, e: IOException) {
            // Cancelling the call triggers onFailure; resuming an already cancelled continuation
            // is skipped here.
            if (cont.isCancelled) return
            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // A non-2xx status or an absent body both become HttpError carrying the status code.
            val body = response.takeIf { it.isSuccessful }?.body
            if (body != null) {
                // An I/O error while reading the body must reach the caller, not OkHttp's log.
                try {
                    cont.resume(body.string())
                } catch (e: IOException) {
                    cont.resumeWithException(e)
                }
            } else {
                response.close()
                cont.resumeWithException(HttpError(response.code))
            }
        }
    })
}

private fun Call.registerOnCompletion(cont: CancellableContinuation<*>) {
    // Coroutine cancellation cancels the HTTP call so it stops consuming network and threads.
    cont.invokeOnCancellation {
        try {
            cancel()
        } catch (ex: Throwable) {
            // Ignore cancel exception
        }
    }
}
