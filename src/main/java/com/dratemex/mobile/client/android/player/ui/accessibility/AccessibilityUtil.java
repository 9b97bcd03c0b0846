package com.dratemex.mobile.client.android.player.ui.accessibility;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * Utility methods to make accessibility-related changes to Android Views.
 */
@InternalApi
public class AccessibilityUtil {

    /**
     * Disables talkback on supplied view.
     * @param view A view to target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void disableTalkback(View view) {
        // A null view is ignored, as in the other helpers here.
        if(view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Disables talkback on supplied view and its descendants.
     * @param view A view to target.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void disableTalkbackWithDescendants(View view) {
        if(view != null) {
            // Hides the whole subtree from accessibility services, not just this view.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Notify user of an action.
     * @param view targeted view
     * @param message to be notified
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void notifyUserForAction(View view, String message) {
        if(view != null) {
            view.announceForAccessibility(message);
        }
    }

    /**
     * Check if accessibility is enabled
     * @param context of the view
     * @return boolean flag of acc. enabled
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // Reads the system-wide setting and treats a missing value as disabled; a null context
        // gives false.
        return context != null && Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }
}
