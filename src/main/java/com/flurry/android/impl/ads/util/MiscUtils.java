package com.flurry.android.impl.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.ChecksSdkIntAtLeast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Miscellaneous utility functions.
 */
public class MiscUtils {
    public static float displayDensity = 0f;
    public static String userAgentString = null;


    /**
     * Takes a number of device-independent pixels and converts it to screen pixels.
     *
     * @param i
     *            A number of device-independent pixels.
     * @param context
     *            The context.
     * @return A number of screen pixels.
     */
    public static int convertDipToPixels(int i, Context context) {
        // The density is read once and cached for the life of the process; if the read fails it
        // stays 0, every call returns 0, and the next call tries again.
        if (displayDensity == 0f) {
            try {
                displayDensity = context.getResources().getDisplayMetrics().density;
            } catch (Exception e) {
            }
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, so 10
        // dip at density 1.5 gives 15, and 3 dip at 1.5 gives 5 (4.5 + 0.5).
        return (int) (i * displayDensity + 0.5f);
    }

    /**
     * Creates a new {@link java.util.Date Date} object from the number of milliseconds from January 1, 1970.
     *
     * @param millis
     *            The number of milliseconds from January 1, 1970.
     * @return A new {@link java.util.Date Date} object.
     */
    public static Date convertMillisToDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.getTime();
    }


    /**
     * Converts a number of scaled pixels to screen pixels.
     *
     * @param i
     *            A number of scaled pixels.
     * @param context
     *            The context.
     * @return A number of screen pixels, or 0 if the display metrics can't be read.
     */
    public static float convertScaledPixelToPixel(float i, Context context) {
        float pixels = 0f;
        try {
            pixels = i * context.getResources().getDisplayMetrics().scaledDensity;
        } catch (Exception e) {
        }
        return pixels;
    }

    /**
     * Generates a random UUID string.
     *
     * @return A unique UUID.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    public static int getAgeFromBirthDateTimeMillis(Long birthDateMillis) {
        Calendar currentUserDob = Calendar.getInstance();
        currentUserDob.setTimeInMillis(birthDateMillis);
        int currentUserBornYear = currentUserDob.get(Calendar.YEAR);

        Calendar currentDate = Calendar.getInstance();
        int currentYear = currentDate.get(Calendar.YEAR);
        // A year is taken off while this year's birthday has not yet come. A null argument
        // throws on unboxing.
        int age = currentYear - currentUserBornYear;
        int currentMonth = currentDate.get(Calendar.MONTH);
        int bornMonth = currentUserDob.get(Calendar.MONTH);
        if (currentMonth < bornMonth || (currentMonth == bornMonth
                && currentDate.get(Calendar.DAY_OF_MONTH) < currentUserDob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static int getAndroidSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Builds a drawable from image data given as chars, one byte per char.
     *
     * @param buttonByteArray  - image data, one byte per char.
     * @return the drawable, or null if the data can't be decoded.
     */

    public static Drawable getButtonDrawable(char[] buttonByteArray) {
        InputStream inputStream = null;
        try {
            int len = buttonByteArray.length;
            byte[] charExplode = new byte[len];
            for (int i = 0; i < len; i++) {
                // Each char is cast to a byte, keeping only its low 8 bits, so every char must
                // hold a value from 0 to 255 for the image bytes to come through unchanged.
                charExplode[i] = (byte) buttonByteArray[i];
            }
            inputStream = new ByteArrayInputStream(charExplode);
        } catch (Exception e) {
            // Do nothing
        }

        // If the array is null, the exception is swallowed and the stream stays null, so the
        // result is null.
        return loadImageFromInputStream(inputStream);
    }

    /**
     * Returns the current time in milliseconds, from January 1, 1970.
     */
    public static long getCurrentTimeInMilliseconds() {
        return System.currentTimeMillis();
    }

    /**
     * Computes the number of whole days between two dates.
     */
    public static int getDaysBetweenDates(Date startDate, Date endDate) {
        // Integer division truncates toward zero, so 47 hours counts as 1 day and a negative span
        // of 47 hours counts as -1. A day is taken as exactly 86,400,000 ms, so a daylight saving
        // shift can move a result by one.
        return (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Returns the {@code http.agent} system property, or a Dalvik-style user agent
     * built from the device build if reading the property fails.
     */
    public static String getUserAgentString() {
        // A null or empty cached value triggers a reread, so an empty property is looked up again
        // on every call.
        if (TextUtils.isEmpty(userAgentString)) {
            try {
                userAgentString = System.getProperty("http.agent");
            } catch (Exception ex) {
                // This fallback runs only when reading the property throws. A property that is
                // simply absent returns null and is cached as null.
                StringBuilder ua = new StringBuilder(100);
                ua.append("Dalvik/1.6.0 (Linux; U; Android ");
                String version = android.os.Build.VERSION.RELEASE;
                ua.append(version.length() > 0? version : "1.0");
                // The model is added only on release builds, where the codename is "REL".
                if ("REL".equals(android.os.Build.VERSION.CODENAME)) {
                    String model = android.os.Build.MODEL;
                    if (model.length() > 0) {
                        ua.append("; ");
                        ua.append(model);
                    }
                }

                String id = android.os.Build.ID;
                if (id.length() > 0) {
                    ua.append(" Build/");
                    ua.append(id);
                }
                ua.append(")");
                userAgentString = ua.toString();
            }
        }

        return userAgentString;
    }

    @ChecksSdkIntAtLeast(parameter = 0)
    public static boolean hasApiLevel(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
    /**
     * Checks if an {@link Activity Activity} is in full-screen mode or not.
     *
     * @param context
     *            The context.
     * @return <code>true</code> if the {@link Activity Activity} is in full-screen mode, and <code>false</code> if not.
     */
    public static boolean isActivityInFullScreenMode(Context context) {
        // Check that the Activity is in full-screen mode.
        try {
            final int FULLSCREEN_FLAG = 0x00000400; // 1024
            // 0x400 is the full-screen window flag. A context that is not an Activity, or has no
            // window, makes the cast or lookup throw, and that is reported as not full screen.
            if ((((Activity) context).getWindow().getAttributes().flags & FULLSCREEN_FLAG) == FULLSCREEN_FLAG) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * Checks whether the app holds a location permission.
     *
     */
    public static boolean isLocationTrackingEnabled(Context context) {
        // Either coarse or fine location permission is enough.
        return  (    isPermissionEnabledByApp(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
                isPermissionEnabledByApp(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
        );
    }

    /**
     * Check if the given permission has been granted.
     *
     * @param context Context to check for permission.
     * @param permission Permission to check for.
     * @return true if the given permission is granted to the app.
     */
    public static boolean isPermissionEnabledByApp(Context context, String permission) {
        if (context == null) {
            return false;
        }

        try {
            PackageManager cpm = context.getPackageManager();

            int permissionGranted = cpm.checkPermission(permission, context.getPackageName());
            if (permissionGranted == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // On failure, assume we do not have permission.
            return false;
        }
    }

    public static boolean isPlatformSupported() {
        return (MiscUtils.getAndroidSDKVersion() >= 14);
    }

    public static boolean isTablet(Context context) {
        // The masked screen size class is compared by order, so large and xlarge layouts both
        // count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Drawable loadImageFromInputStream(InputStream stream) {
        if (stream == null) {
            return null;
        } else {
            // A null stream short-circuits to null before decoding. The second argument is only a
            // source name.
            return Drawable.createFromStream(stream, "xyz");
        }
    }
}
