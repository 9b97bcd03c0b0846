/*
 * Bridges OkHttp's callback-based Call into suspending functions. Each function registers
 * cancellation first, so that cancelling the coroutine cancels the call, then enqueues the call
 * and resumes the continuation from the callback. awaitResult yields the body text, while
 * awaitRawResult yields the open Response. Both turn an unsuccessful status into HttpError and
 * pass I/O failures through unless the coroutine is already cancelled.
 */
package com.yahoo.mobile.client.android.abu.common.network

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

suspend fun Call.awaitResult() = suspendCancellableCoroutine<String> { cont ->
    cont.registerOnCompletion(this)
    enqueue(
        object : Callback {
            // A cancelled call can report here as well; the continuation is already finished then,
            // so it is not resumed.
            override fun onFailure(call: Call, e: IOException) {
                if (cont.isCancelled) {
                    return
                }
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body
                // A missing body is treated like an error status, so a 200 with no body becomes
                // HttpError(200); the response is closed because it is not handed on.
                if (!response.isSuccessful || result == null) {
                    response.close()
                    cont.resumeWithException(HttpError(response.code))
                    return
                }
                // An I/O error while reading the body must reach the caller, not OkHttp's log.
                try {
                    cont.resume(result.string())
                } catch (e: IOException) {
                    cont.resumeWithException(e)
                }
            }
        }
    )
}

suspend fun Call.awaitRawResult() = suspendCancellableCoroutine<Response> { cont ->
    cont.registerOnCompletion(this)
    enqueue(
        object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (cont.isCancelled) {
                    return
                }
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    cont.resumeWithException(HttpError(response.code))
                    return
                }
                // The response is returned open, so the caller owns it and must close it or its
                // body.
                cont.resume(response)
            }
        }
    )
}

private fun CancellableContinuation<*>.registerOnCompletion(call: Call) {
    // Any exception thrown by cancel is swallowed so that the cancellation handler never throws.
    invokeOnCancellation {
        try {
            call.cancel()
        } catch (ex: Throwable) {
        }
    }
}
