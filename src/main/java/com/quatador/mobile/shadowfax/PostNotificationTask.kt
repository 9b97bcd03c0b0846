package com.quatador.mobile.shadowfax

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.net.URL

/**
 * Loads the notification's large icon from its URL and gives it to the callback (null when the
 * URL is empty or the image can't be had), so the notification is posted either way.
 */
class PostNotificationTask(
    private val imageUrl: String,
    private val callback: NotifyTaskRunner.PostNotification<Bitmap>
) : Runnable {
    override fun run() {
        var bitmap: Bitmap? = null
        if (imageUrl.isNotEmpty()) {
            try {
                URL(imageUrl).openStream().use { bitmap = BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Log.e("PostNotificationTask", "icon download failed: $e")
            }
        }
        callback.onReady(bitmap)
    }
}
