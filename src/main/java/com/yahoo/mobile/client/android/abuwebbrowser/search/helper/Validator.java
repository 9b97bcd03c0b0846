package com.yahoo.mobile.client.android.abuwebbrowser.search.helper;

import android.util.Patterns;

/**
 * Checks on the links that search suggestions carry before the browser opens them.
 */
public final class Validator {
    private Validator() {
    }

    /**
     * True for a web address (with or without a scheme), false for null and for any other text.
     */
    public static boolean isValidURL(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
