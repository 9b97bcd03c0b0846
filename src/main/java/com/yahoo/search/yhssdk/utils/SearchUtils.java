/*
 * Reports whether an active network exists by asking the connectivity service for its active
 * network info.
 */
package com.yahoo.search.yhssdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Search SDK Utility
 */

public class SearchUtils {

    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx != null) {
            ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

            return activeInfo != null;

        } else {

            // A null context yields true, so callers without one proceed as if online.
            return true;
        }
    }
}
