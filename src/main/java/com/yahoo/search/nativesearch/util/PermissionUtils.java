/*
 * Checks and requests runtime permissions and records which ones are granted. The check helpers
 * return the state at call time and, when something is missing, ask the activity for it under a
 * fixed request code. The user's answer arrives later through the activity's permission result
 * callback with that code. buildPermissionParams writes granted-permission tags into the list
 * owned by SearchGlobalCache.
 */
package com.yahoo.search.nativesearch.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Permission utilities for the app
 */
public class PermissionUtils {

    public static final String REQUIRED_LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;
    /**
     * The request codes 102 to 105 let the result callback tell which request it is answering.
     */
    public static final int REQUEST_LOCATION_PERMISSIONS_REQUEST_CODE = 102;
    public static final String REQUIRED_CONTACT_PERMISSION = Manifest.permission.READ_CONTACTS;
    public static final String REQUIRED_CAMERA_PERMISSION = Manifest.permission.CAMERA;
    public static final int READ_CONTACTS_PERMISSION = 103;

    public static final int RECORD_AUDIO_PERMISSIONS_REQUEST_CODE = 104;
    public static final int LOCATION_AND_RECORD_AUDIO_PERMISSION_REQUEST_CODE = 105;

    /**
     * Prefix of the preference key read by isPermissionDisabledPermanently.
     */
    public static final String PERMISSION_DISABLE_PREFIX = "disable_";

    public static final boolean SUPPORTS_HONEYCOMB = true;
    public static final boolean SUPPORTS_MARSHMALLOW = true;

    public static void buildPermissionParams(Activity activity) {
        // The shared list is filled in place, so anything reading SearchGlobalCache sees the new
        // tags.
        ArrayList<String> params = SearchGlobalCache.getInstance().getPermissionsList();
        // Cleared first, so repeated calls replace the tags rather than append. The order is
        // fixed: loc, voice, contacts, camera, notif. With only location and camera granted, the
        // list prints as "loc,camera".
        params.clear();

        if (isPermissionGranted(activity, REQUIRED_LOCATION_PERMISSION)) {
            params.add("loc");
        }
        if (isPermissionGranted(activity, RECORD_AUDIO_PERMISSION)) {
            params.add("voice");
        }
        if (isPermissionGranted(activity, REQUIRED_CONTACT_PERMISSION)) {
            params.add("contacts");
        }
        if (isPermissionGranted(activity, REQUIRED_CAMERA_PERMISSION)) {
            params.add("camera");
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
        // Notifications are not checked as a runtime permission here; the notification manager
        // reports whether the user has them enabled.
        if (notificationManagerCompat.areNotificationsEnabled()) {
            params.add("notif");
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts a request and
     * returns false. A null owner returns false without any request.
     */
    public static boolean checkAudioRecordPermission(Activity owner) {
        if (owner == null) {
            return false;
        }

        if (!isPermissionGranted(owner, RECORD_AUDIO_PERMISSION)) {
            requestPermission(owner, RECORD_AUDIO_PERMISSION, RECORD_AUDIO_PERMISSIONS_REQUEST_CODE);
        } else {
            return true;
        }
        return false;
    }

    public static void checkContactsPermission(Activity owner) {
        // SUPPORTS_MARSHMALLOW is constant true, so only the grant state decides whether to
        // request.
        if (SUPPORTS_MARSHMALLOW) {
            if (!isPermissionGranted(owner, REQUIRED_CONTACT_PERMISSION)) {
                requestPermission(owner, REQUIRED_CONTACT_PERMISSION, READ_CONTACTS_PERMISSION);
            }
        }
    }

    /**
     * Returns {location, audio} as they stood before any request; a null owner gives {false,
     * false}.
     */
    public static boolean[] checkLocationAndRecordAudioPermission(Activity owner) {
        boolean[] permissionsRes = new boolean[] {false, false};
        if (owner != null) {
            boolean localtionIsGranted = isPermissionGranted(owner, REQUIRED_LOCATION_PERMISSION);
            boolean recordAudioIsGranted = isPermissionGranted(owner, RECORD_AUDIO_PERMISSION);
            String[] permissions = new String[] {REQUIRED_LOCATION_PERMISSION, RECORD_AUDIO_PERMISSION};
            // Makes at most one request. If both are missing, both go under the combined code 105.
            // If only one is missing, it is asked for alone under its own code, 102 or 104. If
            // both are granted, nothing is requested.
            if (!localtionIsGranted && !recordAudioIsGranted ) {
                requestPermission(owner, permissions, LOCATION_AND_RECORD_AUDIO_PERMISSION_REQUEST_CODE);
            }else if (!localtionIsGranted && recordAudioIsGranted) {
                requestPermission(owner, REQUIRED_LOCATION_PERMISSION, REQUEST_LOCATION_PERMISSIONS_REQUEST_CODE);
            } else if (localtionIsGranted && !recordAudioIsGranted) {
                requestPermission(owner, RECORD_AUDIO_PERMISSION, RECORD_AUDIO_PERMISSIONS_REQUEST_CODE);
            }
            permissionsRes = new boolean[] {localtionIsGranted, recordAudioIsGranted};
        }
        return permissionsRes;
    }

    public static boolean checkLocationPermission(Activity owner) {
        // Returns true only if coarse location is already granted; otherwise it requests it under
        // code 102 and returns false.
        if (!isPermissionGranted(owner, REQUIRED_LOCATION_PERMISSION)) {
            requestPermission(owner, REQUIRED_LOCATION_PERMISSION, REQUEST_LOCATION_PERMISSIONS_REQUEST_CODE);
        } else {
            return true;
        }
        return false;
    }

    public static boolean isContactSearchAvailable(Context context) {
        // Asks the package manager whether this package holds the permission, instead of using
        // checkSelfPermission.
        return (context.getPackageManager().checkPermission(REQUIRED_CONTACT_PERMISSION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isPermissionDisabledPermanently(Context context, String permission) {
        // Reads the boolean stored under the prefixed key, for example "disable_" +
        // Manifest.permission.CAMERA, and gives false when it is absent.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(PERMISSION_DISABLE_PREFIX + permission, false);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Just a simple wrapper
    public static void requestPermission(Activity owner, String permission, int code) {
        ActivityCompat.requestPermissions(owner, new String[]{permission}, code);
    }

    public static boolean isPermissionGranted(Context context, String[] permissions) {
        // Returns true only when every listed permission is granted, stopping at the first denial;
        // an empty array gives false.
        if (context == null || permissions.length == 0) {
            return false;
        }

        boolean permissionsIsGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            permissionsIsGranted = ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            if (!permissionsIsGranted) {
                break;
            }
        }
        return permissionsIsGranted;
    }

    // Just a simple wrapper
    public static void requestPermission(Activity owner, String[] permissions, int code) {
        ActivityCompat.requestPermissions(owner, permissions, code);
    }

}
