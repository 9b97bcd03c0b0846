/*
 * Handles three broadcasts: a reminder alarm, device boot and a clock change. For the reminder
 * action it looks up the stored reminder by type and uuid through ReminderHelper, posts a
 * notification that opens the video, then calls updateNextReminder. After boot or a time change it
 * holds a partial wake lock while a background task resyncs the stored reminder times, so the
 * device stays awake until that work ends.
 */
package com.yahoo.mobile.client.android.apactv.common.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity;

public class ReminderReceiver extends BroadcastReceiver {
    private static final String TAG = "ReminderReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        final String action = intent.getAction();
        if ("com.yahoo.mobile.client.android.apactv.ACTION_REMIND".equals(action)) {
            String id = intent.getStringExtra("uuid");
            String type = intent.getStringExtra("type");
            // A null result, such as a reminder no longer stored, skips both the notification and
            // the updateNextReminder call.
            ReminderHelper.Info info = ReminderHelper.getInstance(context).getInfo(type, id);
            if (info != null) {
                // send the notification!
                sendReminderNotification(context, info.getTitle(), info.getUuid());
                ReminderHelper.getInstance(context).updateNextReminder();
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Acquired before the async work and released at the end of the Runnable; onReceive
            // returns at once, so without the lock the device could sleep before the resync
            // finishes.
            final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "reminder_init");
            wakeLock.acquire();
            // We re-init our alarm
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    ReminderHelper reminderHelper = ReminderHelper.getInstance(context);
                    // Elapsed realtime restarts at boot, so boot runs syncReminderElapse and then
                    // updateNextReminder; a clock change only runs syncReminderCurrent.
                    if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                        reminderHelper.syncReminderElapse();
                        reminderHelper.updateNextReminder();
                    } else {
                        // Time has changed, the elapse time does not make any sense
                        reminderHelper.syncReminderCurrent();
                    }
                    wakeLock.release();
                }
            });
        }
    }

    /**
     * Posts a high-priority, auto-cancelling notification whose tap opens VodStreamActivity for
     * the reminder's uuid. The fixed notification id 1 and request code 1 make each new reminder
     * replace the one shown before. FLAG_UPDATE_CURRENT puts the new video id into the existing
     * PendingIntent's extras.
     */
    private void sendReminderNotification(Context context, String title, String id) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = 1;

        // Build the notification
        Resources res = context.getResources();
        String notificationTitle = res.getString(R.string.reminder_now_live);
        String notificationTicker = res.getString(R.string.reminder_ticker);

        Intent intent = VodStreamActivity.getIntentForVideoId(context, id, null, true);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

        b.setSmallIcon(R.drawable.app_push_notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
                .setContentTitle(notificationTitle)
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setTicker(notificationTicker)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH);

        // Send the notification
        notificationManager.notify(notificationId, b.build());
    }
}
