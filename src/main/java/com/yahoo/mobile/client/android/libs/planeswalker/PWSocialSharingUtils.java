/*
 * Extracts the link a user is sharing from a Facebook or LINE share URL. getShareLink accepts only
 * an http or https scheme with a non-null host, then switches on the exact host to a per-service
 * helper. Each helper reads the link from the query. Any other scheme, host or path yields null.
 */
package com.yahoo.mobile.client.android.libs.planeswalker;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A class to identify and extract user shared content link
 */
public class PWSocialSharingUtils {
    private static final String HOST_FACEBOOK = "www.facebook.com";

    private static final String HOST_LINE_1 = "line.naver.jp";
    private static final String HOST_LINE_2 = "line.me";

    /**
     * Get the Facebook Sharing Url from the Uri
     * @param path input path
     * @param uri Facebook Uri
     * @return shared url or null
     */
    @Nullable
    private static String getFacebookShareURL(@Nullable String path, @NonNull Uri uri) {
        String result = null;

        // Paths match case-insensitively; the share dialog carries the link in href, and both
        // sharer paths carry it in u. At most one branch can match, so result ends as null or one
        // parameter.
        if ("/dialog/share".equalsIgnoreCase(path)) {
            result = uri.getQueryParameter("href");
        }

        if ("/share.php".equalsIgnoreCase(path)) {
            result = uri.getQueryParameter("u");
        }

        if ("/sharer/sharer.php".equalsIgnoreCase(path)) {
            result = uri.getQueryParameter("u");
        }

        return result;
    }

    @Nullable
    private static String getLineShareURL(@Nullable String path, @NonNull Uri uri) {
        String result = null;

        // Unlike Facebook, this prefix check is case-sensitive, and the link is not a named
        // parameter: the whole query string is taken.
        if (path != null && path.startsWith("/R/msg/text")) {
            result = Uri.decode(uri.getQuery());
        }

        return result;
    }

    @Nullable
    public static String getShareLink(@NonNull Uri uri) {
        String result = null;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();

        //if the scheme is not http or https abort
        if (hasValidScheme(scheme) && host != null) {
            // The host must equal a constant exactly, so a Facebook host without the www prefix
            // falls through and result stays null.
            switch (host) {
                case HOST_FACEBOOK:
                    result = getFacebookShareURL(path, uri);
                    break;
                case HOST_LINE_1:
                case HOST_LINE_2:
                    result = getLineShareURL(path, uri);
                    break;
            }
        }

        return result;
    }

    private static boolean hasValidScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
