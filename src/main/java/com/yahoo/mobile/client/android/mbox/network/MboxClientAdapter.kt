/*
 * Wraps the suspending MboxClient calls so that callers get results through a ResponseListener
 * instead of coroutines. Each request method launches one coroutine in a shared scope, awaits the
 * matching MboxClient call, and passes the response or the thrown error to the listener. cleanUp
 * cancels that scope, which stops requests in flight and makes later launches from this instance
 * do nothing, so it belongs at the end of the owner's lifetime.
 */
package com.yahoo.mobile.client.android.mbox.network

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class MboxClientAdapter {
    /**
     * Only receives exceptions that escape a launched block, such as one thrown from inside
     * onFailed; they are printed, not rethrown.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }
    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so listener callbacks run on the
     * main thread and one failed request does not cancel the others.
     */
    private val coroutineScope = MainScope() + exceptionHandler

    fun cleanUp() {
        coroutineScope.cancel()
    }

    fun getMessages(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String?,
        limit: Int,
        offset: String?,
        callback: ResponseListener
    ) {
        coroutineScope.launch {
            try {
                val response = MboxClient.getMessages(cookie, categories, tags, limit, offset)
                callback.onSucceed(response)
            } catch (exception: CancellationException) {
                // Rethrown so that cancellation by cleanUp ends the coroutine quietly instead of
                // reaching onFailed.
                throw exception
            } catch (exception: Throwable) {
                // Any other error from the request goes to the listener rather than to the
                // exception handler.
                callback.onFailed(exception)
            }
        }
    }

    fun getUnseenMessagesCount(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String?,
        callback: ResponseListener
    ) {
        coroutineScope.launch {
            try {
                val response = MboxClient.getUnseenMessagesCount(cookie, categories, tags)
                callback.onSucceed(response)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Throwable) {
                callback.onFailed(exception)
            }
        }
    }

    fun updateMessageStatus(
        cookie: String,
        messageId: String,
        status: MboxMessageStatus,
        callback: ResponseListener
    ) {
        coroutineScope.launch {
            try {
                val response = MboxClient.updateMessageStatus(cookie, messageId, status)
                callback.onSucceed(response)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Throwable) {
                callback.onFailed(exception)
            }
        }
    }

    fun updateSeenTimestamp(
        cookie: String,
        categories: List<MboxCategory>,
        timestamp: Long,
        callback: ResponseListener
    ) {
        coroutineScope.launch {
            try {
                val response = MboxClient.updateSeenTimestamp(cookie, categories, timestamp)
                callback.onSucceed(response)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Throwable) {
                callback.onFailed(exception)
            }
        }
    }

    /**
     * Exactly one of these is called per request unless the scope is cancelled before the request
     * completes.
     */
    interface ResponseListener {
        fun onSucceed(response: MboxApiResponse)
        fun onFailed(error: Throwable)
    }
}
