/*
 * Downloads an image over OkHttp asynchronously and hands the decoded Bitmap, or null on failure,
 * to a listener on the Android main thread. loadImage enqueues the call through the Firebase
 * Performance wrapper so it is traced. The callbacks run on an OkHttp worker thread and relay
 * every result through postOnMainThread. loadImageIntoView builds on loadImage to put a rounded
 * drawable into an ImageView.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.annotation.VisibleForTesting
import androidx.core.graphics.drawable.RoundedBitmapDrawable

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal object ImageLoader {

    @JvmStatic
    fun loadImage(client: OkHttpClient, url: String, loaderListener: IAccountImageLoaderListener) {
        // A blank or unparsable URL returns at once without calling the listener, so callers get
        // no completion for it; toHttpUrlOrNull accepts only well-formed http or https URLs.
        if (url.isNullOrBlank() || url.toHttpUrlOrNull() == null) {
            return
        }
        val request: Request = Request.Builder().url(url).build()
        val call: Call = client.newCall(request)
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                postOnMainThread(null, loaderListener)
            }

            override fun onResponse(
                    call: Call,
                    response: Response
            ) {
                // use closes the response and its body once decoding finishes or throws.
                response.use { response ->
                    if (response.isSuccessful) {
                        try {
                            val body = response.body
                            // decodeStream returns null when the bytes are not a decodable image,
                            // so a successful HTTP reply can still reach the listener as null.
                            val bitmap = BitmapFactory.decodeStream(body?.byteStream())
                            postOnMainThread(bitmap, loaderListener)
                        } catch (e: Exception) {
                            postOnMainThread(null, loaderListener)
                            e.message
                        }
                    } else {
                        postOnMainThread(null, loaderListener)
                    }
                }
            }
        })
    }

    @JvmStatic
    fun loadImageIntoView(client: OkHttpClient, context: Context, url: String, imageView: ImageView?) {
        // The view is checked before any request starts, so a null view fails immediately instead
        // of later on the main thread.
        if (imageView == null) {
            throw NullPointerException("ImageView should not be null")
        }
        loadImage(client, url, object : IAccountImageLoaderListener {
            override fun complete(bm: Bitmap?) {
                // A null bitmap clears the view's drawable rather than leaving an earlier image in
                // place.
                val roundedBitmapDrawable: RoundedBitmapDrawable? = if (bm != null) GlobalUtils.BitmapUtils.getRoundedDrawable(context, bm) else null
                imageView.setImageDrawable(roundedBitmapDrawable)
            }
        })
    }

    @VisibleForTesting
    fun postOnMainThread(bitmap: Bitmap?, loaderListener: IAccountImageLoaderListener) {
        // Posting to the main looper lets listeners update views safely from a network callback.
        Handler(Looper.getMainLooper())
                .post({
                    loaderListener.complete(bitmap)
                })
    }

    /**
     * Listener for callbacks after image loading completes. This will be called with `null`
     * if there was an error in loading the image.
     */
    interface IAccountImageLoaderListener {
        fun complete(bm: Bitmap?)
    }
}
