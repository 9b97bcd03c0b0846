/*
 * Downloads an image over HTTP on a background thread and decodes it into a Bitmap scaled down
 * toward the target size. All instances share one Retrofit service, backed by OkHttp with a disk
 * cache, which init builds on the first construction. SafeAsyncTask calls
 * doInBackgroundWithException and forwards its result or exception to the callback. Cancellation
 * is checked before the request, after the response and after decoding.
 */
package com.dratemex.mobile.client.android.player.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.dratemex.mobile.client.android.InternalApi

import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

@InternalApi
class GetBitmapTask(
    context: Context, url: String,
    suggestedWidth: Int, suggestedHeight: Int,
    callback: SafeAsyncTask.Callback<Bitmap>
) : SafeAsyncTask<Bitmap>(callback) {

    val imageUrl: String = url
    val targetWidth: Int = suggestedWidth
    val targetHeight: Int = suggestedHeight

    interface ImageDownloadApi {
        @GET
        fun getResponse(@Url url: String): Call<ResponseBody>
    }

    /**
     * Replaces any Cache-Control header the server sent with a one-day max-age, so the shared disk
     * cache can reuse an image fetched within that window.
     */
    private class CacheControlInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            return response.newBuilder()
                .header("Cache-Control", CacheControl.Builder().maxAge(1, TimeUnit.DAYS).build().toString())
                .build()
        }

    }

    companion object {
        private const val PLACEHOLDER_DOMAIN = "https://placeholder.com/"

        /**
         * Volatile so the double-checked initialization in init publishes the fully built service
         * to other threads.
         */
        @JvmField
        @Volatile
        var imageDownloadApi: ImageDownloadApi? = null
    }

    @Throws(IOException::class, MalformedURLException::class, IllegalArgumentException::class, SecurityException::class)
    override fun doInBackgroundWithException(vararg params: Any): Bitmap {
        if (isCancelled) {
            throw CancellationException("Cancelled before request")
        }

        // A relative URL would resolve against the placeholder base, so it is rejected up front.
        require(imageUrl.startsWith("http")) { "URL must be absolute: $imageUrl" }

        val imageDownloadApi: ImageDownloadApi = requireNotNull(GetBitmapTask.imageDownloadApi) { "ImageDownloadApi not initialized" }

        val response = imageDownloadApi.getResponse(imageUrl).execute()

        if (isCancelled) {
            throw CancellationException("Cancelled before request")
        }

        if (!response.isSuccessful) {
            throw IllegalStateException("Failed to resolve resource request")
        }

        val body: ResponseBody = requireNotNull(response.body()) { "Empty body" }
        val bytes: ByteArray = body.bytes()
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This pass only fills outWidth and outHeight, without allocating pixels.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

        options.apply {
            inJustDecodeBounds = false
        }
        val minTargetWidth = targetWidth
        val minTargetHeight = targetHeight
        val actualHeight = options.outHeight
        val actualWidth = options.outWidth
        var inSampleSize = 1

        // For a 1920x1080 source and a 426x240 target, the halves are 960x540. The sample size
        // goes to 2 (960>=426, 540>=240) and then to 4 (480>=426, 270>=240). It stops there
        // because 240<426, which decodes to about 480x270, still no smaller than the target.
        if (actualHeight > minTargetHeight || actualWidth > minTargetWidth) {
            val halfHeight = actualHeight / 2
            val halfWidth = actualWidth / 2

            while (halfHeight / inSampleSize >= minTargetHeight
                && halfWidth / inSampleSize >= minTargetWidth) {
                inSampleSize *= 2
            }
        }

        options.inSampleSize = inSampleSize

        // Returns null when the bytes are not a decodable image, which becomes the exception at
        // the return.
        val bitmap: Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

        // check for cancellation
        if (isCancelled) {
            throw CancellationException("Cancelled before request")
        }

        return bitmap ?: throw IllegalArgumentException("Bitmap decode failed")
    }

    constructor(
        context: Context,
        url: String,
        callback: SafeAsyncTask.Callback<Bitmap>
    ) : this(
        context,
        url,
        426, // width 240 * 16/9 aspect ratio
        240,
        callback
    )

    /**
     * Only the application context's cache directory is used here, so the passed context is not
     * kept by the task.
     */
    init {
        val appContext = context.applicationContext

        if (imageDownloadApi == null) {
            synchronized(GetBitmapTask::class.java) {
                if (imageDownloadApi == null) {
                    val baseDir = appContext.cacheDir
                    val cacheDir = File(baseDir, "image-cache")
                    val cache = Cache(cacheDir, 10L * 1024L * 1024L)
                    val client = OkHttpClient.Builder()
                        .addNetworkInterceptor(CacheControlInterceptor())
                        .cache(cache)
                        .build()
                    imageDownloadApi = Retrofit.Builder().baseUrl(PLACEHOLDER_DOMAIN).client(client).build().create(ImageDownloadApi::class.java)
                }
            }
        }
    }
}
