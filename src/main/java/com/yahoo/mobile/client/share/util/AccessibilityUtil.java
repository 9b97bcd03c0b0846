package com.yahoo.mobile.client.share.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

/**
 * Static helpers for reading the accessibility setting and controlling what accessibility services
 * visit or announce.
 */
public class AccessibilityUtil {

    public static boolean isAccessibilityEnabled(Context context) {
        if (context != null) {
            // The setting defaults to 0 when absent, so a missing value reads as disabled.
            int enabled = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            // Only the exact value 1 counts as enabled.
            return (enabled == 1);
        }
        return false;
    }

    /**
     * The input view won't be visited for accessibility; its descendants are not affected.
     *
     * @param view The view the feature will be turned off.
     */
    @TargetApi(16)
    public static void disableTalkback(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Neither the input view nor its descendants will be visited for accessibility.
     *
     * @param view The view the feature will be turned off.
     */
    @TargetApi(19)
    public static void disableTalkbackWithDescendants(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Asks accessibility services to speak the given text, using the view as the source; a null
     * view is ignored.
     */
    @TargetApi(16)
    public static void notifyUserForAction(View view, String contentToBeAnnounced) {
        if (view != null) {
            view.announceForAccessibility(contentToBeAnnounced);
        }
    }

}
