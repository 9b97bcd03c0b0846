/*
 * Reads locale-dependent safe-search settings from resources: the default option for the current
 * locale, and whether a given option value is offered there.
 */
package com.yahoo.search.nativesearch.settings;

import android.content.Context;

public class LocaleSettings {

    public static String getDefaultSafeSearchForCurrentLocale(Context context) {
        return context.getResources().getString(
                com.yahoo.search.nativesearch.R.string.nssdk_locale_defaultSafeSearchSetting);
    }

    // p = -, i = m, r = s
    public static boolean isSafeSearchOptionAvailable(Context context, String optionValue) {
        // A value passes only if it is one of the three known codes. The off and moderate codes
        // also need their locale resource flag to be true, while strict needs no flag. For
        // example, "p" in a locale whose off flag is false returns false, and null always returns
        // false.
        return optionValue != null
                && (optionValue.equals(NSSDKSettings.SAFE_SEARCH_OFF)
                || optionValue.equals(NSSDKSettings.SAFE_SEARCH_MODERATE)
                || optionValue.equals(NSSDKSettings.SAFE_SEARCH_STRICT))
                && (!optionValue.equals(NSSDKSettings.SAFE_SEARCH_OFF)
                || context.getResources().getBoolean(
                        com.yahoo.search.nativesearch.R.bool.nssdk_locale_isSafeSearchOffOptionAvailable))
                && (!optionValue.equals(NSSDKSettings.SAFE_SEARCH_MODERATE)
                || context.getResources().getBoolean(
                        com.yahoo.search.nativesearch.R.bool.nssdk_locale_isSafeSearchModerateOptionAvailable));
    }
}
