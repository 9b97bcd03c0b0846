/*
 * Loads bitmaps by URL in parallel on AsyncTask's shared thread pool, passes each result or
 * failure to an ImageLoader.Callback, and returns a handle that cancels the load.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.player.ui.util.GetBitmapTask
import com.dratemex.mobile.client.android.player.ui.util.SafeAsyncTask

open class DefaultImageLoader(@JvmField val context: Context): ImageLoader {
    /**
     * Open so that tests can substitute their own task.
     */
    @VisibleForTesting
    open fun getBitmapTask(url: String, callback: SafeAsyncTask.Callback<Bitmap>)
        = GetBitmapTask(context, url, callback)

    override fun loadBitmap(url: String, listener: ImageLoader.Callback): ImageLoader.ImageRequest {
        val bitmapTask = getBitmapTask(url, object: SafeAsyncTask.Callback<Bitmap> {
            override fun onResult(response: Bitmap) {
                listener.onLoadingComplete(url, response)
            }

            override fun onError(e: Throwable) {
                // The listener gets failures wrapped in a RuntimeException, with the original
                // error as its cause.
                listener.onLoadFailed(RuntimeException(e))
            }
        })
        bitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        return object: ImageLoader.ImageRequest {
            override fun cancel() {
                // Passing true lets a load that is already running have its thread interrupted.
                bitmapTask.cancel(true)
            }
        }
    }
}
