/*
 * Builds the Notification for the video upload service. Builder starts from defaults taken from
 * string resources, and its setters chain by returning the builder. On Android O and later, build
 * registers a notification channel with minimum importance, private lock-screen visibility and no
 * badge. It then builds a NotificationCompat notification from the stored fields, on that same
 * channel id.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

object TDSVideoNotification {
    class Builder(private val context: Context) {
        /**
         * The notification is posted to whatever channel this id names. Changing the id creates a
         * new channel; it does not rename the old one.
         */
        private var channelId = "tds_video_upload_service"
        private var channelName = string(R.string.tds_notification_text_video_upload_service)
        private var contentTitle = string(R.string.app_name)
        private var contentText = string(R.string.tds_notification_text_video_upload_service)
        /**
         * Stays 0 unless setSmallIcon is called, and is passed to NotificationCompat as it is.
         */
        private var smallIcon: Int = 0
        private var largeIcon: Bitmap? = null
        /**
         * Passed to NotificationCompat.setPriority, which only matters before Android O. From O
         * on, the channel importance decides. 0 equals PRIORITY_DEFAULT.
         */
        private var priority = 0

        fun setSmallIcon(smallIcon: Int): Builder {
            this.smallIcon = smallIcon
            return this
        }

        fun setLargeIcon(largeIcon: Bitmap?): Builder {
            this.largeIcon = largeIcon
            return this
        }

        fun setPriority(priority: Int): Builder {
            this.priority = priority
            return this
        }

        fun setContentTitle(contentTitle: String): Builder {
            this.contentTitle = contentTitle
            return this
        }

        fun setContentText(contentText: String): Builder {
            this.contentText = contentText
            return this
        }

        fun setChannelId(channelId: String): Builder {
            this.channelId = channelId
            return this
        }

        fun setChannelName(channelName: String): Builder {
            this.channelName = channelName
            return this
        }

        fun build(): Notification {
            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists changes nothing except its name, so calling build repeatedly is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel =
                    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN)
                notificationChannel.apply {
                    lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                    setShowBadge(false)
                }
                notificationManager.createNotificationChannel(notificationChannel)
            }

            val builder =
                NotificationCompat.Builder(context.applicationContext, channelId).apply {
                    setSmallIcon(smallIcon)
                    setLargeIcon(largeIcon)
                    // Keeps the notification in place when the user taps it.
                    setAutoCancel(false)
                    setContentTitle(contentTitle)
                    setContentText(contentText)
                    setPriority(priority)
                }

            return builder.build()
        }
    }
}
