/*
 * Holds process-wide SDK configuration in static fields, which the nested Builder fills and static
 * getters read. Creating a Builder marks the SDK initialized. Most accessors call
 * isValidInitialization first, so they throw IllegalStateException until some Builder has been
 * constructed. Consent, precise location, search history and safe search are stored through
 * SearchPreferences. App id, ad keys, locale and tsrc are forwarded to SearchSettings. Safe search
 * reads combine the stored value with LocaleSettings checks.
 */
package com.yahoo.search.yhssdk.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.location.LocationResult;
import com.yahoo.search.yhssdk.interfaces.IVoiceRecognizerListener;
import com.yahoo.search.yhssdk.interfaces.IVoiceRecognizer;
import com.yahoo.search.yhssdk.preference.SearchPreferences;
import com.yahoo.search.yhssdk.voice.VoiceRecognizerImpl;

import java.util.Locale;

/**
 * Search SDK Settings utility class
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SearchSDKSettings {

    public static final String SAFE_SEARCH = "safe_search";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String CLEAR_HISTORY = "clear_all_search_history";
    // Short codes for the three safe search levels; setSafeSearch and LocaleSettings accept only
    // these.
    public static final String SAFE_SEARCH_OFF = "p";
    public static final String SAFE_SEARCH_MODERATE = "i";
    public static final String SAFE_SEARCH_STRICT = "r";

    private static Builder builder;
    private static boolean initialized;
    // getSafeSearch overwrites this with the stored value, which may be null or a value the locale
    // rejects.
    private static String safeSearch = SAFE_SEARCH_MODERATE; // default setting
    private static boolean voiceSearchEnabled;
    private static String appName;
    private static String appVersion;
    private static String packageName;

    private SearchSDKSettings() {
    }

    private static boolean trendingEnabled = true;
    private static boolean showByCategory = false;
    private static int publisherType = 1;

    /* cookie variables */
    private static String bCookieValue = "";
    // Holds three null entries until Builder.setACookieValue replaces the whole array;
    // getACookieValue returns this same array instance.
    private static String[] aCookieValue = new String[3];


    // Needs no initialization. When VoiceRecognizerImpl construction throws a RuntimeException the
    // result stays null, so callers must check for null.
    public static IVoiceRecognizer createVoiceRecognizer(final Context context, final String flowId,  final IVoiceRecognizerListener recognitionListener) {
        IVoiceRecognizer result = null;
        try {
            result = new VoiceRecognizerImpl(context, flowId, recognitionListener);
        } catch (RuntimeException e) {
            // recognizer unavailable, null is returned
        }

        return result;
    }

    public static String[] getACookieValue() {
        return aCookieValue;
    }

    public static String getAppName() {
        isValidInitialization();
        return appName;
    }

    public static String getAppVersion(Context context) {
        isValidInitialization();
        // The version name is looked up once and cached; a missing package caches "0.0.0", and the
        // lookup is not retried.
        if (appVersion == null) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "0.0.0";
            }
        }
        return appVersion;
    }

    public static String getBCookieValue() {
        return bCookieValue;
    }

    public static String getCCPAConsent(final Context context) {
        return SearchPreferences.getCCPAConsent(context);
    }

    public static boolean getCoreEuConsent(final Context context) {
        return SearchPreferences.getCoreEuConsent(context);
    }

    public static String getEuConsent(final Context context) {
        return SearchPreferences.getEuConsent(context);
    }

    public static int getGdpr(final Context context) {
        return SearchPreferences.getGdprJurisdiction(context);
    }

    // Works before initialization and returns null when no Builder has been created yet.
    public static LocationResult getLocationResult() {
        return builder == null ? null : builder.locationResult;
    }

    public static String getPackageName(Context context) {
        isValidInitialization();
        // Cached from the first non-null context; a null context before that returns null.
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

    public static String getSafeSearch(Context context) {
        isValidInitialization();

        // use the stored value if it is valid for the locale, otherwise the locale default
        String valueStored = SearchPreferences.getSafeSearch(context);
        // The stored value is copied into the static field even when it is invalid, but it is
        // returned only if the locale allows it. For example, a stored "p" in a locale whose
        // off-option resource is false yields the locale default instead.
        safeSearch = valueStored;
        if (safeSearch == null || !LocaleSettings.isSafeSearchOptionAvailable(context, safeSearch)) {
            return LocaleSettings.getDefaultSafeSearchForCurrentLocale(context);
        }
        return safeSearch;
    }

    public static boolean getSearchHistoryEnabled(Context context) {
        isValidInitialization();
        return SearchPreferences.getSearchHistoryEnabled(context);
    }

    public static boolean getShowByCategory() {
        isValidInitialization();
        return showByCategory;
    }

    public static boolean getTrendingEnabled() {
        isValidInitialization();
        return trendingEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    // The flag is set only by the Builder constructor, so any constructed Builder satisfies this
    // check, whichever of its setters were called.
    public static void isValidInitialization() {
        if (!initialized) {
            throw new IllegalStateException("SDK is not initialized. Please init using SearchSDKSettings.Builder");
        }
    }

    public static boolean isVoiceSearchEnabled(Context context) {
        isValidInitialization();
        PackageManager packageManager = context.getPackageManager();
        packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
        boolean mMicAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        boolean mLocaleVoiceEnabled = LocaleSettings.isVoiceSearchEnabled(context);

        // All three must hold: the device reports a microphone feature, the locale resource
        // enables voice, and the Builder flag, which defaults to false, was set.
        return mMicAvailable && mLocaleVoiceEnabled && voiceSearchEnabled;
    }

    public static void setCCPAConsent(final Context context, final String value) {
        SearchPreferences.setCCPAConsent(context, value);
    }

    public static void setEuConsent(final Context context, final String value) {
        SearchPreferences.setEuConsent(context, value);
    }

    public static void setGdpr(final Context context, final int gdpr) {
        SearchPreferences.setGdprJurisdiction(context, gdpr);
    }

    public static void setPreciseGeoLocation(Context context, boolean enabled) {
        SearchPreferences.setPreciseLocationEnabled(context, enabled);
    }

    public static void setPublisherType(int publisherType) {
        SearchSDKSettings.publisherType = publisherType;
    }

    public static void setSafeSearch(Context context, String old) {
        isValidInitialization();
        // Unknown non-null codes are ignored without error. Null passes this check and is handed
        // to SearchPreferences.
        if (old != null && !old.equals(SAFE_SEARCH_OFF) && !old.equals(SAFE_SEARCH_MODERATE) && !old.equals(SAFE_SEARCH_STRICT)) {
            return;
        }

        safeSearch = old;
        SearchPreferences.setSafeSearch(context, safeSearch);
    }

    public static void setSearchHistoryEnabled(Context context, boolean enabled) {
        isValidInitialization();
        SearchPreferences.setSearchHistoryEnabled(context, enabled);
    }

    public static void setShowByCategory(boolean enabled) {
        isValidInitialization();
        showByCategory = enabled;
    }

    public static void setTrendingEnabled(boolean enabled) {
        isValidInitialization();
        trendingEnabled = enabled;
    }

    // Each setter writes straight into static state here or in SearchSettings as soon as it is
    // called, so there is no build step. A later Builder overwrites earlier values.
    public static class Builder {
        private LocationResult locationResult;

        public Builder() {
            // Initialization happens in the constructor, before any setter runs, and this instance
            // becomes the one getLocationResult reads.
            initialized = true;
            builder = this;
        }

        public Builder setACookieValue(String[] aCookie) {
            aCookieValue = aCookie;
            return this;
        }

        public Builder setAppId(String appId) {
            SearchSettings.setAppId(appId);
            return this;
        }

        public Builder setAppName(String appName) {
            SearchSDKSettings.appName = appName;
            return this;
        }

        public Builder setBcookieValue(String bCookie) {
            bCookieValue = bCookie;
            return this;
        }

        public Builder setFlurryAdkey(String flurryAdKey) {
            SearchSettings.setFlurryAdkey(flurryAdKey);
            return this;
        }

        public Builder setFlurryAdspace(String flurryAdSpace) {
            SearchSettings.setFlurryAdspace(flurryAdSpace);
            return this;
        }

        public Builder setLocale(Locale locale) {
            // Rejects null and locales missing either part. For example, Locale.ENGLISH has no
            // country and throws, while Locale.US passes.
            if (locale == null || TextUtils.isEmpty(locale.getCountry()) || TextUtils.isEmpty(locale.getLanguage())) {
                throw new IllegalArgumentException("Locale should have valid language and country code");
            }
            SearchSettings.setLocale(locale);
            return this;
        }

        public Builder setLocationResult(LocationResult locationResult) {
            this.locationResult = locationResult;
            return this;
        }

        public Builder setTsrc(String tsrc) {
            SearchSettings.setTsrc(tsrc);
            return this;
        }

        public Builder setVoiceSearchEnabled(boolean voiceSearchEnabled) {
            SearchSDKSettings.voiceSearchEnabled = voiceSearchEnabled;
            return this;
        }
    }
}
