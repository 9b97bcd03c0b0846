/*
 * Decides whether an incoming push message belongs to Flurry. If it does, converts it, logs its
 * receipt and leaves a crash breadcrumb. It shows the notification only when the setting read
 * through FlurryNotifyControlManager allows it.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import android.content.Context;

import com.flurry.android.marketing.messaging.FlurryMessaging;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.google.firebase.messaging.RemoteMessage;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

class FlurryNotificationUtil {

    static boolean handleFlurryMessaging(Context applicationContext,
            RemoteMessage remoteMessage) {
        if (!FlurryMessaging.isFlurryMessage(remoteMessage)) {
            // Non-Flurry messages get false and are not handled here.
            return false;
        }

        final FlurryMessage message = FlurryMessaging
                .convertFcmMessageToFlurryMessage(remoteMessage);
        // If conversion yields null, nothing is logged or shown, yet the method still returns
        // true.
        if (message != null) {
            // Receipt is logged before the user setting is checked, so it is recorded even when
            // display is suppressed.
            FlurryMessaging.logNotificationReceived(message);
            boolean shouldShowNotify = FlurryNotifyControlManager.getShouldShowNotify(applicationContext);
            YCrashManager.leaveBreadcrumb("Flurry notification received, user setting? " + shouldShowNotify);
            if (shouldShowNotify) {
                FlurryMessaging.showNotification(applicationContext, message);
            }
        }

        return true;
    }

}
