/*
 * Wraps PackageManager and WebViewCompat queries so that lookup failures are logged and returned
 * as null instead of thrown. getPackageInfo(Context) uses the app's own package name and calls the
 * name-based overload. That overload gets the manager through getPackageManager, which warns on
 * null, and then calls getPackageInfo with a manager and name. getWebViewPackageJson reports the
 * current WebView provider as a JSON array.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.webkit.WebViewCompat;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Query package info from the Android system Package Manager. */
public final class PackageManagerCollector {
    /**
     * Returns null when there is no package manager or the lookup throws; otherwise it returns
     * whatever the platform reports for this app.
     */
    public static String getInstallerPackageName(Context context) {
        PackageManager pm = getPackageManager(context);
        if (pm != null) {
            try {
                return pm.getInstallerPackageName(context.getPackageName());
            } catch (RuntimeException e) {
                Log.exception(e, "in PackageManagerCollector.getInstallerPackageName");
            }
        }
        return null;
    }

    /**
     * Flags 0 request only basic package data. An unknown package is logged at debug level because
     * it is an expected outcome, while other runtime errors are logged as exceptions.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.debug("PackageManagerCollector.getPackageInfo: no such package: %s", packageName);
        } catch (RuntimeException e) {
            Log.exception(e, "in PackageManagerCollector.getPackageInfo");
        }
        return null;
    }

    public static PackageManager getPackageManager(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null)
            Log.warn("Context.getPackageManager returned null");
        return pm;
    }

    /**
     * The array holds zero or one object; it is empty when WebViewCompat reports no current
     * WebView package.
     */
    public static JSONArray getWebViewPackageJson(Context context) throws JSONException {
        JSONArray packageArray = new JSONArray();

        PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(context);

        if (packageInfo != null) {
            JSONObject packageObject = new JSONObject();
            packageObject.put("packageName", packageInfo.packageName);
            packageObject.put("versionName", packageInfo.versionName);
            // The int versionCode is stored as a string next to versionName.
            packageObject.put("versionCode", Integer.toString(packageInfo.versionCode));
            packageArray.put(packageObject);
        }

        return packageArray;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = getPackageManager(context);
        // Returns null when no package manager is available, without attempting the lookup.
        if (pm != null)
            return getPackageInfo(pm, packageName);
        return null;
    }

    public static PackageInfo getPackageInfo(Context context) {
        return getPackageInfo(context, context.getPackageName());
    }
}
