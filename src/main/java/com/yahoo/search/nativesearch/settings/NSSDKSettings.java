/*
 * Static holder for the native search SDK's settings, split three ways. Some values live only in
 * memory: safe search, developer web-view params, publisher type, and the cached app version and
 * package name. Some are kept in the default SharedPreferences: the endpoint and the two
 * enforcement flags. The rest are forwarded to SearchPreferences: consent, GDPR jurisdiction,
 * precise location and search history. getSafeSearch works with LocaleSettings so the stored value
 * is only used while the current locale still offers it.
 */
package com.yahoo.search.nativesearch.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.yahoo.search.yhssdk.preference.SearchPreferences;

import java.util.HashMap;

/**
 * Settings for Native SDK.
 */
public class NSSDKSettings {

    public static final String SAFE_SEARCH_MODERATE = "i";
    public static final String SAFE_SEARCH_OFF = "p";
    public static final String SAFE_SEARCH_STRICT = "r";
    public static final boolean DEFAULT_ENFORCE_PLAY_PROTECT = true;
    public static final boolean DEFAULT_ENFORCE_SECURITY_PROVIDER = true;
    /**
     * Starts as moderate. setSafeSearch may set it to null, and in that case getSafeSearch answers
     * with the locale default.
     */
    private static String safeSearch = SAFE_SEARCH_MODERATE;
    /**
     * Created on the first addDevWebViewParam call, so getDevWebViewParams returns null until
     * then.
     */
    private static HashMap<String, String> devWebViewParams;
    private static int publisherType = 1;
    private static String appVersion;
    private static String packageName;

    private NSSDKSettings() {
    }

    public static void addDevWebViewParam(String name, String value) {
        if (devWebViewParams == null) {
            devWebViewParams = new HashMap<>();
        }

        // Adding a name that is already present replaces its earlier value.
        devWebViewParams.put(name, value);
    }

    public static String getAppName() {
        return null;
    }

    /**
     * Computed once and cached for the life of the process. The package name comes from
     * getPackageName, and "0.0.0" is cached if the package manager can't find that package.
     */
    public static String getAppVersion(Context context) {
        if (appVersion == null) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "0.0.0";
            }
        }

        return appVersion;
    }

    public static String getAvengersEndpoint(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("avengers_endpoint", null);
    }

    public static boolean getCoreEuConsent(Context context) {
        return SearchPreferences.getCoreEuConsent(context);
    }

    public static HashMap<String, String> getDevWebViewParams() {
        return devWebViewParams;
    }

    public static boolean getEnforcePlayProtect(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("enforce_play_protect", DEFAULT_ENFORCE_PLAY_PROTECT);
    }

    public static boolean getEnforceSecurityProvider(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("enforce_security_provider", DEFAULT_ENFORCE_SECURITY_PROVIDER);
    }

    public static String getEuConsent(Context context) {
        return SearchPreferences.getEuConsent(context);
    }

    public static int getGdpr(Context context) {
        return SearchPreferences.getGdprJurisdiction(context);
    }

    /**
     * Cached from the first non-null context. Until then, a call with a null context returns null.
     */
    public static String getPackageName(Context context) {
        if (context != null && packageName == null) {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    public static boolean getPreciseGeoLocation(Context context) {
        return SearchPreferences.getPreciseLocationEnabled(context);
    }

    public static int getPublisherType() {
        return publisherType;
    }

    /**
     * Returns the stored value only while the current locale offers it. For example, a stored "p"
     * in a locale whose off flag is false yields the locale's default instead, and the stored
     * value itself is left unchanged.
     */
    public static String getSafeSearch(Context context) {
        if (safeSearch == null || !LocaleSettings.isSafeSearchOptionAvailable(context, safeSearch)) {
            return LocaleSettings.getDefaultSafeSearchForCurrentLocale(context);
        }

        return safeSearch;
    }

    public static boolean getSearchHistoryEnabled(Context context) {
        return SearchPreferences.getSearchHistoryEnabled(context);
    }

    public static void removeDevWebViewParam(String name) {
        // Removing before anything was ever added does nothing.
        if (devWebViewParams == null) {
            return;
        }

        devWebViewParams.remove(name);
    }

    public static boolean setAvengersEndpoint(Context context, String url) {
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avengers_endpoint", url)
                .commit();
    }

    public static void setCoreEuConsent(Context context, boolean euConsent) {
        SearchPreferences.setCoreEuConsent(context, euConsent);
    }

    public static boolean setEnforcePlayProtect(Context context, boolean enforce) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enforce_play_protect", enforce)
                .commit();
    }

    public static boolean setEnforceSecurityProvider(Context context, boolean enforce) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("enforce_security_provider", enforce).commit();
    }

    public static void setEuConsent(Context context, String euConsent) {
        SearchPreferences.setEuConsent(context, euConsent);
    }

    public static void setGdpr(Context context, int gdprJurisdiction) {
        SearchPreferences.setGdprJurisdiction(context, gdprJurisdiction);
    }

    public static void setPreciseGeoLocation(Context context, boolean value) {
        SearchPreferences.setPreciseLocationEnabled(context, value);
    }

    public static void setPublisherType(int type) {
        publisherType = type;
    }

    public static void setSafeSearch(final String safeSearchValue) {
        // Null or one of the three known codes replaces the current value. Any other string is
        // ignored, and the previous value stays.
        if (safeSearchValue == null
                || safeSearchValue.equals(SAFE_SEARCH_OFF)
                || safeSearchValue.equals(SAFE_SEARCH_MODERATE)
                || safeSearchValue.equals(SAFE_SEARCH_STRICT)) {
            NSSDKSettings.safeSearch = safeSearchValue;
        }
    }

    public static void setSearchHistoryEnabled(Context context, boolean enabled) {
        SearchPreferences.setSearchHistoryEnabled(context, enabled);
    }

}
