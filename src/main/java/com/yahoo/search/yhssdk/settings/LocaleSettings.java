/*
 * Reads locale-dependent values from Android resources: the default safe search level, whether a
 * given safe search level may be offered, and whether voice search is allowed. The results follow
 * whichever resource qualifiers the current configuration selects.
 */
package com.yahoo.search.yhssdk.settings;

import android.content.Context;

import com.yahoo.search.yhssdk.R;

/**
 * Per locale settings lookups
 */
public class LocaleSettings {

    @SuppressWarnings("unused")
    public static String getDefaultSafeSearchForCurrentLocale(Context context) {
        return context.getResources().getString(R.string.yssdk_locale_defaultSafeSearchSetting);
    }

    @SuppressWarnings("unused")
    public static boolean isSafeSearchOptionAvailable(Context mContext, String selectOption) {
        // A value passes only if it is one of the three known levels and, for off or moderate, its
        // boolean resource allows it. Strict is never checked against a resource, so "r" is always
        // accepted, while null or any other code is always rejected.
        return selectOption != null && (selectOption.equals(SearchSDKSettings.SAFE_SEARCH_OFF) ||
                selectOption.equals(SearchSDKSettings.SAFE_SEARCH_MODERATE) ||
                selectOption.equals(SearchSDKSettings.SAFE_SEARCH_STRICT)) &&
                (!selectOption.equals(SearchSDKSettings.SAFE_SEARCH_OFF) ||
                        mContext.getResources().getBoolean(R.bool.yssdk_locale_isSafeSearchOffOptionAvailable)) &&
                (!selectOption.equals(SearchSDKSettings.SAFE_SEARCH_MODERATE) ||
                        mContext.getResources().getBoolean(R.bool.yssdk_locale_isSafeSearchModerateOptionAvailable));

    }

    @SuppressWarnings("unused")
    public static boolean isVoiceSearchEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.yssdk_locale_isVoiceSearchEnabled);
    }
}
