/*
 * Routes each NotificationServiceAction to one PlayerNotificationManager kept in this object,
 * which shows a single notification on a fixed channel and id. A show action looks up the player
 * by id in PlayerRepository and creates the manager with its channel on first use. It then sets
 * the small icon and binds the manager to that player. Pause and remove act on the manager only if
 * one exists. Stop detaches the player, hides the notification and drops the manager, so the next
 * show creates a new one.
 */
package com.dratemex.mobile.client.android.player.ui.notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.R

/**
 * Carries out [NotificationServiceAction]s in the app's process: one playback notification, bound
 * to the player the last show action named.
 */
internal object PlayerNotificationService {
    private const val CHANNEL_ID = "vdms_player_channel"
    private const val NOTIFICATION_ID = 0x7d5

    /**
     * Null until the first show action whose player is found, and set back to null by StopService;
     * shared by all actions.
     */
    private var manager: PlayerNotificationManager? = null

    fun dispatch(context: Context, action: NotificationServiceAction) {
        when (action) {
            is NotificationServiceAction.ShowNotification -> {
                // A null id, or an id not in the repository, returns before any manager is created
                // or changed.
                val player = action.playerId?.let { PlayerRepository.INSTANCE.players[it] } ?: return
                // Built with the application context, since the manager outlives the call and
                // stays in this object.
                val notificationManager = manager ?: PlayerNotificationManager.createWithNotificationChannel(
                    context.applicationContext,
                    CHANNEL_ID,
                    R.string.vdms_notification_channel,
                    R.string.vdms_notification_channel_description,
                    NOTIFICATION_ID,
                    DescriptionAdapter
                ).also { manager = it }
                notificationManager.smallIcon = action.smallIconResId
                notificationManager.showNotification(player)
            }
            // With no manager yet, PauseNotification and RemoveNotification do nothing.
            NotificationServiceAction.PauseNotification -> manager?.invalidate()
            NotificationServiceAction.RemoveNotification -> manager?.hideNotification()
            NotificationServiceAction.StopService -> {
                // The player is detached before the notification is hidden and the manager is
                // dropped.
                manager?.showNotification(null)
                manager?.hideNotification()
                manager = null
            }
        }
    }

    /**
     * Only the content title comes from the player, from its current media item; the intent, text
     * and large icon are null.
     */
    private object DescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
        override fun getCurrentContentTitle(player: VDMSPlayer?): String? = player?.currentMediaItem?.title

        override fun createCurrentContentIntent(player: VDMSPlayer?): PendingIntent? = null

        override fun getCurrentContentText(player: VDMSPlayer?): String? = null

        override fun getCurrentLargeIcon(
            player: VDMSPlayer?,
            callback: PlayerNotificationManager.BitmapCallback?
        ): Bitmap? = null
    }
}
