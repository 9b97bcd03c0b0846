/*
 * Keeps the search SDK's settings as key-value pairs in the app's default SharedPreferences. Each
 * setting has a static getter and setter that read or write one key. Getters return a fallback
 * when the key was never written: a fixed literal, a SettingsBuilder field, or a locale-derived
 * safe search level, so callers can read before any setter has run. Setters write with apply(),
 * except setSafeSearch, which uses commit(). The click listener is the one value kept in a static
 * field instead of preferences, so it does not survive a process restart.
 */
package com.yahoo.search.nativesearch.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.settings.LocaleSettings;
import com.yahoo.search.yhssdk.interfaces.ISearchResultClickListener;

/**
 * A wrapper class for accessing SearchSdk-related shared preferences.
 */
public class NSPreferences {
    /**
     * Keys related to search query parameters.
     */
    private static final String KEY_TYPE_TAG               = "type_tag";
    /**
     * The string literals, not the constant names, are what gets persisted. Changing a literal
     * makes existing installs lose that setting and read the getter's fallback instead.
     */
    private static final String KEY_QUERY_STRING           = "query_string";
    private static final String KEY_FIRST_PIVOT            = "first_pivot";
    private static final String KEY_CARD_TRACKING          = "card_tracking";


    /**
     * Keys related to SearchSdk search scopes.
     */
    private static final String KEY_WEB_SEARCH             = "web_search";
    /**
     * The scope getters default web, image, video, news and shopping to true but nearby to false.
     * On a fresh install, nearby search is therefore the only scope that stays off until it is
     * explicitly enabled.
     */
    private static final String KEY_IMAGE_SEARCH           = "image_search";
    private static final String KEY_VIDEO_SEARCH           = "video_search";
    private static final String KEY_NEWS_SEARCH            = "news_search";
    private static final String KEY_NEARBY_SEARCH          = "nearby_search";
    private static final String KEY_SHOPPING_SEARCH        = "shopping_search";

    /**
     * Keys related to search page theme.
     */
    private static final String KEY_THEME_ID               = "theme_id";

    /**
     * Keys related to debugging information in search result summary.
     */
    private static final String KEY_DEBUG_ENABLED          = "debug_enabled";

    /**
     * Keys related to search footer.
     */
    private static final String KEY_SHOW_FOOTER            = "show_footer";
    /**
     * Holds an int resource id that falls back to SettingsBuilder.defaultFooterLayout. It is
     * stored separately from the show-footer flag, which defaults to false, so a resource can be
     * set while the footer stays hidden.
     */
    private static final String KEY_FOOTER_RES             = "footer_res";

    /**
     * Keys related to search history.
     */
    private static final String KEY_SHOW_SEARCH_HISTORY_LINK = "show_search_history_link";
    /**
     * The search stack flag defaults to true and the history count to 10. setSearchHistoryNum
     * stores any int unchanged, with no range check, so zero or negative counts are persisted as
     * given.
     */
    private static final String KEY_SEARCH_STACK           = "search_stack";
    private static final String KEY_SEARCH_HISTORY_NUM     = "search_history_num";

    /**
     * Listener notified when a search result is clicked.
     */
    private static ISearchResultClickListener searchResultClickListener;

    /**
     * Both suggestion flags default to false, so app and contact suggestions are off until a
     * setter enables them.
     */
    private static final String KEY_SUGGEST_APP            = "suggest_app";
    private static final String KEY_SUGGEST_CONTACT        = "suggest_contact";

    /**
     * Keys related to ENV.
     */
    private static final String KEY_ENV                    = "env";

    /**
     * The entry getter falls back to "sdk", while the screen-entry getter falls back to the
     * different literal "sdkentry".
     */
    private static final String KEY_ENTRY                  = "entry";


    /**
     * The safe search fallback is not stored. It is recomputed from LocaleSettings on every read
     * while the key is unset, so a locale change alters the returned level until setSafeSearch
     * writes one.
     */
    private static final String KEY_SAFE_SEARCH            = "safe_search";

    /**
     * The persisted key is "group_sa_results", not the constant's spelled-out name. Its getter
     * defaults to true.
     */
    private static final String KEY_GROUP_SEARCH_ASSIST_RESULTS = "group_sa_results";

