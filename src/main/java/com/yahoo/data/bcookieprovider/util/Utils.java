/*
 * Static helpers for building and comparing cookies, checking strings and hashing. Three of them
 * share one private preferences file that holds a disable-bcookie flag. Callers can write that
 * flag, read any key from the file, or remove a key.
 */
package com.yahoo.data.bcookieprovider.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.data.bcookieprovider.internal.Constants;

import java.net.HttpCookie;
import java.security.MessageDigest;

public class Utils {

    public static boolean checkCookieDomainAndExpiry(HttpCookie httpCookie) {
        final String bCookieDomainExpected = ".yahoo.com";
        return httpCookie != null && bCookieDomainExpected.equals(httpCookie.getDomain()) && !httpCookie.hasExpired();
    }

    /**
     * Always writes under the fixed key "disableBCookie", while the getter and remover take their
     * key as an argument. apply() saves to disk in the background.
     */
    public static void cacheDisableBCookieConfig(Context context, boolean disableBCookie) {
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("disableBcookiePreference", Context.MODE_PRIVATE);

        sharedPreferences.edit()
                .putBoolean("disableBCookie", disableBCookie)
                .apply();
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getDisableBCookieConfig(Context context, String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("disableBcookiePreference", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Calls edit() only when the key exists, so a missing key is a no-op.
     */
    public static void removeDisableBCookieConfig(Context context, String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("disableBcookiePreference", Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).apply();
        }
    }

    /**
     * Uses ".yahoo.com" as the domain.
     */
    public static HttpCookie generateHTTPCookieObject(String name, String value, long maxAge) {
        return generateHTTPCookieObject(name, value, ".yahoo.com", maxAge);
    }

    /**
     * Every cookie built here is secure and scoped to path "/".
     */
    public static HttpCookie generateHTTPCookieObject(String name, String value, String domain, long maxAge) {
        HttpCookie httpCookie = new HttpCookie(name, value);
        httpCookie.setDomain(domain);
        httpCookie.setPath("/");
        httpCookie.setSecure(true);
        httpCookie.setMaxAge(maxAge);
        return httpCookie;
    }

    public static boolean isEmpty(final String s) {
        return s == null || "".equals(s);
    }

    /**
     * Treats 0 as the empty int, matching the "0 means success" error-code convention.
     */
    public static boolean isEmpty(final int i) {
        return i == 0;
    }

    /**
     * Compares only the name, the value and the expired state, so two cookies that differ only in
     * domain, path or max age count as the same. Two nulls are equal.
     */
    public static boolean isCookieSame(HttpCookie c1, HttpCookie c2) {
        if (c1 == null && c2 == null) {
            return true;
        } else if (c1 == null || c2 == null) {
            return false;
        } else if (!c1.getName().equals(c2.getName())) {
            return false;
        } else if (!c1.getValue().equals(c2.getValue())) {
            return false;
        } else if (Boolean.compare(c1.hasExpired(), c2.hasExpired()) != 0 ) {
            return false;
        }
        return true;
    }

    public static boolean isStringOfZeros(String aaid) {
        if (aaid == null) {
            return false;
        }
        // Strips every '0' and every non-alphanumeric character. For example, "0000-0000" reduces
        // to nothing and returns true, while "00a0" leaves "a" and returns false.
        String alphaNum = aaid.replaceAll("0|[^a-zA-Z0-9]", "");
        if (alphaNum.length() == 0) {
            return true;
        }
        return false;
    }

    public static String toSHA1(String in) {
        MessageDigest digest;
        String result = "";
        // Any exception, including the NullPointerException from a null input, is caught, and the
        // method then returns an empty string.
        try {
            digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = in.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Each byte becomes two hex characters, high nibble first. The 20-byte SHA-1
                // digest therefore gives a 40-character string.
                sb.append(Constants.HEX_CHARS[(aByte >> 4) & 0x0f]).append(Constants.HEX_CHARS[aByte & 0x0f]);
            }
            result = sb.toString();
        } catch (Exception ex) {
            // hashing failed, fall back to an empty result
        }
        return result;
    }
}
