package com.quatador.mobile.platform.phoenix.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Posts the account notifications (sign-in requests) on the library's notification channel.
 */
object PhoenixNotificationHelper {

    @JvmStatic
    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
            val channel = NotificationChannel(GlobalConstants.NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.phoenix_account_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH)
            channel.description = context.getString(R.string.phoenix_account_notification_channel_description)
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * Posts the notification under the given id, with the account's image as large icon once it
     * has loaded (at once when there is none or it cannot be loaded).
     */
    @JvmStatic
    fun showAccountAuthNotification(context: Context, notificationId: Int, imageUri: String?, builder: NotificationCompat.Builder) {
        val appContext = context.applicationContext
        createNotificationChannel(appContext)
        val client = AccountNetworkAPI.getInstance(appContext).okHttpClient
        if (imageUri.isNullOrBlank() || client == null) {
            notify(appContext, notificationId, builder)
            return
        }
        ImageLoader.loadImage(client, imageUri, object : ImageLoader.IAccountImageLoaderListener {
            override fun complete(bm: Bitmap?) {
                bm?.let { builder.setLargeIcon(it) }
                notify(appContext, notificationId, builder)
            }
        })
    }

    private fun notify(context: Context, notificationId: Int, builder: NotificationCompat.Builder) {
        try {
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            // The app may not hold the notification permission.
            AnalyticsTracker.getInstance().logMessageEvent("phnx_notification_not_shown", e.message)
        }
    }
}
