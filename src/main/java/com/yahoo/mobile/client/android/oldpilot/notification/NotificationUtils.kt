package com.yahoo.mobile.client.android.oldpilot.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi

/**
 * Notification channels and the system's notification settings page for this app.
 */
object NotificationUtils {
    /**
     * The channel of notifications the app posts itself, as NotificationLauncher names it.
     */
    private const val CHANNEL_LOCAL = "channel_local"

    /**
     * Android O and later post notifications only to a channel.
     */
    @JvmStatic
    fun isChannelRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Bundled notifications with a group summary exist from Android N.
     */
    @JvmStatic
    fun isSupportGrouping(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Creates the channel [channelId] once; a second call leaves the existing channel as it is.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun createChannel(context: Context, channelId: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(channelId) != null) {
            return
        }
        val name = if (channelId == CHANNEL_LOCAL) "Reminders" else "Notifications"
        manager.createNotificationChannel(
            NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun createLocalChannel(context: Context) {
        createChannel(context, CHANNEL_LOCAL)
    }

    /**
     * Opens the system page of this app's notification settings.
     */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }
        context.startActivity(intent)
    }
}
