/*
 * Runs AsyncTasks on one cached thread pool, shared through the injected singleton, instead of on
 * AsyncTask's default executor.
 */
package com.yahoo.mobile.client.android.yvideosdk

import android.os.AsyncTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class VideoSdkThreadPool @Inject constructor() {

    /**
     * Threads are created on demand and reused when idle, with no fixed limit.
     */
    private val mExecutor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Executes the given task using VideoSdk specific AsyncTask thread pool.
     */
    open fun <T> executeAsyncTask(task: AsyncTask<T, *, *>, vararg params: T) {
        task.executeOnExecutor(mExecutor, *params)
    }
}
