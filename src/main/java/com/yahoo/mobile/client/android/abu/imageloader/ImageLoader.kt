/*
 * Gives the app one shared entry point for loading images. The load overloads wrap a source in
 * LoadOptions, and loadWithOptions or preloadWithOptions pass the finished options to the
 * installed LoadStrategy. That strategy must be set through setStrategy before any loading, and
 * setup swaps in new GlobalOptions defaults. clearPending and the memory callbacks forward
 * straight to the strategy, and getImageBitmap turns the callback-based bitmap load into a suspend
 * call.
 */
package com.yahoo.mobile.client.android.abu.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.share.logging.Log
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object ImageLoader {

    private const val TAG = "ImageLoader"
    /**
     * Only setStrategy sets this, and reading it earlier throws; checkIfNotInit turns that into a
     * clearer IllegalStateException on the load paths.
     */
    private lateinit var loadStrategy: LoadStrategy

    /**
     * setup replaces this whole object rather than merging fields into it.
     */
    var defaultOptions = GlobalOptions()

    @JvmStatic
    fun load(url: String?): LoadOptions {
        // A null URL yields empty options rather than an exception.
        return if (url != null) {
            LoadOptions.urlOf(url)
        } else {
            LoadOptions.emptyOf()
        }
    }

    @JvmStatic
    fun load(uri: Uri): LoadOptions {
        return LoadOptions.uriOf(uri)
    }

    @JvmStatic
    fun load(file: File): LoadOptions {
        return LoadOptions.fileOf(file)
    }

    @JvmStatic
    fun load(bytes: ByteArray): LoadOptions {
        return LoadOptions.byteArrayOf(bytes)
    }

    /**
     * Drawable resources don't follow theme changes (e.g. dark mode) well.
     *
     * Recommend to use [load(Drawable)] if possible.
     */
    @JvmStatic
    @Deprecated("do not use because it doesn't do well for dark mode", ReplaceWith("load(ContextCompat.getDrawable(context, drawable))"))
    fun load(@DrawableRes drawable: Int): LoadOptions {
        return LoadOptions.drawableOf(drawable)
    }

    @JvmStatic
    fun load(drawable: Drawable): LoadOptions {
        return LoadOptions.drawableOf(drawable)
    }

    @Throws(IllegalStateException::class)
    private fun checkIfNotInit() {
        if (!::loadStrategy.isInitialized) {
            throw IllegalStateException("ImageLoader SDK must be initialized!")
        }
    }

    @JvmStatic
    fun clearPending(view: ImageView) {
        // Unlike the load paths, this skips checkIfNotInit, so calling it before setStrategy
        // throws the lateinit access error.
        loadStrategy.clearPendingLoad(view)
    }

    @JvmStatic
    fun loadWithOptions(options: LoadOptions) {
        checkIfNotInit()
        loadStrategy.loadImage(options)
    }

    @JvmStatic
    fun preloadWithOptions(options: LoadOptions) {
        checkIfNotInit()
        loadStrategy.preloadImage(options)
    }

    @JvmStatic
    fun setStrategy(strategy: LoadStrategy): ImageLoader {
        // A later call replaces the strategy for all following calls, and returning this lets the
        // calls chain with setup.
        loadStrategy = strategy
        return this
    }

    @JvmStatic
    fun setup(options: GlobalOptions): ImageLoader {
        defaultOptions = options
        return this
    }

    /**
     * Suspend version of getImageBitmap.
     * Internality same with callback version, but we try avoid invoke callback twice
     * to make sure resumeWith is called only once.
     * If resumeWith is called twice, app might crash.
     *
     * @param imageUrl image url
     */
    suspend fun getImageBitmap(context: Context, imageUrl: String): Result<Bitmap?> {
        // Suspends until a listener callback resumes it; the load starts inside the block, so the
        // continuation exists before any callback fires.
        return suspendCancellableCoroutine { continuation ->
            val loadOptions = load(imageUrl)
            loadOptions.bitmap(context, object : LoadOptions.OnResourceLoadListener {
                // There is one flag per call: the first callback to switch it from false to true
                // resumes the coroutine, and any later one only logs, because resuming twice
                // throws.
                val isReturned = AtomicBoolean(false)

                override fun onResourceReady(resource: Bitmap?) {
                    // Once the coroutine is cancelled or finished, the callback result is dropped.
                    if (continuation.isActive) {
                        if (isReturned.compareAndSet(false, true)) {
                            continuation.resume(Result.success(resource))
                        } else {
                            Log.w(TAG, "Duplicate returned by onResourceReady, has resource? ${resource != null}")
                        }
                    }
                }

                override fun onResourceFail(exp: Exception) {
                    if (continuation.isActive) {
                        if (isReturned.compareAndSet(false, true)) {
                            // A failure comes back as Result.failure, so callers check the Result
                            // rather than catching the exception.
                            continuation.resume(Result.failure(exp))
                        } else {
                            Log.w(TAG, "Duplicate returned by onResourceFail", IllegalStateException(exp))
                        }
                    }
                }
            })
        }
    }

    /**
     * Should be called in [Application.onLowMemory()]
     */
    fun onLowMemory(context: Context) {
        // Like clearPending, this forwards to the strategy without checkIfNotInit.
        loadStrategy.onLowMemory(context)
    }

    /**
     * Should be called in [Application.onTrimMemory()]
     */
    fun onTrimMemory(context: Context, level: Int) {
        loadStrategy.onTrimMemory(context, level)
    }
}
