package com.yahoo.mobile.android.broadway.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

/**
 * Helper class used by {@link ActionService} to open native activities.
 */
public class ActionServiceHelper {
    /**
     * Attempts to open a third party app. This is a utility function used by {@link ActionService} to launch intents
     * for opening DEEPLINKS, MAPS URIS and phone numbers.
     *
     * @param context The applicable Context.
     * @param uri The Uri to view.
     * @return True if able to open the native view.
     */
    public static boolean openDefaultApplication(Context context, Uri uri) {
        return openDefaultApplication(context, uri, null);
    }

    /**
     * Attempts to open a third party app. This is a utility function used by {@link ActionService} to launch intents
     * for opening DEEPLINKS, MAPS URIS and phone numbers.
     *
     * @param context The applicable Context.
     * @param uri The Uri to view.
     * @return True if able to open the native view.
     */
    public static boolean openDefaultApplication(Context context, Uri uri, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent starts only when at least one activity resolves it with MATCH_DEFAULT_ONLY.
        // Otherwise this returns false rather than letting startActivity throw for an unresolved
        // intent. The view argument is not used.
        if (!context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            context.startActivity(intent);
        } else {
            return false;
        }
        return true;
    }
}