    /**
     * Both the cookie and fr getters fall back to an empty string. Callers therefore cannot tell
     * an unset value from one explicitly set to "".
     */
    private static final String KEY_COOKIE_YT              = "ytcookie";
    private static final String KEY_FR                     = "fr";


    /**
     * The persisted key is the camel-case literal "noAssist", unlike the snake-case keys around
     * it. It defaults to false.
     */
    private static final String KEY_NO_ASSIST              = "noAssist";

    private static final String KEY_SCREEN_ENTRY        = "screen_entry";

    /**
     * Keys related to dynamic permission request
     */
    private static final String KEY_INLINE_PERMISSION_REQUEST = "inline_permission_request";

    /**
     * The feature-cue flag and the show-voice-search flag below are separate keys, both defaulting
     * to false. Neither setter touches the other key.
     */
    private static final String KEY_SHOW_VOICE_SEARCH_FEATURE_CUE = "show_voice_search_feature_cue";

    private static final String KEY_SHOW_VOICE_SEARCH = "show_voice_search";

    /* Length of time to show the voice search feature cue. */
    private static final String KEY_VOICE_SEARCH_FEATURE_CUE_DISPLAY_TIME
            = "voice_search_feature_cue_display_time";

    /* Custom tooltip text to display for the voice search feature cue. */
    private static final String KEY_VOICE_SEARCH_FEATURE_CUE_TEXT
            = "voice_search_feature_cue_text";

