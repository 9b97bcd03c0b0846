/*
 * Helpers for notification channels and posting notifications. getNotificationBuilder fills in
 * defaults, the app's push icon and launcher bitmap when none are given, adds an expanded inbox
 * style when extra text is present and sets the default notification sound on request.
 * postNotification builds with it and posts under the given id, and
 * postNotificationWithDefaultIcon passes 0 and null to get the defaults. On Android O and later
 * the platform needs the channel to exist, so createNotificationChannel should run before posting
 * to it.
 */
package com.yahoo.mobile.client.android.apactv.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.yahoo.mobile.client.android.apactv.R;

public class NotificationUtil {
    /**
     * Always returns false.
     */
    public static boolean shouldNotPostMultipleNotifications() {
        return false;
    }

    public static void createNotificationChannel(Context context,
                                                 String channelId, String channelName, int importance) {
        // Channels do not exist below API 26, so it returns without touching the notification
        // manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static NotificationCompat.Builder getNotificationBuilder(
            Context context,
            String channelId,
            String contentTitle,
            String contentText,
            @Nullable String extraInfo,
            @DrawableRes int drawableRes,
            @Nullable Bitmap bitmap,
            PendingIntent pendingIntent,
            boolean withSound) {

        // 0 means no icon was supplied, since it is not a valid resource id.
        int iconValue = drawableRes == 0 ? R.drawable.app_push_notification_icon : drawableRes;
        // The launcher bitmap is decoded again on every call that passes no bitmap.
        Bitmap bitmapValue = bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher): bitmap;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setChannelId(channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(iconValue)
                .setLargeIcon(bitmapValue)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Null or empty extra text keeps the plain layout; otherwise the expanded view lists the
        // title, the content text and the extra line.
        if (!TextUtils.isEmpty(extraInfo)) {
            notificationBuilder.setStyle(new NotificationCompat.InboxStyle()
                    .setBigContentTitle(contentTitle)
                    .addLine(contentText)
                    .addLine(extraInfo));
        }

        // Without this the builder carries no sound; on Android O and later the channel's settings
        // decide the sound.
        if (withSound) {
            // With sound or vibration
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        return notificationBuilder;
    }

    public static void postNotification(
            Context context,
            int notificationId,
            String channelId,
            String contentTitle,
            String contentText,
            String extraInfo,
            @DrawableRes int drawableRes,
            Bitmap bitmap,
            PendingIntent pendingIntent,
            boolean withSound) {

        // Build the notification
        NotificationCompat.Builder builder = getNotificationBuilder(
                context, channelId, contentTitle, contentText, extraInfo, drawableRes, bitmap, pendingIntent, withSound);

        // Posting under an id that is already shown replaces that notification.
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    public static void postNotificationWithDefaultIcon(
            Context context,
            int notificationId,
            String channelId,
            String contentTitle,
            String contentText,
            String extraInfo,
            PendingIntent pendingIntent,
            boolean withSound) {
        // Use default icon
        postNotification(context, notificationId, channelId, contentTitle, contentText, extraInfo, 0, null, pendingIntent, withSound);
    }
}
