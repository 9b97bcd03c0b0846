/*
 * Lets subclasses implement doInBackgroundWithException while this class adapts it to AsyncTask.
 * doInBackground wraps the return value or any thrown Exception in an AsyncTaskResult.
 * onPostExecute, on the main thread, then routes that result to onError or onResult. Cancelling
 * clears the callback, and onPostExecute checks isCancelled, so results arriving after a cancel
 * are dropped.
 */
package com.dratemex.mobile.client.android.player.ui.util

import android.os.AsyncTask

import androidx.annotation.WorkerThread

import com.dratemex.mobile.client.android.InternalApi

/**
 * Base class that provide similiar functionality as {@link android.os.AsyncTask}
 * but ensure callbacks are not invoked after cancel.
 *
 * @param T result type from callback.
 * @param callback callback with responses
 */
@InternalApi
abstract class SafeAsyncTask<T>(callback: Callback<T>) :
    AsyncTask<Any, Void, AsyncTaskResult<T>>() {

    interface Callback<T> {
        fun onResult(response: T)
        fun onError(e: Throwable)
    }

    @Volatile private var callback: Callback<T>? = callback

    public override fun onCancelled() {
        super.onCancelled()
        callback = null
    }

    @WorkerThread
    @Throws(Exception::class)
    abstract fun doInBackgroundWithException(vararg params: Any): T

    /**
     * Only Exception is captured, so an Error thrown by the subclass still propagates.
     */
    public override fun doInBackground(vararg params: Any): AsyncTaskResult<T> {
        return try {
            AsyncTaskResult<T>(doInBackgroundWithException(*params))
        } catch (e: Exception) {
            AsyncTaskResult<T>(e)
        }

    }

    public override fun onPostExecute(asyncTaskResult: AsyncTaskResult<T>) {
        super.onPostExecute(asyncTaskResult)

        if (isCancelled) {
            return
        }

        val error = asyncTaskResult.error

        if (error != null) {
            callback?.onError(error)
        } else {
            val result = asyncTaskResult.result

            // A null result with no error is dropped, and neither callback runs.
            if (result != null) {
                callback?.onResult(result)
            }
        }
    }
}
