/*
 * Caches the app locale's language and country codes in static fields. They are filled lazily on
 * the first read and refreshed whenever updateLangAndCountry runs.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;

import java.util.Locale;

public class LocaleUtils {

    private static String sLang;
    private static String sCountry;

    public static String getCountry() {
        // A null or empty value triggers a refresh. If the app context is still null, the returned
        // value stays null.
        if (TextUtils.isEmpty(sCountry)) {
            updateLangAndCountry();
        }

        return sCountry;
    }

    public static String getLanguage() {
        if (TextUtils.isEmpty(sLang)) {
            updateLangAndCountry();
        }

        return sLang;
    }

    /**
     * Update the static values for language and country codes by querying our application's
     * {@link android.content.res.Resources} object.
     */
    public static void updateLangAndCountry() {
        final Context context = BroadwaySdk.getAppContext();

        // Without a context, the previously cached values are kept unchanged.
        if (context != null) {
            final Locale locale = context.getResources().getConfiguration().locale;
            sLang = locale.getLanguage();
            sCountry = locale.getCountry();
            BroadwayLog.d("LocaleUtils", "Updated lang: " + sLang + " country: " + sCountry);
        }
    }
}
