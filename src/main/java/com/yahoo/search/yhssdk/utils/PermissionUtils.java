package com.yahoo.search.yhssdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Search SDK Permission Utility
 */

public class PermissionUtils {

    /**
     * Both flags are constant true, so the version branches below always run.
     */
    public static final boolean SUPPORTS_HONEYCOMB = true;
    public static final boolean SUPPORTS_MARSHMALLOW = true;
    /**
     * Request codes are distinct so a permission result can be matched to the request that caused
     * it.
     */
    public static final int PERMISSION_LAST_KNOWN = 100;
    public static final int RECORD_AUDIO_PERMISSION = 101;
    public static final int READ_CONTACTS_PERMISSION = 102;
    public static final int REQUEST_LOCATION_PERMISSIONS_REQUEST_CODE = 103;
    public static final String REQUIRED_CONTACT_PERMISSION = "android.permission.READ_CONTACTS";
    public static final String REQUIRED_LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";

    /**
     * Does this package hold the permission to read contacts?
     *
     * @param c Context whose package is checked
     *
     * @return true if the contacts permission is granted to the package, false otherwise
     */
    public static boolean isContactSearchAvailable(Context c){

        // Checks through the package manager by package name rather than the calling process, with
        // the same granted or denied result.
        return c.getPackageManager().checkPermission(REQUIRED_CONTACT_PERMISSION, c.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Has the given permission been granted?
     *
     * @param c Context used to check the permission with
     * @param permission the permission to check
     *
     * @return true if the permission has been granted, false otherwise
     */
    public static boolean isPermissionGranted(Context c, String permission) {

        return (ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPermission(final Activity activity, final String permission, final int constant) {

        ActivityCompat.requestPermissions(activity, new String[]{permission}, constant);
    }

    public static void checkAllPermissions(final Activity activity) {

        if (SUPPORTS_MARSHMALLOW) {

            // Requests both permissions together whenever either one is missing; the result
            // arrives under request code 1, not one of the named codes above.
            if (!isPermissionGranted(activity, REQUIRED_LOCATION_PERMISSION) || !isPermissionGranted(activity, REQUIRED_CONTACT_PERMISSION)) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{REQUIRED_LOCATION_PERMISSION, REQUIRED_CONTACT_PERMISSION}, 1);
            }
        }
    }

    /**
     * Checks if we have permission to access the contacts and if not, requests
     * these permissions.
     *
     * @param a Context used to check the permission with
     */
    public static void checkContactsPermission(final Activity a) {

        if (SUPPORTS_MARSHMALLOW) {

            if (!isPermissionGranted(a, REQUIRED_CONTACT_PERMISSION)) {

                requestPermission(a, REQUIRED_CONTACT_PERMISSION, READ_CONTACTS_PERMISSION);
            }
        }
    }

    /**
     * Returns false right after starting the request; the caller learns of a later grant only
     * through the activity's permission result, under REQUEST_LOCATION_PERMISSIONS_REQUEST_CODE.
     */
    public static boolean checkLocationPermission(final Activity activity) {

        if (!isPermissionGranted(activity, REQUIRED_LOCATION_PERMISSION)) {

            // Ask for permission if it wasn't granted earlier.
            requestPermission(activity, REQUIRED_LOCATION_PERMISSION, REQUEST_LOCATION_PERMISSIONS_REQUEST_CODE);
            return false;
        }

        return true;
    }
}
