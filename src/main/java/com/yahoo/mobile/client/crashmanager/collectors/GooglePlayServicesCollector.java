/*
 * Reports Google Play services availability and instant-app status through reflection, so the app
 * needs no compile-time dependency on that library. collectAvailability first tries
 * GoogleApiAvailability.getInstance() and queries that object. If no string comes back, it falls
 * back to the static methods of GooglePlayServicesUtil and returns "" when neither works.
 * collectInstantAppStatus asks InstantApps.getPackageManagerCompat for an object and calls
 * isInstantApp on it. Missing classes or methods are ignored silently, while other runtime
 * failures are logged.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Google Play Services
 * <p/>
 * Your application doesn't have a reference to Google Play Services, so look it up at runtime.
 */
public final class GooglePlayServicesCollector {
    private GooglePlayServicesCollector() {
    }

    /**
     * Calls isGooglePlayServicesAvailable(context), then turns that code into text with
     * getErrorString. Pass a null instance for static methods; the result is null on any failure.
     */
    private static String queryAvailabilityString(Class<?> clazz, Object instance, Context context) {
        try {
            Method isAvailableMethod =
                    clazz.getMethod("isGooglePlayServicesAvailable", Context.class);
            Method getErrorStringMethod = clazz.getMethod("getErrorString", int.class);
            // If the call returns null, unboxing throws NullPointerException, which the
            // RuntimeException branch below logs before null is returned.
            int availability = (Integer)isAvailableMethod.invoke(instance, context);
            return (String)getErrorStringMethod.invoke(instance, availability);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // Missing libraries, or some other reason we couldn't get a value
        } catch (RuntimeException e) {
            Log.exception(e, "while collecting google play services availability");
        }
        return null;
    }

    /**
     * Returns null when the class is absent; a LinkageError such as a failed static initializer is
     * logged, and other Errors propagate.
     */
    private static Class<?> loadClassOrNull(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // App does not embed Google Play Services
        } catch (LinkageError e) {
            Log.exception(e, "while collecting google play services availability");
        }
        return null;
    }

    public static String collectAvailability(Context context) {
        // Try the newer way, using the GoogleApiAvailability class
        Object instance = null;
        Class<?> apiClass = loadClassOrNull("com.google.android.gms.common.GoogleApiAvailability");
        if (apiClass != null) {
            try {
                Method getInstanceMethod = apiClass.getMethod("getInstance");
                instance = getInstanceMethod.invoke(null);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // Google Play Services not available
            } catch (RuntimeException e) {
                Log.exception(e, "while collecting google play services availability");
            }
        }
        String result;
        // Methods are looked up on the instance's runtime class rather than on apiClass.
        if (instance != null)
            result = queryAvailabilityString(instance.getClass(), instance, context);
        else
            result = null;

        if (result == null) {
            // Try the older way, using the GooglePlayServicesUtil class
            Class<?> servicesClass =
                    loadClassOrNull("com.google.android.gms.common.GooglePlayServicesUtil");
            if (servicesClass != null)
                result = queryAvailabilityString(servicesClass, null, context);
        }
        // Callers always get a string; empty means neither API produced an answer.
        return result != null ? result : "";
    }

    public static int collectInstantAppStatus(Context context) {
        // The result is 1 for an instant app, 0 for an installed app, and -1 when the status could
        // not be determined.
        int result = -1;
        Class<?> instantAppsClass =
                loadClassOrNull("com.google.android.gms.instantapps.InstantApps");
        if (instantAppsClass != null) {
            try {
                Method pmGetMethod = instantAppsClass.getMethod("getPackageManagerCompat",
                        Context.class);
                Object pm = pmGetMethod.invoke(null, context);
                // isInstantApp is looked up on the runtime class of whatever object
                // getPackageManagerCompat returned.
                Method isInstantAppMethod = pm.getClass().getMethod("isInstantApp");
                boolean isInstantApp = ((Boolean)isInstantAppMethod.invoke(pm));
                result = isInstantApp ? 1 : 0;
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // Google Play Services not available
            } catch (RuntimeException e) {
                Log.exception(e, "while collecting isInstantApp");
            }
        }
        return result;
    }
}