    /**
     * Returns a new editor on each call. Each setter therefore does exactly one put followed by
     * its own apply, so updating two settings takes two independent writes, not one atomic change.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    /**
     * No method in this class writes this key. It reads false unless the same default preferences
     * are written elsewhere under "debug_enabled".
     */
    public static boolean isDebugEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_DEBUG_ENABLED, false);
    }

    /**
     * Written with apply(), which updates the in-memory preferences immediately and persists to
     * disk in the background. A getFr right after this call already sees the new value.
     */
    public static void setFr(Context context, String fr) {
        getEditor(context).putString(KEY_FR, fr).apply();
    }

    public static String getFr(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FR, "");
    }

    /**
     * The fallback is read from SearchSdkManager.SettingsBuilder.defaultTypeTag at call time, not
     * copied when the value is stored. Until setTypeTag runs, a change to that field changes what
     * this getter returns.
     */
    public static String getTypeTag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_TYPE_TAG, SearchSdkManager.SettingsBuilder.defaultTypeTag);
    }

    public static void setTypeTag(Context context, String typeTag) {
        getEditor(context).putString(KEY_TYPE_TAG, typeTag).apply();
    }

    /**
     * Same pattern as the type tag: an unset query string returns the current
     * SettingsBuilder.defaultQueryString.
     */
    public static String getQueryString(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_QUERY_STRING, SearchSdkManager.SettingsBuilder.defaultQueryString);
    }

    public static void setQueryString(Context context, String queryString) {
        getEditor(context).putString(KEY_QUERY_STRING, queryString).apply();
    }

    /**
     * An unset first pivot returns SettingsBuilder.defaultFirstPivot, looked up on each call.
     */
    public static String getFirstPivot(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_FIRST_PIVOT, SearchSdkManager.SettingsBuilder.defaultFirstPivot);
    }

    public static void setFirstPivot(Context context, String firstPivot) {
        getEditor(context).putString(KEY_FIRST_PIVOT, firstPivot).apply();
    }

    /**
     * The fallback "{}" is an empty JSON object literal. Code that parses the result gets an empty
     * object rather than failing on an empty string when nothing has been stored.
     */
    public static String getCardTracking(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_CARD_TRACKING, "{}");
    }

    public static void setCardTracking(Context context, String cardTracking) {
        getEditor(context).putString(KEY_CARD_TRACKING, cardTracking).apply();
    }

    /**
     * Defaults to "prod" when no environment has been stored. setEnv accepts any string without
     * checking it against known environments.
     */
    public static String getEnv(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ENV, "prod");
    }

    public static void setEnv(Context context, String env) {
        getEditor(context).putString(KEY_ENV, env).apply();
    }

    /**
     * Every getter reads through PreferenceManager on each call, so there is no cached copy in
     * this class to invalidate after a setter runs.
     */
    public static boolean getWebSearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_WEB_SEARCH, true);
    }

    public static void setWebSearch(Context context, boolean webSearch) {
        getEditor(context).putBoolean(KEY_WEB_SEARCH, webSearch).apply();
    }

    public static boolean getImageSearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_IMAGE_SEARCH, true);
    }

    public static void setImageSearch(Context context, boolean imageSearch) {
        getEditor(context).putBoolean(KEY_IMAGE_SEARCH, imageSearch).apply();
    }

    public static boolean getVideoSearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_VIDEO_SEARCH, true);
    }

    public static void setVideoSearch(Context context, boolean videoSearch) {
        getEditor(context).putBoolean(KEY_VIDEO_SEARCH, videoSearch).apply();
    }

    public static boolean getNewsSearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_NEWS_SEARCH, true);
    }

    public static void setNewsSearch(Context context, boolean newsSearch) {
        getEditor(context).putBoolean(KEY_NEWS_SEARCH, newsSearch).apply();
    }

    public static boolean getShoppingSearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SHOPPING_SEARCH, true);
    }

    public static void setShoppingSearch(Context context, boolean shoppingSearch) {
        getEditor(context).putBoolean(KEY_SHOPPING_SEARCH, shoppingSearch).apply();
    }

    public static boolean getNearbySearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_NEARBY_SEARCH, false);
    }

    public static void setNearbySearch(Context context, boolean nearbySearch) {
        getEditor(context).putBoolean(KEY_NEARBY_SEARCH, nearbySearch).apply();
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds a different type than
     * requested. Each key must keep the one type its getter and setter use, here boolean.
     */
    public static boolean getSearchStack(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SEARCH_STACK, true);
    }

    public static void setSearchStack(Context context, boolean searchStack) {
        getEditor(context).putBoolean(KEY_SEARCH_STACK, searchStack).apply();
    }

    /**
     * getInt returns 10 only when the key is absent. A stored 0 is returned as 0, not replaced by
     * the default.
     */
    public static int getSearchHistoryNum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_SEARCH_HISTORY_NUM, 10);
    }

    public static void setSearchHistoryNum(Context context, int num) {
        getEditor(context).putInt(KEY_SEARCH_HISTORY_NUM, num).apply();
    }

    /**
     * The theme id falls back to SettingsBuilder.defaultThemeId, read at call time, and is stored
     * as a plain int with no validation.
     */
    public static int getThemeId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_THEME_ID, SearchSdkManager.SettingsBuilder.defaultThemeId);
    }

    public static void setThemeId(Context context, int themeId) {
        getEditor(context).putInt(KEY_THEME_ID, themeId).apply();
    }

    public static boolean getShowFooter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SHOW_FOOTER, false);
    }

    public static void setShowFooter(Context context, boolean showFooter) {
        getEditor(context).putBoolean(KEY_SHOW_FOOTER, showFooter).apply();
    }

    public static int getFooterResource(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_FOOTER_RES, SearchSdkManager.SettingsBuilder.defaultFooterLayout);
    }

    public static void setFooterResource(Context context, int footerResource) {
        getEditor(context).putInt(KEY_FOOTER_RES, footerResource).apply();
    }

    /**
     * Defaults to true, so the history link shows unless a setter turns it off.
     */
    public static boolean getShowSearchHistoryLink(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SHOW_SEARCH_HISTORY_LINK, true);
    }

    public static void setShowSearchHistoryLink(Context context, boolean showSearchHistoryLink) {
        getEditor(context).putBoolean(KEY_SHOW_SEARCH_HISTORY_LINK, showSearchHistoryLink).apply();
    }

    /**
     * The context argument is not used. The result comes from the static field, so it is null
     * until setSearchResultClickListener runs and is shared by every caller in the process.
     */
    public static ISearchResultClickListener getSearchResultClickListener(Context context) {
        return searchResultClickListener;
    }

    /**
     * Replaces any previous listener, and passing null clears it. The static field holds the
     * reference for the life of the process.
     */
    public static void setSearchResultClickListener(ISearchResultClickListener listener) {
        searchResultClickListener = listener;
    }

    public static boolean getSuggestApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SUGGEST_APP, false);
    }

    public static void setSuggestApp(Context context, boolean suggestApp) {
        getEditor(context).putBoolean(KEY_SUGGEST_APP, suggestApp).apply();
    }

    public static boolean getSuggestContact(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SUGGEST_CONTACT, false);
    }

    public static void setSuggestContact(Context context, boolean suggestContact) {
        getEditor(context).putBoolean(KEY_SUGGEST_CONTACT, suggestContact).apply();
    }

    /**
     * When the key is unset, LocaleSettings.getDefaultSafeSearchForCurrentLocale is invoked on
     * every read.
     */
    public static String getSafeSearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SAFE_SEARCH,
                LocaleSettings.getDefaultSafeSearchForCurrentLocale(context));
    }

    /**
     * Unlike the other setters, this writes with commit(). That blocks the calling thread until
     * the value is written to disk; commit's boolean success result is not returned to the caller.
     */
    public static void setSafeSearch(Context context, String safeSearch) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SAFE_SEARCH, safeSearch);
        editor.commit();
    }

    public static String getEntry(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ENTRY, "sdk");
    }

    public static void setEntry(Context context, String entry) {
        getEditor(context).putString(KEY_ENTRY, entry).apply();
    }

    public static String getScreenEntry(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SCREEN_ENTRY, "sdkentry");
    }

    public static void setScreenEntry(Context context, String screenEntry) {
        getEditor(context).putString(KEY_SCREEN_ENTRY, screenEntry).apply();
    }

    /**
     * Defaults to true, so search assist results are grouped unless disabled.
     */
    public static boolean getGroupSearchAssistResults(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_GROUP_SEARCH_ASSIST_RESULTS, true);
    }

    public static void setGroupSearchAssistResults(Context context,
            boolean groupSearchAssistResults) {
        getEditor(context).putBoolean(KEY_GROUP_SEARCH_ASSIST_RESULTS, groupSearchAssistResults).apply();
    }

    /**
     * Stored as a plain preference string with an empty-string fallback. No encoding or expiry is
     * applied here.
     */
    public static String getYTCookie(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_COOKIE_YT, "");
    }

    public static void setYTCookie(Context context, String cookie) {
        getEditor(context).putString(KEY_COOKIE_YT, cookie).apply();
    }

    public static boolean getNoAssist(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_NO_ASSIST,
                false);
    }

    public static void setNoAssist(Context context, boolean noAssist) {
        getEditor(context).putBoolean(KEY_NO_ASSIST, noAssist).apply();
    }

    /**
     * Defaults to true, the opposite of most other boolean flags in this class, so inline
     * permission requests are on until disabled.
     */
    public static boolean getInlinePermissionRequest(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_INLINE_PERMISSION_REQUEST,
                true);
    }

    public static void setInlinePermissionRequest(Context context, boolean inlinePermissionRequest) {
        getEditor(context).putBoolean(KEY_INLINE_PERMISSION_REQUEST, inlinePermissionRequest).apply();
    }

    public static boolean getShowVoiceSearchFeatureCue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SHOW_VOICE_SEARCH_FEATURE_CUE, false);
    }

    public static void setShowVoiceSearchFeatureCue(Context context, boolean showVoiceSearchFeatureCue) {
        getEditor(context).putBoolean(KEY_SHOW_VOICE_SEARCH_FEATURE_CUE, showVoiceSearchFeatureCue).apply();
    }

    /**
     * Falls back to 6000 when unset. The setter stores any int unchanged, including zero or
     * negative values.
     */
    public static int getVoiceSearchFeatureCueDisplayTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_VOICE_SEARCH_FEATURE_CUE_DISPLAY_TIME, 6000);
    }

    public static void setVoiceSearchFeatureCueDisplayTime(Context context, int displayTime) {
        getEditor(context).putInt(KEY_VOICE_SEARCH_FEATURE_CUE_DISPLAY_TIME, displayTime).apply();
    }

    /**
     * An empty string is returned when no custom tooltip text has been stored.
     */
    public static String getVoiceSearchFeatureCueText(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_VOICE_SEARCH_FEATURE_CUE_TEXT, "");
    }

    public static void setVoiceSearchFeatureCueText(Context context, String tooltipText) {
        getEditor(context).putString(KEY_VOICE_SEARCH_FEATURE_CUE_TEXT, tooltipText).apply();
    }

    /**
     * Read independently of the feature-cue flag, so voice search visibility and its cue can be
     * set in any combination.
     */
    public static boolean getShowVoiceSearch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_SHOW_VOICE_SEARCH, false);
    }

    public static void setShowVoiceSearch(Context context, boolean showVoiceSearch) {
        getEditor(context).putBoolean(KEY_SHOW_VOICE_SEARCH, showVoiceSearch).apply();
    }
}
