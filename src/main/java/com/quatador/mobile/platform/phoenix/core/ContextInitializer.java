package com.quatador.mobile.platform.phoenix.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Creates the account notification channel and shows account auth notifications.
 */
public final class ContextInitializer {

    /**
     * Creates the high-importance account notification channel, but only when the app targets API
     * 26 or later; if the target SDK can't be read, the channel is still created.
     */
    public static void createNotificationChannel(Context context) {
        boolean targetSdkLessThan26 = false;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            if (pm != null && packageName != null && !packageName.isEmpty()) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                PackageInfo pi = packageInfo;
                if (pi != null) {
                    ApplicationInfo ai = pi.applicationInfo;
                    if (ai != null) {
                        int targetSdkVersion = ai.targetSdkVersion;
                        // For example, a target SDK of 25 sets the flag and the method returns
                        // before touching NotificationChannel.
                        targetSdkLessThan26 = targetSdkVersion < 26;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // The target SDK can't be read; go on and create the channel.
        }
        // Skipping here keeps apps that target below 26 off the channel path, so no channel is
        // registered for them.
        if (targetSdkLessThan26 || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Add a channel ("important", ie: priority=high) for account
        // notifications. If not registered, an account notification won't be
        // shown on Android 8 and later.
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one the account notification builders use, or their
        // notifications are posted to an unregistered channel.
        NotificationChannel channel = new NotificationChannel(
                "phoenix_sdk_notification_channel",
                context.getString(R.string.phoenix_account_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(
                context.getString(R.string.phoenix_account_notification_channel_description));
        channel.enableLights(true);
        channel.enableVibration(true);
        // PRIVATE keeps the notification content hidden on a secure lock screen while still
        // showing that it arrived.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Creating a channel that already exists with this id doesn't add a duplicate, so calling
        // this again is harmless.
        nm.createNotificationChannel(channel);
    }

    /**
     * Loads and displays a profile image as the large icon for an account auth
     * notification. If no profile image is available, present a default image
     * from PhoenixSDK instead.
     * @param appContext The current app context.
     * @param notificationId Unique identification number of this notification.
     * @param imageUrl The HTTPS URL of the remote image file to download and display, if specified.
     * @param notificationBuilder Constructed notification builder with standard content set.
     */
    public static void showAccountAuthNotification(Context appContext, int notificationId, String imageUrl, NotificationCompat.Builder notificationBuilder) {
        // A null URL means no image download; the default image is rounded and the notification is
        // posted right away.
        if (imageUrl == null) {
            // Account doesn't have a profile image or it hasn't been downloaded
            // yet, present a circular default image instead.
            notificationBuilder.setLargeIcon(
                    GlobalUtils.BitmapUtils.getRoundedBitmap(UIUtils.getDefaultProfileImage(appContext)));
            Notification note = notificationBuilder.build();
            // The tag and id together identify the notification, so a later notify with the same
            // pair replaces this one.
            NotificationManagerCompat.from(appContext).notify(
                    "account_auth_notification_tag", notificationId, note);
            return;
        }

        // With an image URL, the post happens asynchronously in the listener after the image load
        // finishes.
        ImageLoader.loadImage(AccountNetworkAPI.getInstance(appContext).getOkHttpClient(), imageUrl,
                new AccountNotificationImageListener(appContext, notificationBuilder, notificationId));
    }
}
