/*
 * Builds an ExoPlayer PlayerNotificationManager for a media session and shows or hides its
 * notification by attaching or detaching a player. The init block makes a MediaControllerCompat
 * from the session token and gives it to DescriptionAdapter, which reads the title, subtitle,
 * content intent and large icon from the controller's current metadata whenever the notification
 * is rebuilt. Large icons load asynchronously through the SDK image loader and are cached for the
 * last requested uri. Both show and hide run setPlayer on the main thread.
 */
package com.valsatec.android.podcast.service.media.server

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.widget.ImageView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.valsatec.android.podcast.core.PCTImageLoader
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.service.R

/**
 * A class managing the notification for the podcast service.
 *
 * It uses [PlayerNotificationManager] internally, bound to the session of a [MediaSessionCompat].
 * Showing and hiding the notification always happens on the main thread.
 */
class NotificationManager(
    context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener
) {

    /**
     * An instance of a [PlayerNotificationManager] adapter that creates the presentation of the
     * notification to display, based on the metadata of the [controller].
     */
    inner class DescriptionAdapter(private val controller: MediaControllerCompat) :
        PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * These two fields form a one-entry cache that getCurrentLargeIcon checks before starting
         * a load.
         */
        var lastIconUri: Uri? = null
        var lastBitmap: Bitmap? = null

        override fun createCurrentContentIntent(player: Player): PendingIntent? =
            controller.sessionActivity

        /**
         * The string template turns a null subtitle into the text "null" rather than passing null
         * on.
         */
        override fun getCurrentContentText(player: Player) =
            "${controller.metadata.description.subtitle}"

        override fun getCurrentContentTitle(player: Player) =
            "${controller.metadata.description.title}"

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            val iconUri = controller.metadata.description.iconUri
            // If the uri is unchanged and a bitmap is already held, it is returned at once. A new
            // uri, or the same uri with no bitmap yet, falls through to start a load and returns
            // null.
            if (lastIconUri == iconUri && lastBitmap != null) {
                return lastBitmap
            }
            // The uri is recorded before the load starts, so later calls compare against the
            // newest request, not the last finished one.
            lastIconUri = iconUri

            // A non-null bitmap is cached and handed to the notification through the callback. A
            // null bitmap only clears the cache and leaves the notification unchanged.
            fun setLargeIcon(iconUri: Uri?, imageView: ImageView?, bitmap: Bitmap?) {
                lastBitmap = bitmap
                bitmap?.let { callback.onBitmap(bitmap) }
            }

            PCTSdk.sConfig.imageLoader.loadImage(
                "$iconUri",
                statusListener = object : PCTImageLoader.StatusListener {
                    override fun onLoadComplete(
                        imageView: ImageView?,
                        bitmap: Bitmap?
                    ) = setLargeIcon(iconUri, imageView, bitmap)

                    // A failed load clears the cached bitmap, so a later call for the same uri
                    // starts another load.
                    override fun onLoadFailed(
                        imageView: ImageView?,
                        e: Throwable?
                    ) = setLargeIcon(iconUri, imageView, null)
                }
            )

            // Null makes the notification appear first without a large icon. The callback supplies
            // the icon once the load finishes.
            return null
        }
    }

    /**
     * The property is assigned once in init, and both show and hide depend on it.
     */
    private val playerNotificationManager: PlayerNotificationManager

    fun hideNotification() {
        // Inside Kotlin's run scope function the Runnable is the receiver. run() therefore
        // executes it inline when already on the main looper, and post(this) queues it otherwise.
        Runnable {
            playerNotificationManager.setPlayer(null)
        }.run {
            if (Looper.myLooper() == Looper.getMainLooper()) run()
            else Handler(Looper.getMainLooper()).post(this)
        }
    }

    /**
     * Attaching a player lets the manager post and update the notification from that player's
     * state.
     */
    fun showNotificationForPlayer(player: Player) {
        Runnable {
            playerNotificationManager.setPlayer(player)
        }.run {
            if (Looper.myLooper() == Looper.getMainLooper()) run()
            else Handler(Looper.getMainLooper()).post(this)
        }
    }

    init {
        // The controller is bound to the same session token, so the adapter reads the metadata the
        // session publishes.
        val controller = MediaControllerCompat(context, sessionToken)

        playerNotificationManager =
            PlayerNotificationManager.Builder(
                context, NOW_PLAYING_NOTIFICATION_ID, NOW_PLAYING_CHANNEL_ID
            )
                .setChannelNameResourceId(R.string.pct_service_notification_channel_name)
                .setMediaDescriptionAdapter(DescriptionAdapter(controller))
                .setNotificationListener(notificationListener)
                .setSmallIconResourceId(PCTSdk.sConfig.resourcesConfig.notificationSmallIconResId)
                .build().apply {

                    setMediaSessionToken(sessionToken)
                    setVisibility(/* VISIBILITY_PUBLIC = */ 1)
                    setSmallIcon(PCTSdk.sConfig.resourcesConfig.notificationSmallIconResId)

                    // Next and previous buttons are hidden, while rewind and fast-forward are
                    // shown.
                    setUseNextAction(false)
                    setUsePreviousAction(false)
                    setUseRewindAction(true)
                    setUseFastForwardAction(true)
                }
    }

}
