/*
 * Stores and reads the SDK's search settings as static getter and setter pairs over the app's
 * default SharedPreferences, each pair sharing a private key constant. Getters supply a fixed
 * default when the key is absent, and setters go through getEditor and apply(), which updates the
 * in-memory values at once and writes to disk in the background. Location, consent, safe-search,
 * private-result, history and debug values live under separate keys.
 */
package com.yahoo.search.yhssdk.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.search.yhssdk.ui.view.fragments.SearchPreferenceFragment;

/**
 * Collection of preferences used by the Yahoo Search SDK.
 */
public class SearchPreferences {

    //region Location preferences
    private static final String PRECISE_LOCATION_ENABLED = "precise_location";
    public static boolean getPreciseLocationEnabled(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Precise location counts as enabled until it is explicitly stored as false.
        return preferences.getBoolean(PRECISE_LOCATION_ENABLED, true);
    }

    public static void setPreciseLocationEnabled(@NonNull Context context, boolean enabled) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(PRECISE_LOCATION_ENABLED, enabled);
        editor.apply();
    }

    private static final String REQUEST_LOCATION_PERMISSION = "request_location_permission";

    public static boolean getShowInlineLocationPermission(@NonNull Context context) {
        // Defaults to true, so the inline permission prompt stays on until a caller turns it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(REQUEST_LOCATION_PERMISSION, true);
    }

    public static void setShowInlineLocationPermission(@NonNull Context context, boolean enabled) {
        getEditor(context).putBoolean(REQUEST_LOCATION_PERMISSION, enabled).apply();
    }
    //endregion

    //region GDPR preferences
    private static final String GDPR_JURISDICTION = "gdpr_jurisdiction";
    public static int getGdprJurisdiction(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no jurisdiction has been stored.
        return preferences.getInt(GDPR_JURISDICTION, 0);
    }

    public static void setGdprJurisdiction(@NonNull Context context, int jurisdiction) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(GDPR_JURISDICTION, jurisdiction);
        editor.apply();
    }

    private static final String CCPA_CONSENT = "ccpa_consent";
    public static String getCCPAConsent(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string, not null, when nothing is stored.
        return preferences.getString(CCPA_CONSENT, "");
    }

    public static void setCCPAConsent(@NonNull Context context, @Nullable String consent) {
        SharedPreferences.Editor editor = getEditor(context);
        // Under the SharedPreferences contract a null consent removes the key, so the getter then
        // returns the empty default.
        editor.putString(CCPA_CONSENT, consent);
        editor.apply();
    }

    private static final String CORE_EU_CONSENT = "core_eu_consent";
    public static boolean getCoreEuConsent(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Core EU consent reads as false until a caller stores true.
        return preferences.getBoolean(CORE_EU_CONSENT, false);
    }

    public static void setCoreEuConsent(@NonNull Context context, boolean consent) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(CORE_EU_CONSENT, consent);
        editor.apply();
    }

    private static final String EU_CONSENT = "eu_consent";
    public static String getEuConsent(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(EU_CONSENT, "");
    }

    public static void setEuConsent(@NonNull Context context, @Nullable String consent) {
        SharedPreferences.Editor editor = getEditor(context);
        // As with CCPA consent, null clears the stored value and reads fall back to the empty
        // string.
        editor.putString(EU_CONSENT, consent);
        editor.apply();
    }
    //endregion

    //region General settings
    private static final String SAFE_SEARCH = "safe_search";
    public static String getSafeSearch(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is the settings fragment's MODERATE level, so changing that enum value
        // changes what unset users get.
        return preferences.getString(SAFE_SEARCH, SearchPreferenceFragment.SafeSearch.MODERATE.level);
    }
    public static void setSafeSearch(@NonNull Context context, @NonNull String level) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(SAFE_SEARCH, level);
        editor.apply();
    }

    private static final String PRIVATE_RESULT = "private_result";
    public static int getPrivateResult(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unset users get the status of the fragment's ON constant.
        return preferences.getInt(PRIVATE_RESULT, SearchPreferenceFragment.PrivateResult.ON.status);
    }

    public static void setPrivateResult(@NonNull Context context, int status) {
        getEditor(context).putInt(PRIVATE_RESULT, status).apply();
    }

    private static final String SEARCH_HISTORY = "search_history";
    public static boolean getSearchHistoryEnabled(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // older versions stored this setting as the string "on"/"off"
        if (preferences.getAll().get(SEARCH_HISTORY) instanceof Boolean) {
            return preferences.getBoolean(SEARCH_HISTORY, true);
        } else {
            // A missing key reads as "on" and gives true, while "off" or any other string gives
            // false.
            return "on".equals(preferences.getString(SEARCH_HISTORY, "on"));
        }
    }

    public static void setSearchHistoryEnabled(@NonNull Context context, boolean enabled) {
        SharedPreferences.Editor editor = getEditor(context);
        // Always writes a Boolean, so the first save replaces a legacy string value and later
        // reads take the boolean branch.
        editor.putBoolean(SEARCH_HISTORY, enabled);
        editor.apply();
    }

    private static final String DEBUG_ENABLED = "debug_enabled";
    public static boolean isDebugEnabled(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Debug mode is off unless the key has been stored as true.
        return preferences.getBoolean(DEBUG_ENABLED, false);
    }
    //endregion

    private static SharedPreferences.Editor getEditor(Context context) {
        // Returns a new editor on each call, and its edits take effect only when the caller
        // invokes apply() on it.
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }
}
