package com.yahoo.android.yconfig.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.yahoo.mobile.client.share.logging.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.security.MessageDigest;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class Utils {
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Joins toString() of each element with ';' and no trailing separator; an empty collection
     * gives "". Order follows the collection's iterator.
     */
    public static <T> String join(final AbstractCollection<T> abstractCollection) {
        StringBuilder s = new StringBuilder("");
        int index = 0;
        int size = abstractCollection.size();

        Iterator<T> iterator = abstractCollection.iterator();
        while (iterator.hasNext()) {
            T successor = iterator.next();
            s.append(successor.toString());
            if (++index < size) {
                s.append(';');
            }
        }
        return s.toString();
    }


    /** Formats every cookie of the store as name=value, delimited by ';'.
     *
     * @param cookieStore the cookiestore
     * @return the proper format string
     */
    public static String generateCookieHeader(final CookieStore cookieStore) {
        if (cookieStore != null) {
            // A HashSet drops duplicate name=value pairs but gives no stable order.
            HashSet<String> formattedCookies = new HashSet<>();
            List<HttpCookie> cookies = cookieStore.getCookies();
            for (HttpCookie cookie : cookies) {
                formattedCookies.add(cookie.getName() + "=" + cookie.getValue());
            }

            return join(formattedCookies);
        }

        return "";
    }

    /**
     * Constructs a new {@code HttpCookie} with path "/".
     *
     * @see HttpCookie#setMaxAge(long)
     */
    public static HttpCookie generateHTTPCookieObject(final String name,
                                                      final String value,
                                                      final String domain,
                                                      final boolean isSecure,
                                                      final long maxAgeSeconds) {

        HttpCookie httpCookie = new HttpCookie(name, value);
        httpCookie.setDomain(domain);
        httpCookie.setPath("/");
        httpCookie.setSecure(isSecure);
        httpCookie.setMaxAge(maxAgeSeconds);

        return httpCookie;
    }

    /**
     * Formats the cookies for the uri sorted, delimited by ';'.
     * B cookies are also sent as BX when the host is not a yahoo.com host.
     *
     * @param cookieStore cookie store
     * @return formatted cookies
     */
    public static String generateSortedCookieHeader(final CookieStore cookieStore, final Uri uri) {
        if (cookieStore == null || uri == null || uri.getHost() == null) {
            return "";
        }

        // iterate through bcookie values and update bcookie name for YConfig
        ArrayList<String> cookies = new ArrayList<>();
        for (HttpCookie cookie : cookieStore.getCookies()) {
            // Every B cookie in the store, whatever its domain, is added again as BX when the host
            // lacks ".yahoo.com"; the bare "yahoo.com" host also counts as not matching.
            if (cookie.getName().equalsIgnoreCase("B") && !uri.getHost().contains(Constants.DOMAIN_YAHOO)) {
                cookies.add("BX=" + cookie.getValue());
            }
        }

        // Add rest of the cookies from the cookie store
        for (HttpCookie cookie : cookieStore.get(URI.create(uri.toString()))) {
            cookies.add(cookie.getName() + "=" + cookie.getValue());
        }

        // Sorting makes the header string the same for the same cookies, regardless of store
        // order.
        Collections.sort(cookies);
        return join(cookies);
    }

    public static String[] getAppInfo(final Context context) {
        String[] appInfo = new String[2];
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // labelRes 0 means the label is a literal string rather than a resource.
            appInfo[0] = applicationInfo.labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(applicationInfo.labelRes);
            appInfo[1] = packageInfo.versionName;
        } catch (Exception e) {
            appInfo[0] = "";
            appInfo[1] = "";
        }

        return appInfo;
    }

    public static String getRecordedCookieHeader(final Context context) {
        // Shares the file and key with recordCookieHeader; both must change together.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("yconfig_cookie_header", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString("cookieHeader", "");
        }

        return "";
    }

    public static String getYUID(String cookie) {
        String yuid = "";
        if (isEmpty(cookie)) {
            return yuid;
        }

        // Scans '&'-separated fields; when several start with l= or L=, the last one wins. "l="
        // alone gives an empty result.
        String[] items = cookie.split("&");
        for (String item : items) {
            if (item.startsWith("l=") || item.startsWith("L=")) {
                if (item.length() >= 2) {
                    yuid = item.substring(2);
                }
            }
        }
        return yuid;
    }

    public static boolean isEmpty(final String value) {
        // Does not treat whitespace-only strings as empty.
        return value == null || value.equals("");
    }

    public static boolean isNetworkReachable(final Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Reports reachable only when an active network is connected; a missing service counts
            // as unreachable.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            } else {
                Log.d("YCONFIG", "Network is not reachable");
                return false;
            }
        }
    }

    /** Checks that both markers are positive and that the end marker is after the start marker.
     *
     * @param startMarker start of the schedule
     * @param endMarker end of the schedule
     * @return true if the schedule is valid
     */
    public static boolean isScheduleValid(final long startMarker, final long endMarker) {
        // Both markers must be positive and end strictly after start; equal markers are invalid,
        // e.g. (5, 5) fails.
        return startMarker > 0 && endMarker > 0 && endMarker > startMarker;
    }

    public static void recordCookieHeader(final String cookieHeader, final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("yconfig_cookie_header", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("cookieHeader", cookieHeader).apply();
    }

    public static String toSHA1(final String text) {
        if (isEmpty(text)) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] sha1hash;
            byte[] textBytes = text.getBytes("UTF-8");
            // All bytes of the UTF-8 encoding are hashed.
            md.update(textBytes, 0, textBytes.length);
            sha1hash = md.digest();
            StringBuilder builder = new StringBuilder();
            for(byte b : sha1hash) {
                // Each byte becomes two lowercase hex digits, high nibble first: 0x3f gives "3f",
                // so the result is 40 characters.
                builder.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
            }
            return builder.toString();
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * @param value the time to check
     * @return true if the value is not negative and not before either marker.
     */
    public static boolean isTimeValid(final long startMarker, final long value, final long endMarker) {
        // Returns true only when value is at or past both markers and not negative, e.g. (10, 20,
        // 15) is true and (10, 12, 15) is false.
        return value >= startMarker && value >= 0 && value >= endMarker;
    }
}
