/*
 * Turns a callback-style IM response into the result of a suspended coroutine. onResult resumes
 * the continuation with the response, and onError resumes it with the exception that
 * errorConverter builds. Either path then drops the reference, and so does cancellation, through
 * the handler registered when the listener is created.
 */
package com.yahoo.mobile.client.android.tripledots.manager.listener

import com.syvatix.sdk.listener.LTErrorInfo
import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Drops the continuation once it is resumed or cancelled, to reduce the risk of leaking it.
 */
class JuikerPreventLeakOnIMResponseListener<T>(
    private val methodName: String? = null,
    private var continuation: CancellableContinuation<T>?,
    private val errorConverter: (LTErrorInfo) -> Throwable,
) {

    init {
        continuation?.invokeOnCancellation {
            clear()
        }
    }

    fun clear() {
        continuation = null
    }

    fun onError(errorInfo: LTErrorInfo) {
        TDSLog.e("jk_callback", "callback onError(), $methodName() \n error:$errorInfo")
        continuation?.resumeWithException(errorConverter(errorInfo))
        clear()
    }

    fun onResult(response: T) {
        TDSLog.i("jk_callback", "callback onResult(), $methodName() \n response:$response")
        // After clear() the reference is null, so a late or repeated callback is ignored instead
        // of resuming twice.
        continuation?.resume(response)
        clear()
    }
}
