package com.quatador.mobile.platform.phoenix.core;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts an account auth notification once its profile image has loaded, with the rounded image
 * as the large icon, or the default profile image when the load failed.
 */
public final class AccountNotificationImageListener implements ImageLoader.IAccountImageLoaderListener {
    private final Context appContext;
    private final NotificationCompat.Builder notificationBuilder;
    private final int notificationId;

    public AccountNotificationImageListener(Context appContext, NotificationCompat.Builder notificationBuilder, int notificationId) {
        this.appContext = appContext;
        this.notificationBuilder = notificationBuilder;
        this.notificationId = notificationId;
    }

    @Override
    public void complete(Bitmap bm) {
        Bitmap image = bm != null ? bm : UIUtils.getDefaultProfileImage(appContext);
        notificationBuilder.setLargeIcon(GlobalUtils.BitmapUtils.getRoundedBitmap(image));
        Notification note = notificationBuilder.build();
        // Same tag as ContextInitializer's post without an image, so either replaces the other.
        NotificationManagerCompat.from(appContext).notify(
                "account_auth_notification_tag", notificationId, note);
    }
}
