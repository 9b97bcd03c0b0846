/*
 * Holds SDK-wide search state in a lazily created singleton: cookie values, a hashed device id, a
 * forced experience and a static client meta response that every getter reads through
 * getClientMeta. Most getters walk a path in the client meta's search data and return a fixed
 * default when any node on that path is null. SettingsBuilder gathers launch settings in a
 * string-keyed map. startSearchActivity writes each of those settings into NSPreferences and then
 * starts the search activity. buildSettingsFromPreferences reads the stored preferences back into
 * a builder for requery launches. Client meta arrives through setClientMeta, or is loaded by
 * getLocalClientMeta from yconfig or from a cached copy.
 */
package com.yahoo.search.nativesearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.search.nativesearch.data.DataAPIQueryParams;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper;
import com.yahoo.search.nativesearch.interfaces.ISearchAssistEndpointListener;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.provider.DataAPIProvider;
import com.yahoo.search.nativesearch.ui.activity.SearchActivity;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment.Pivot;
import com.yahoo.search.nativesearch.util.LocaleUtilsWrapper;
import com.yahoo.search.nativesearch.util.Util;
import com.yahoo.search.yhssdk.interfaces.ISearchResultClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.search.nativesearch.helpers.FilterOptionsHelper;
import com.yahoo.search.nativesearch.util.StringUtils;
import com.yahoo.search.nativesearch.helpers.YConfigHelper;
import com.yahoo.search.nativesearch.requester.CardRequester;

/**
 * Manages setting/resetting of any internal search related settings.
 * NOTE: This class is not thread safe.
 */
public class SearchSdkManager {

    /**
     * Fluent builder with two maps: settings, seeded with every supported key and its default, and
     * queryParameters, extra string pairs handed to the search activity as an intent extra.
     * buildSettingsFromPreferences and startSearchActivity both loop over the keys in settings and
     * show an alert dialog in non-production apps for any key they lack a case for. A new key
     * therefore needs a constructor entry and a case in both switches.
     */
    public static class SettingsBuilder {
        public static final int defaultThemeId = R.style.NSSDKAppTheme;
        public static final String defaultQueryString = null;
        public static final int defaultFooterLayout = R.layout.nssdk_search_footer_view;
        public static final String defaultFirstPivot = Pivot.WEB.toString();
        public static final String defaultFr = null;
        public static final String defaultTypeTag = null;

        /**
         * Values have mixed types (Boolean, Integer, String, a listener or null).
         * startSearchActivity casts each one by key, so a setter must store the type that its
         * key's case expects.
         */
        private HashMap<String, Object> settings = new HashMap<>();
        private HashMap<String, String> queryParameters = new HashMap<>();

        /**
         * Each put here defines one key, and the setters only overwrite existing keys, so the key
         * set is fixed once construction ends. For example, a new builder holds
         * "num_local_history" = 10, "voice_search_feature_cue_display_time" = 6000 and
         * "first_pivot" = the WEB pivot's string.
         */
        public SettingsBuilder() {
            settings.put("query_string", defaultQueryString);
            settings.put("num_local_history", 10);
            settings.put("disable_search_assist", false);
            settings.put("enable_show_app_suggestions", false);
            settings.put("enable_show_contacts_suggestion", false);
            settings.put("enable_show_permission_inline", true);
            settings.put("search_result_click_listener", null);
            settings.put("enable_search_assist_result_grouping",true);
            settings.put("enable_search_stack", true);
            settings.put("custom_search_footer", defaultFooterLayout);
            settings.put("enable_show_search_history_link", true);
            settings.put("enable_show_footer_view", false);
            settings.put("first_pivot", defaultFirstPivot);
            settings.put("enable_web_search", true);
            settings.put("enable_image_search", true);
            settings.put("enable_video_search", true);
            settings.put("enable_news_search", true);
            settings.put("enable_nearby_search", false);
            settings.put("enable_shopping_search", true);
            settings.put("entry", "sdk");
            settings.put("enable_voice_search", false);
            settings.put("yt_cookie", "");
            settings.put("env", "prod");
            settings.put("screen_entry", "sdkentry");
            settings.put("fr", defaultFr);
            settings.put("theme_id", defaultThemeId);
            settings.put("type_tag", defaultTypeTag);
            settings.put("enable_show_voice_search_feature_cue", false);
            settings.put("voice_search_feature_cue_text", "");
            settings.put("voice_search_feature_cue_display_time", 6000);
        }

        /**
         * Returns the builder's live map, not a copy, so a caller that changes it changes the
         * builder.
         */
        static HashMap getQueryParameters(final SearchSdkManager.SettingsBuilder builder) {
            return builder.queryParameters;
        }

        static HashMap getSettings(final SearchSdkManager.SettingsBuilder builder) {
            return builder.settings;
        }

        /**
         * A second call with the same field replaces the earlier value, because this is a HashMap
         * put.
         */
        public SettingsBuilder addQueryParameter(final String field, final String value) {
            queryParameters.put(field, value);
            return this;
        }

        public SettingsBuilder enableImageSearch(final boolean flag) {
            settings.put("enable_image_search", flag);
            return this;
        }

        public SettingsBuilder enableNearbySearch(final boolean flag) {
            settings.put("enable_nearby_search", flag);
            return this;
        }

        public SettingsBuilder enableNewsSearch(final boolean flag) {
            settings.put("enable_news_search", flag);
            return this;
        }

        public SettingsBuilder enableSearchStack(final boolean flag) {
            settings.put("enable_search_stack", flag);
            return this;
        }

        public SettingsBuilder enableShoppingSearch(final boolean flag) {
            settings.put("enable_shopping_search", flag);
            return this;
        }

        public SettingsBuilder enableVideoSearch(final boolean flag) {
            settings.put("enable_video_search", flag);
            return this;
        }

        public SettingsBuilder enableWebSearch(final boolean flag) {
            settings.put("enable_web_search", flag);
            return this;
        }

        /**
         * Clears only the query parameters, including an fr2 value stored by setFr2; the settings
         * map is left as it is.
         */
        public SettingsBuilder resetQueryParameter() {
            queryParameters.clear();
            return this;
        }

        public SettingsBuilder setCustomFooterViewLayout(final int xmlId) {
            settings.put("custom_search_footer", xmlId);
            return this;
        }

        public SettingsBuilder setEntry(final String appName) {
            settings.put("entry", appName);
            return this;
        }

        public SettingsBuilder setEnv(final String environment) {
            settings.put("env", environment);
            return this;
        }

        /**
         * Stores the pivot's string field rather than the enum, because startSearchActivity casts
         * this value to String when it saves it.
         */
        public SettingsBuilder setFirstPivot(final Pivot p) {
            settings.put("first_pivot", p.pivot);
            return this;
        }

        public SettingsBuilder setFr(final String fr) {
            settings.put("fr", fr);
            return this;
        }

        /**
         * fr2 goes into the query parameters, not the settings, so it reaches the activity only
         * inside the "queryParams" extra and is never written to NSPreferences by
         * startSearchActivity.
         */
        public SettingsBuilder setFr2(final String fr2) {
            queryParameters.put("fr2", fr2);
            return this;
        }

        public SettingsBuilder setGroupSearchAssistResults(final boolean flag) {
            settings.put("enable_search_assist_result_grouping", flag);
            return this;
        }

        public SettingsBuilder setInlinePermissionRequest(final boolean flag) {
            settings.put("enable_show_permission_inline", flag);
            return this;
        }

        public SettingsBuilder setNoAssist(final boolean flag) {
            settings.put("disable_search_assist", flag);
            return this;
        }

        /**
         * Zero is accepted and a negative count throws. buildSettingsFromPreferences also routes
         * the stored preference value through this setter, so the same check applies there.
         */
        public SettingsBuilder setNumSearchHistory(final int numHistoryItems) {
            if (numHistoryItems < 0) {
                throw new IllegalArgumentException("Number of history items should be nonnegative");
            }
            settings.put("num_local_history", numHistoryItems);
            return this;
        }

        public SettingsBuilder setQueryString(final String queryString) {
            settings.put("query_string", queryString);
            return this;
        }

        public SettingsBuilder setScreenEntry(final String screenId) {
            settings.put("screen_entry", screenId);
            return this;
        }

        /**
         * The listener object itself is kept in the map; startSearchActivity later passes it to
         * NSPreferences, and that call takes no context.
         */
        public SettingsBuilder setSearchResultClickListener(final ISearchResultClickListener srcl) {
            settings.put("search_result_click_listener", srcl);
            return this;
        }

        public SettingsBuilder setThemeId(final int themeId) {
            settings.put("theme_id", themeId);
            return this;
        }

        public SettingsBuilder setTypeTag(final String typeTag) {
            settings.put("type_tag", typeTag);
            return this;
        }

        public SettingsBuilder setYTCookie(final String ytCookie) {
            settings.put("yt_cookie", ytCookie);
            return this;
        }

        public SettingsBuilder showAppSuggestions(final boolean flag) {
            settings.put("enable_show_app_suggestions", flag);
            return this;
        }

        public SettingsBuilder showContactSuggestions(final boolean flag) {
            settings.put("enable_show_contacts_suggestion", flag);
            return this;
        }

        public SettingsBuilder showFooterView(final boolean flag) {
            settings.put("enable_show_footer_view", flag);
            return this;
        }

        public SettingsBuilder showViewSearchHistory(final boolean flag) {
            settings.put("enable_show_search_history_link", flag);
            return this;
        }

        public SettingsBuilder showVoiceSearch(final boolean flag) {
            settings.put("enable_voice_search", flag);
            return this;
        }

        /**
         * When flag is false the call changes nothing, so the earlier cue values stay, for example
         * the defaults of disabled, empty text and 6000 ms.
         */
        public SettingsBuilder showVoiceSearchFeatureCue(final boolean flag, final String txt, final int displayTimeMs) {
            if (flag) {
                settings.put("enable_show_voice_search_feature_cue", true);
                settings.put("voice_search_feature_cue_text", txt);
                settings.put("voice_search_feature_cue_display_time", displayTimeMs);
            }
            return this;
        }
    }

    private static final String LOG_TAG = "SearchSdkManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SearchSdkManager instance;
    /**
     * Three-element array whose entries all start as null; it is the starting A-cookie value until
     * setACookieValue replaces it.
     */
    private static final String [] emptyCookies = new String[3];
    /**
     * Static, so it is shared by all callers. It is written by setClientMeta and
     * getLocalClientMeta, and every getter reads it through getClientMeta.
     */
    private static ClientMetaResponseWrapper clientMeta;
    private String bCookieValue = "";
    private String[] aCookieValue = emptyCookies;
    private String hashedDid;
    /**
     * When non-null, this value decides isWebViewExperience on its own; a value of "webview" gives
     * true and any other value gives false.
     */
    private String forcedExperience;
    // Guards against re-entrant calls to startSearchActivity
    private boolean startingSearch = false;

    /**
     * Reassigned from LocaleUtilsWrapper.getInstance() each time a method here needs the current
     * locale.
     */
    protected LocaleUtilsWrapper localeUtils;

    /**
     * Returns the data node under the response's search section, or null when the wrapper,
     * response or search section is absent. Every getter below treats null as "use the built-in
     * default".
     */
    private static ClientMetaResponseWrapper.ClientMeta getClientMeta() {
        if (clientMeta != null
                && clientMeta.response != null
                && clientMeta.response.search != null
                && clientMeta.response.search != null) {
            return clientMeta.response.search.data;
        }
        return null;
    }

    /**
     * Builds a builder from NSPreferences, the reverse of the save loop in startSearchActivity. It
     * loops over the builder's own keys and overwrites each value through its setter. Only values
     * change during the loop and no keys are added or removed, so changing the HashMap while
     * iterating its entrySet is allowed. The three voice cue keys share one case, so that call
     * runs three times with the same stored values.
     */
    private static SettingsBuilder buildSettingsFromPreferences(final Context context) {
        SettingsBuilder s = new SettingsBuilder();
        Pivot firstPivot;
        // A stored pivot name that is null or not an enum constant falls back to WEB. Trim and
        // upper-case make a stored "images " resolve to IMAGES.
        try {
            firstPivot = Pivot.valueOf(NSPreferences.getFirstPivot(context).trim().toUpperCase());
        }
        catch (IllegalArgumentException | NullPointerException e) {
            firstPivot = Pivot.WEB;
        }
        // getSettings returns a raw HashMap, so the entries are raw and each key has to be cast to
        // String for the switch.
        for (Map.Entry entry : (Set<Map.Entry>)s.getSettings(s).entrySet()) {
            switch ((String)entry.getKey()) {
                case "enable_show_voice_search_feature_cue":
                case "voice_search_feature_cue_text":
                case "voice_search_feature_cue_display_time":
                    s.showVoiceSearchFeatureCue(
                            NSPreferences.getShowVoiceSearchFeatureCue(context),
                            NSPreferences.getVoiceSearchFeatureCueText(context),
                            NSPreferences.getVoiceSearchFeatureCueDisplayTime(context));
                    break;

                case "enable_show_app_suggestions":
                    s.showAppSuggestions(NSPreferences.getSuggestApp(context));
                    break;

                case "enable_show_contacts_suggestion":
                    s.showContactSuggestions(NSPreferences.getSuggestContact(context));
                    break;

                case "type_tag":
                    s.setTypeTag(NSPreferences.getTypeTag(context));
                    break;

                case "fr":
                    s.setFr(NSPreferences.getFr(context));
                    break;

                case "query_string":
                    s.setQueryString(NSPreferences.getQueryString(context));
                    break;

                case "disable_search_assist":
                    s.setNoAssist(NSPreferences.getNoAssist(context));
                    break;

                case "enable_show_permission_inline":
                    s.setInlinePermissionRequest(NSPreferences.getInlinePermissionRequest(context));
                    break;

                case "enable_show_search_history_link":
                    s.showViewSearchHistory(NSPreferences.getShowSearchHistoryLink(context));
                    break;

                case "num_local_history":
                    s.setNumSearchHistory(NSPreferences.getSearchHistoryNum(context));
                    break;

                case "screen_entry":
                    s.setScreenEntry(NSPreferences.getScreenEntry(context));
                    break;

                case "entry":
                    s.setEntry(NSPreferences.getEntry(context));
                    break;

                case "env":
                    s.setEnv(NSPreferences.getEnv(context));
                    break;

                case "yt_cookie":
                    s.setYTCookie(NSPreferences.getYTCookie(context));
                    break;

                case "theme_id":
                    s.setThemeId(NSPreferences.getThemeId(context));
                    break;

                case "custom_search_footer":
                    s.setCustomFooterViewLayout(NSPreferences.getFooterResource(context));
                    break;

                case "enable_show_footer_view":
                    s.showFooterView(NSPreferences.getShowFooter(context));
                    break;

                case "search_result_click_listener":
                    s.setSearchResultClickListener(NSPreferences.getSearchResultClickListener(context));
                    break;

                case "enable_search_assist_result_grouping":
                    s.setGroupSearchAssistResults(NSPreferences.getGroupSearchAssistResults(context));
                    break;

                case "enable_search_stack":
                    s.enableSearchStack(NSPreferences.getSearchStack(context));
                    break;

                case "first_pivot":
                    s.setFirstPivot(firstPivot);
                    break;

                case "enable_nearby_search":
                    s.enableNearbySearch(NSPreferences.getNearbySearch(context));
                    break;

                case "enable_image_search":
                    s.enableImageSearch(NSPreferences.getImageSearch(context));
                    break;

                case "enable_voice_search":
                    s.showVoiceSearch(NSPreferences.getShowVoiceSearch(context));
                    break;

                case "enable_video_search":
                    s.enableVideoSearch(NSPreferences.getVideoSearch(context));
                    break;

                case "enable_news_search":
                    s.enableNewsSearch(NSPreferences.getNewsSearch(context));
                    break;

                case "enable_shopping_search":
                    s.enableShoppingSearch(NSPreferences.getShoppingSearch(context));
                    break;

                case "enable_web_search":
                    s.enableWebSearch(NSPreferences.getWebSearch(context));
                    break;

                // Reached only by a key with no case above. In non-production apps it shows an
                // alert dialog on the given context; production apps skip the key without notice,
                // and it keeps its default value.
                default:
                    if (!Util.isProdApp(context)) {
                        String errorMessage = "You must handle the setting '" + (String)entry.getKey() + "' in getSettingsBuilderFromNSPreferences() method!";

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(errorMessage);
                        builder.create().show();
                    }
                    break;
            }
        }
        return s;
    }

    /**
     * Starts from the stored preferences, then overrides the query string with q's text, sets fr2
     * from q, and copies each of q's query parameters as the string form of its value. For
     * example, a query with two parameters ends up in the builder with those two pairs plus fr2.
     */
    private static SettingsBuilder buildSettingsForQuery(final Context context, final SearchQuery q) {
        SettingsBuilder s = SearchSdkManager.buildSettingsFromPreferences(context);
        s.setQueryString(q.getQueryString());
        s.setFr2(q.getFr2());
        for (Map.Entry entry : q.getQueryParameters().entrySet()) {
            s.addQueryParameter((String) entry.getKey(), entry.getValue().toString());
        }
        return s;
    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test stops a second thread that waited on the lock from creating another one.
     */
    public static SearchSdkManager getInstance() {
        if (instance == null) {
            synchronized (SearchSdkManager.class) {
                if (instance == null) {
                    instance = new SearchSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SearchSdkManager() {
    }

    public void forceExperience(String experience) {
        forcedExperience = experience;
    }

    public String[] getACookieValue() {
        return aCookieValue;
    }

    public String getBCookieValue() {
        return bCookieValue;
    }

    /**
     * False whenever there is no client meta; otherwise the flag as stored.
     */
    public boolean getDarkModeEnabled() {
        boolean isEnabled = false;
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        if (clientMeta != null) {
            isEnabled = clientMeta.darkModeEnabled;
        }

        return isEnabled;
    }

    /**
     * articleQuery is a boxed Boolean, so it is checked for null before it is unboxed. A missing
     * features node or a missing flag both give false.
     */
    public boolean getDataAPIFeaturesArticleQueryEnabled() {
        boolean isEnabled = false;
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        if (clientMeta != null
                && clientMeta.dataAPIFeatures != null
                && clientMeta.dataAPIFeatures.articleQuery != null) {
            isEnabled = clientMeta.dataAPIFeatures.articleQuery;
        }

        return isEnabled;
    }

    /**
     * Gives 0 when no client meta has been loaded.
     */
    public int getExternal() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        if (clientMeta == null) {
            return 0;
        }else
            return clientMeta.external;
    }

    public String getForcedExperience() {
        return forcedExperience;
    }

    /**
     * Chooses the suggestion endpoint for a pivot. If the vertical config for that pivot exists,
     * it returns that vertical's URL. If only the general gossip config exists, it returns the
     * general URL. With no gossip config at all, it returns the built-in default. WEB and any
     * other pivot without a case go straight to the general-or-default choice. For example, IMAGES
     * with gossip present but vertical null returns getUrl().
     */
    public String getGossipEndpoint(Pivot selectedPivot) {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();
        String defaultUrl = "https://api.search.yahoo.com/sugg/gossip/gossip-us-fastbreak/";

        switch (selectedPivot) {
            case IMAGES:
                if (clientMeta != null
                        && clientMeta.gossip != null
                        && clientMeta.gossip.vertical != null
                        && clientMeta.gossip.vertical.images != null) {
                    return clientMeta.gossip.getImagesUrl();
                }
                else if (clientMeta != null
                        && clientMeta.gossip != null) {
                    return clientMeta.gossip.getUrl();
                }
                else {
                    return defaultUrl;
                }

            case SHOPPING:
                if (clientMeta != null
                        && clientMeta.gossip != null
                        && clientMeta.gossip.vertical != null
                        && clientMeta.gossip.vertical.shopping != null) {
                    return clientMeta.gossip.getShoppingUrl();
                }
                else if (clientMeta != null
                        && clientMeta.gossip != null) {
                    return clientMeta.gossip.getUrl();
                }
                else {
                    return defaultUrl;
                }

            case NEWS:
                if (clientMeta != null
                        && clientMeta.gossip != null
                        && clientMeta.gossip.vertical != null
                        && clientMeta.gossip.vertical.news != null) {
                    return clientMeta.gossip.getNewsUrl();
                }
                else if (clientMeta != null
                        && clientMeta.gossip != null) {
                    return clientMeta.gossip.getUrl();
                }
                else {
                    return defaultUrl;
                }

            case VIDEOS:
                if (clientMeta != null
                        && clientMeta.gossip != null
                        && clientMeta.gossip.vertical != null
                        && clientMeta.gossip.vertical.videos != null) {
                    return clientMeta.gossip.getVideosUrl();
                }
                else if (clientMeta != null
                        && clientMeta.gossip != null) {
                    return clientMeta.gossip.getUrl();
                }
                else {
                    return defaultUrl;
                }

            default:
                if (clientMeta != null
                        && clientMeta.gossip != null) {
                    return clientMeta.gossip.getUrl();
                }
                else {
                    return defaultUrl;
                }
        }
    }

    /**
     * Checks two count fields in order and returns the first positive one, falling back to 6. For
     * example, numResults 0 and nresults 8 give 8, and both 0 give 6.
     */
    public int getGossipResultCount() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        if (clientMeta != null && clientMeta.gossip != null) {
            int result;
            result = clientMeta.gossip.getNumResults();
            if (result > 0) return result;
            result = clientMeta.gossip.getNresults();
            if (result > 0) return result;
        }

        return 6;
    }

    /**
     * Gives an empty string only when there is no client meta; otherwise it returns the crumb as
     * stored, which can itself be null.
     */
    public String getGossipResultCrumb() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();
        String result = "";

        if (clientMeta != null) {
            result = clientMeta.crumb;
        }

        return result;
    }

    /**
     * Builds a new map on each call with the keys "up" and "down". The values come from the
     * finance sign node, or are "green" and "red" when any node on the path is missing. The long
     * static path leads to the same node that getClientMeta returned, and the null checks above
     * cover it.
     */
    public HashMap<String, String> getGossipResultFinanceSign() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();
        HashMap<String, String> result = new HashMap<String, String>();
        String up;
        String down;

        if (clientMeta != null
                && clientMeta.gossip != null
                && clientMeta.gossip.quickFact != null
                && clientMeta.gossip.quickFact.finance != null
                && clientMeta.gossip.quickFact.finance.sign != null) {
            up = SearchSdkManager.clientMeta.response.search.data.gossip.quickFact.finance.sign.up;
            down = SearchSdkManager.clientMeta.response.search.data.gossip.quickFact.finance.sign.down;
        }
        else {
            up = "green";
            down = "red";
        }
        result.put("up", up);
        result.put("down", down);
        return result;
    }

    public String getHashedDID() {
        return hashedDid;
    }

    /**
     * With yconfig enabled, this reloads the static client meta on every call. Otherwise it loads
     * the cached copy only while nothing is held yet, so a value already set by setClientMeta is
     * kept. Returns the static field, which can still be null.
     */
    public ClientMetaResponseWrapper getLocalClientMeta(Context context) {
        if (Util.isYconfigEnabled(context)) {
            clientMeta = YConfigHelper.getYConfigClientMeta(context);
        } else if (clientMeta == null && YConfigHelper.hasCachedClientMeta(context)) {
            clientMeta = YConfigHelper.loadCachedClientMeta(context);
        }
        return clientMeta;
    }

    /**
     * When the pivots config exists, a pivot appears only if its flag is non-null, so callers must
     * handle missing keys. When the config is absent, all four pivots are reported as enabled.
     */
    public HashMap<String, Boolean> getPivots() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        HashMap<String, Boolean> pivots = new HashMap<String, Boolean>();
        if (clientMeta != null && clientMeta.pivots != null) {
            if (clientMeta.pivots.imageEnabled != null) {
                pivots.put("imageEnabled", clientMeta.pivots.imageEnabled);
            }
            if (clientMeta.pivots.videoEnabled != null) {
                pivots.put("videoEnabled", clientMeta.pivots.videoEnabled);
            }
            if (clientMeta.pivots.newsEnabled != null) {
                pivots.put("newsEnabled", clientMeta.pivots.newsEnabled);
            }
            if (clientMeta.pivots.shoppingEnabled != null) {
                pivots.put("shoppingEnabled", clientMeta.pivots.shoppingEnabled);
            }
        }
        else {
            pivots.put("imageEnabled", true);
            pivots.put("videoEnabled", true);
            pivots.put("newsEnabled", true);
            pivots.put("shoppingEnabled", true);
        }

        return pivots;
    }

    /**
     * Compares each stored feature name, trimmed, against featureName without regard to case;
     * featureName itself is not trimmed. The first match's query wins. Returns null when nothing
     * matches or there is no client meta.
     */
    public String getQueryWithFeature(String featureName) {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();
        String queryWRefFeature = null;

        if(clientMeta != null) {
            for(int i=0; i < clientMeta.namedFeatures.length; i++) {
                if(clientMeta.namedFeatures[i].name.trim().equalsIgnoreCase(featureName)) {
                    queryWRefFeature = clientMeta.namedFeatures[i].query;
                    break;
                }
            }
        }

        return queryWRefFeature;
    }

    /**
     * Defaults to true; the stored value is a boxed Boolean and is used only when non-null.
     */
    public boolean getReverseHighlightEnabled() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        boolean isEnabled = true;
        if (clientMeta != null
                && clientMeta.reverseHighlightEnabled != null) {
            isEnabled = clientMeta.reverseHighlightEnabled;
        }
        return isEnabled;
    }
    /**
     * Defaults to false when there is no client meta.
     */
    public boolean getSearchlandEnabled() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        boolean isEnabled = false;

        if (clientMeta != null) {
            isEnabled = clientMeta.searchLandEnabled;
        }

        return isEnabled;
    }
    /**
     * Defaults to true unless a settings node is present, in which case its flag is used as
     * stored.
     */
    public boolean getSettingsSearchHistoryEnabled() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        boolean isEnabled = true;
        if (clientMeta != null &&
                clientMeta.settings != null)
        {
            isEnabled = clientMeta.settings.searchHistoryEnabled;
        }

        return isEnabled;
    }

    /**
     * Uses the android space id plus the offset, but only when the android id is positive;
     * otherwise it uses the fixed fallback. For example, android 100 with offset 5 gives 105, and
     * android 0 gives the fallback whatever the offset is.
     */
    public long getSpaceId() {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();
        long spaceId = 959523232L;

        if (clientMeta != null
            && clientMeta.spaceid != null) {
            long android = clientMeta.spaceid.getAndroid();
            long offset = clientMeta.spaceid.getOffset();

            if (android > 0) {
                spaceId = android + offset;
            }
        }

        return spaceId;
    }

    /**
     * Fetch trending now JSONObject from the Data API.
     *
     * @param context         The application context.
     * @return JSONObject from calling the Data API, or null.
     */
    public JSONObject getTrendingNow(Context context) {
        // Returns null for a null context before any object is built.
        if (context == null) {
            return null;
        }
        JSONObject trendingObject = null;
        List<Constants.DataAPIFeatures> features = new ArrayList<>();
        Constants.DataAPIFeatures trendingNow = Constants.DataAPIFeatures.TrendingNow;
        features.add(trendingNow);

        DataAPIProvider dataAPIProvider = new DataAPIProvider(context);
        localeUtils = LocaleUtilsWrapper.getInstance();
        // The intl and market values both come from the current locale; the other query fields are
        // fixed, because only the TrendingNow feature in the list is asked for.
        DataAPIQueryParams dataAPIQueryParams = new DataAPIQueryParams("dummy", null, null, "", "", "",
            Util.toFormedIntl(localeUtils.getCurrentLocale(context)),
            Util.toFormedMarket(localeUtils.getCurrentLocale(context)) ,features);

        // With no network, no request is made and null is returned, even though the provider and
        // the params have already been built.
        if (Util.isNetworkAvailable(context)) {
            trendingObject = dataAPIProvider.fetchSearchTrendingObject(dataAPIQueryParams, trendingNow);
        }
        return trendingObject;
    }


    /**
     * Fetches the voice trending array from the Data API and maps each element to its "text"
     * string. The result has the same length as the array. It is null for a null context, when
     * there is no network, or when no array comes back. The overload without a context reads the
     * list from client meta instead.
     */
    public String [] getVoiceTrending(Context context) {
        if (context == null) {
            return null;
        }

        String[] voiceQueries = null;
        JSONArray trendingArray = null;
        List<Constants.DataAPIFeatures> features = new ArrayList<Constants.DataAPIFeatures>();
        Constants.DataAPIFeatures voiceTrending = Constants.DataAPIFeatures.TrendingVoice;
        features.add(voiceTrending);

        DataAPIProvider dataAPIProvider = new DataAPIProvider(context);
        localeUtils = LocaleUtilsWrapper.getInstance();
        DataAPIQueryParams dataAPIQueryParams = new DataAPIQueryParams("dummy", null, null, "", "", "",
                Util.toFormedIntl(localeUtils.getCurrentLocale(context)),
                Util.toFormedMarket(localeUtils.getCurrentLocale(context)) ,features);

        if (Util.isNetworkAvailable(context)) {
            trendingArray = dataAPIProvider.fetchSearchTrendingInfo(dataAPIQueryParams, voiceTrending);
        }

        if (trendingArray != null) {
            int numItems = trendingArray.length();
            voiceQueries = new String[numItems];
            for (int i = 0; i < numItems; i++) {
                // Set before parsing, so an element whose "text" can't be read stays as an empty
                // string and the other indexes still line up.
                voiceQueries[i] = "";
                try {
                    JSONObject o = trendingArray.getJSONObject(i);
                    if (o != null) {
                        voiceQueries[i] = o.getString("text");
                    }
                }
                catch(JSONException e)
                {
                    Log.d(LOG_TAG, "Unable to get trending data " +
                            i + " from JSONArray: " + trendingArray);
                }
            }
        }
        return voiceQueries;
    }

    /**
     * SearchlandTTS gets its own value and every other mode gets the default value. Without the
     * tSrc android config the result is an empty string.
     */
    public String getTsrc(final Constants.TtsMode ttsMode) {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        if (clientMeta != null
                && clientMeta.tSrc != null
                && clientMeta.tSrc.android != null) {

            switch (ttsMode) {
                case SearchlandTTS:
                    return clientMeta.tSrc.android.getSearchlandTTSValue();

                default:
                    return clientMeta.tSrc.android.getDefaultValue();
            }
        }
        else {
            return "";
        }
    }

    /**
     * Returns the pubid of the given pivot's vertical config. WEB has no case and there is no
     * default branch, so it always gets null, as does a pivot whose vertical config is absent.
     */
    public String getVertialGossipPubid(Pivot pivot) {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        String id = null;

        if (clientMeta != null
                && clientMeta.gossip != null
                && clientMeta.gossip.vertical != null) {

            switch (pivot) {
                case IMAGES:
                    if (clientMeta.gossip.vertical.images != null) {
                        id = clientMeta.gossip.vertical.images.pubid;
                    }
                    break;

                case VIDEOS:
                    if (clientMeta.gossip.vertical.videos != null) {
                        id = clientMeta.gossip.vertical.videos.pubid;
                    }
                    break;

                case NEWS:
                    if (clientMeta.gossip.vertical.news != null) {
                        id = clientMeta.gossip.vertical.news.pubid;
                    }
                    break;

                case SHOPPING:
                    if (clientMeta.gossip.vertical.shopping != null) {
                        id = clientMeta.gossip.vertical.shopping.pubid;
                    }
                    break;
            }
        }

        return id;
    }

    /**
     * Reads the list held in client meta with no network call; the array returned is the same
     * instance that client meta holds.
     */
    public String[] getVoiceTrending() {
        String[] trendingQueries = null;
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();

        if (clientMeta != null) {
            trendingQueries = clientMeta.voiceTrending;
        }

        return trendingQueries;
    }

    /**
     * Uses the client meta base URL when it is non-empty and a valid URL; otherwise it uses the
     * default endpoint string resource. When partner hspart or hsimp is present, the URL is
     * rebuilt with those values applied. With no partner values, the base URL is returned
     * unchanged.
     */
    public String getWebViewBaseUrl(final Context context) {
        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();
        ClientMetaResponseWrapper.AndroidParams android = (clientMeta != null && clientMeta.search != null && clientMeta.search.android != null)
                ? clientMeta.search.android : null;

        if (android != null
                && !StringUtils.isEmpty(android.baseURL)
                && URLUtil.isValidUrl(android.baseURL)) {

            ClientMetaResponseWrapper.Partner partner =
                    (SearchSdkManager.clientMeta != null
                            && SearchSdkManager.clientMeta.response != null
                            && SearchSdkManager.clientMeta.response.search != null)
                            ? SearchSdkManager.clientMeta.response.search.partner : null;

            if (partner != null
                    && (partner.hspart != null
                    || partner.hsimp != null)) {

                // Only scheme, authority and path are carried over, so any fragment in the base
                // URL is dropped from the rebuilt one.
                Uri sourceUri = Uri.parse(android.baseURL);
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme(sourceUri.getScheme());
                uriBuilder.authority(sourceUri.getAuthority());
                uriBuilder.path(sourceUri.getPath());

                // A HashMap keeps one value per key (getQueryParameter gives the first one) and
                // does not keep order, so the rebuilt URL may list parameters in a different
                // order. For example, a base with ?a=1&hspart=x and partner hspart "y" with hsimp
                // null gives a=1 and hspart=y, in either order.
                HashMap<String, String> params = new HashMap<>();
                for (String key : sourceUri.getQueryParameterNames()) {
                    params.put(key, sourceUri.getQueryParameter(key));
                }

                // A null partner field removes a matching parameter from the base URL instead of
                // keeping it. The outer check guarantees that at least one of the two is non-null.
                if (partner.hspart != null) {
                    params.put("hspart", partner.hspart);
                }
                else if (params.containsKey("hspart")) {
                    params.remove("hspart");
                }

                if (partner.hsimp != null) {
                    params.put("hsimp", partner.hsimp);
                }
                else if (params.containsKey("hsimp")) {
                    params.remove("hsimp");
                }

                for (Map.Entry p : params.entrySet()) {
                    uriBuilder.appendQueryParameter(
                            (String) p.getKey(),
                            (String) p.getValue()
                    );
                }

                return uriBuilder.build().toString();
            }
            else {
                return android.baseURL;
            }
        }
        else {
            return StringUtils.getString(context, R.string.default_webview_endpoint);
        }
    }

    /**
     * When the search activity is not running, this starts it with stored preferences plus the
     * SearchQuery found under the "search_query" extra, using request code 2001, the same value
     * getRequestCodeSearchFromIntent returns. An intent without such an extra is ignored. When the
     * activity is running, the intent is sent as a local broadcast instead.
     */
    public void handleSearchRequeryIntent(final Context context, final Intent intent) {
        if (!SearchActivity.isStarted()) {
            if (intent.getExtras() != null
                    && intent.getExtras().containsKey("search_query")
                    && intent.getExtras().get("search_query") instanceof SearchQuery) {
                SearchQuery searchQuery = (SearchQuery)intent.getExtras().get("search_query");
                SettingsBuilder s = buildSettingsForQuery(context, searchQuery);
                startSearchActivity(context, s, 2001);
            }
        }
        else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Decides the experience in this order: the forced experience, then the client meta
     * experience, then the market. The market comes from the SDK language tag's country, else the
     * client meta market, else the device configuration's country. Without a forced or configured
     * experience, the result is webview when the market is not in NATIVE_MARKETS. For example,
     * forcedExperience "native" gives false whatever the client meta says.
     */
    public boolean isWebViewExperience(final Context context) {
        if (forcedExperience != null) {
            return forcedExperience.equals("webview");
        }

        ClientMetaResponseWrapper.ClientMeta clientMeta = getClientMeta();
        ClientMetaResponseWrapper.AndroidParams android = (clientMeta != null && clientMeta.search != null && clientMeta.search.android != null)
                ? clientMeta.search.android : null;

        if (android != null && !StringUtils.isEmpty(android.experience)) {
            return android.experience.equals("webview");
        }
        else {
            // Else fallback to default market-default experience
            String market = "";
            if (!StringUtils.isEmpty(NativeSearchSdk.getLanguageTag())) {
                Locale locale = Locale.forLanguageTag(NativeSearchSdk.getLanguageTag());
                market = locale.getCountry().toLowerCase();
            }
            else {
                ClientMetaResponseWrapper.ClientMeta currentClientMeta = getClientMeta();
                android = (currentClientMeta != null && currentClientMeta.search != null && currentClientMeta.search.android != null)
                        ? currentClientMeta.search.android : null;

                if (android != null && !StringUtils.isEmpty(android.market)) {
                    market = android.market;
                }
                else {
                    market = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
                }
            }

            // Both locale branches lower-case the country, while the client meta market is used as
            // stored.
            return !Constants.WebSearch.NATIVE_MARKETS.contains(market);
        }
    }

    /**
     * Keeps the caller's array itself, so later changes the caller makes to it show up in
     * getACookieValue.
     */
    public void setACookieValue(final String [] value) {
        aCookieValue = value;
    }

    public void setBCookieValue(final String value) {
        bCookieValue = value;
    }

    /**
     * Replaces the static client meta and saves it through YConfigHelper. If a listener is given,
     * it then reports the gossip endpoint for the stored first pivot. The field is assigned first,
     * so getGossipEndpoint sees the new config.
     */
    public void setClientMeta(final Context context, final ClientMetaResponseWrapper c, final ISearchAssistEndpointListener i) {
        clientMeta = c;

        YConfigHelper.saveClientMeta(context, c);

        if (i != null) {
            Pivot firstPivot;
            try {
                // Same fallback as buildSettingsFromPreferences: a missing or unknown stored pivot
                // name becomes WEB.
                firstPivot = Pivot.valueOf(NSPreferences.getFirstPivot(context).trim().toUpperCase());
            }
            catch (IllegalArgumentException | NullPointerException e) {
                firstPivot = Pivot.WEB;
            }

            String gossip = getGossipEndpoint(firstPivot);
            i.onComplete(gossip);
        }
    }

    public void setHashedDID(final String hashedDID) {
        hashedDid = hashedDID;
    }

    /**
     * Start local list vertical for the SDK client
     * @param context Context.
     * @param queryText The query.
     */
    public void startLocalListActivity(final Context context, final String queryText, int requestCode) {
        // Add a flag to indicate whether no local list is found.
        final boolean[] localCardFound = {false};

        //Make SearchQuery
        SearchQuery query = new SearchQuery(queryText);
        SearchSdkManager.buildSettingsForQuery(context, query);
        // The shared query parameters are appended first, then the fixed local-search parameters,
        // with "query" set to the query's string form.
        Util.appendQueryParams(context, query);
        query.addQueryParameter("query", query.toString());
        query.addQueryParameter("entry", "sdksc");
        query.addQueryParameter("vertical", Pivot.WEB.pivot.toLowerCase());
        query.addQueryParameter("ajaxdd", "General-NearbyCatCard");
        query.addQueryParameter("query_type", "search_web");
        FilterOptionsHelper.applyFilterOptions(query, null, null, null);
        //End of make query

        CardRequester nsCardRequester = new CardRequester(context);

        // LocalListObserver receives the flag array, the query, the context and the request code;
        // finding the card and launching the local screen happen in its onNext, not in this
        // method.
        nsCardRequester.requestCards(query)
                .subscribe(
                        new LocalListObserver(localCardFound, query, context, requestCode));
    }

    public void startSearchActivity(final Context context, final SettingsBuilder s, int requestCode) {
        // Re-entry and a not-ready SDK both return early with the same log line and start nothing.
        if (startingSearch || !NativeSearchSdk.isReady()) {
            Log.e(LOG_TAG, "Search SDK is not initialized.");
            return;
        }

        // Call first client meta if it is not done earlier
        if (!Util.isYconfigEnabled(context)
                && NativeSearchSdk.isCallClientMetaBeforeFirstSearchDemand()
                && !NativeSearchSdk.isClientMetaCalled()) {
            // Runs only when yconfig is off, the SDK is set to fetch client meta before the first
            // search, and no fetch has happened yet. Marking it afterwards stops later launches
            // from repeating it.
            NativeSearchSdk.initYhsClientMeta();
            NativeSearchSdk.markClientMetaCalled();
        }

        // Set before any work that can start another launch; it is cleared at the end, after the
        // activity has been started.
        startingSearch = true;

        localeUtils = LocaleUtilsWrapper.getInstance();

        ClientMetaResponseWrapper localClientMeta = getLocalClientMeta(context);
        Locale locale = localeUtils.getCurrentLocale(context);

        // Requests client meta again when the SDK wants it before the first search and hasn't
        // requested it yet, or when the cached market differs from the current locale's country,
        // ignoring case. The market field is read only when Util.isLocalClientMetaMarketNull
        // returns false. For example, a cached "us" with device country "GB" triggers the request.
        if ((NativeSearchSdk.isCallClientMetaBeforeFirstSearchDemand()
                && !NativeSearchSdk.isClientMetaRequested())
                || (!Util.isLocalClientMetaMarketNull(localClientMeta)
                    && !localClientMeta.response.search.data.search.android.market
                        .equalsIgnoreCase(locale.getCountry()))) {
            NativeSearchSdk.setupClientMetaForNativeSDK();
            NativeSearchSdk.markClientMetaRequested();
        }

        // Saves every setting into NSPreferences, casting each value to the type its key holds, so
        // these settings apply to the search activity through preferences rather than through the
        // intent.
        for (Map.Entry entry : (Set<Map.Entry>)s.getSettings(s).entrySet()) {
            switch ((String)entry.getKey()) {
                case "enable_image_search":
                    NSPreferences.setImageSearch(
                            context,
                            (Boolean) s.getSettings(s).get("enable_image_search")
                    );
                    break;

                case "enable_nearby_search":
                    NSPreferences.setNearbySearch(
                            context,
                            (Boolean) s.getSettings(s).get("enable_nearby_search")
                    );
                    break;

                case "enable_news_search":
                    NSPreferences.setNewsSearch(
                            context,
                            (Boolean) s.getSettings(s).get("enable_news_search")
                    );
                    break;

                case "enable_shopping_search":
                    NSPreferences.setShoppingSearch(
                            context,
                            (Boolean) s.getSettings(s).get("enable_shopping_search")
                    );
                    break;

                case "enable_video_search":
                    NSPreferences.setVideoSearch(
                            context,
                            (Boolean) s.getSettings(s).get("enable_video_search")
                    );
                    break;

                case "enable_show_voice_search_feature_cue":
                    NSPreferences.setShowVoiceSearchFeatureCue(
                            context,
                            (Boolean) s.getSettings(s).get("enable_show_voice_search_feature_cue")
                    );
                    break;

                case "enable_web_search":
                    NSPreferences.setWebSearch(
                            context,
                            (Boolean) s.getSettings(s).get("enable_web_search")
                    );
                    break;

                case "enable_voice_search":
                    NSPreferences.setShowVoiceSearch(
                            context,
                            (Boolean) s.getSettings(s).get("enable_voice_search")
                    );
                    break;

                case "fr":
                    NSPreferences.setFr(
                            context,
                            (String) s.getSettings(s).get("fr")
                    );
                    break;

                case "disable_search_assist":
                    NSPreferences.setNoAssist(
                            context,
                            (Boolean) s.getSettings(s).get("disable_search_assist")
                    );
                    break;

                case "yt_cookie":
                    NSPreferences.setYTCookie(
                            context,
                            (String) s.getSettings(s).get("yt_cookie")
                    );
                    break;

                case "enable_show_app_suggestions":
                    NSPreferences.setSuggestApp(
                            context,
                            (Boolean) s.getSettings(s).get("enable_show_app_suggestions")
                    );
                    break;

                case "enable_show_contacts_suggestion":
                    NSPreferences.setSuggestContact(
                            context,
                            (Boolean) s.getSettings(s).get("enable_show_contacts_suggestion")
                    );
                    break;

                case "type_tag":
                    // type_tag is converted with toString instead of cast, with null kept as null,
                    // and the same value also becomes the SDK host name.
                    String typeTag = s.getSettings(s).get("type_tag") == null
                            ? null : s.getSettings(s).get("type_tag").toString();
                    NSPreferences.setTypeTag(
                            context,
                            typeTag
                    );
                    NativeSearchSdk.setHostName(typeTag);
                    break;

                case "query_string":
                    NSPreferences.setQueryString(
                            context,
                            (String) s.getSettings(s).get("query_string")
                    );
                    break;

                case "num_local_history":
                        NSPreferences.setSearchHistoryNum(
                                context,
                                (Integer) s.getSettings(s).get("num_local_history")
                        );
                    break;

                case "screen_entry":
                    NSPreferences.setScreenEntry(
                            context,
                            (String) s.getSettings(s).get("screen_entry")
                    );
                    break;

                case "entry":
                    NSPreferences.setEntry(
                            context,
                            (String) s.getSettings(s).get("entry")
                    );
                    break;

                case "env":
                    NSPreferences.setEnv(
                            context,
                            (String) s.getSettings(s).get("env")
                    );
                    break;

                case "first_pivot":
                        NSPreferences.setFirstPivot(
                                context,
                                (String) s.getSettings(s).get("first_pivot")
                        );
                    break;

                case "custom_search_footer":
                        NSPreferences.setFooterResource(
                                context,
                                (Integer) s.getSettings(s).get("custom_search_footer")
                        );
                    break;

                case "voice_search_feature_cue_text":
                        NSPreferences.setVoiceSearchFeatureCueText(
                                context,
                                (String) s.getSettings(s).get("voice_search_feature_cue_text")
                        );
                    break;

                case "voice_search_feature_cue_display_time":
                        NSPreferences.setVoiceSearchFeatureCueDisplayTime(
                                context,
                                (Integer) s.getSettings(s).get("voice_search_feature_cue_display_time")
                        );
                    break;

                case "theme_id":
                        NSPreferences.setThemeId(
                                context,
                                (Integer) s.getSettings(s).get("theme_id")
                        );
                    break;

                case "enable_show_footer_view":
                        NSPreferences.setShowFooter(
                                context,
                                (Boolean) s.getSettings(s).get("enable_show_footer_view")
                        );
                    break;

                case "enable_show_search_history_link":
                        NSPreferences.setShowSearchHistoryLink(
                                context,
                                (Boolean) s.getSettings(s).get("enable_show_search_history_link")
                        );
                    break;

                case "enable_show_permission_inline":
                        NSPreferences.setInlinePermissionRequest(
                                context,
                                (Boolean) s.getSettings(s).get("enable_show_permission_inline")
                        );
                    break;

                case "search_result_click_listener":
                    // The listener is stored without a context, unlike every other setting in this
                    // loop.
                    NSPreferences.setSearchResultClickListener(
                            (ISearchResultClickListener) s.getSettings(s).get("search_result_click_listener")
                    );
                    break;

                case "enable_search_stack":
                    NSPreferences.setSearchStack(
                            context,
                            (Boolean) s.getSettings(s).get("enable_search_stack")
                    );
                    break;

                case "enable_search_assist_result_grouping":
                    NSPreferences.setGroupSearchAssistResults(
                            context,
                            (Boolean) s.getSettings(s).get("enable_search_assist_result_grouping")
                    );
                    break;

                default:
                    if (!Util.isProdApp(context)) {
                        String errorMessage = "You must handle the setting '" + (String)entry.getKey() + "' in initializeNativeSearchSDKSettings() method!";

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(errorMessage);
                        builder.create().show();
                    }
                    break;
            }
        }

        SearchSdkManager.buildSettingsFromPreferences(context);
        // fr is handled again after the loop: null clears it through Util.clearFr, and a non-null
        // value is saved a second time.
        String fr = s.getSettings(s).get("fr") == null
                ? null : s.getSettings(s).get("fr").toString();
        HashMap queryParameters = s.getQueryParameters(s);
        Intent searchIntent = SearchActivity.createSearchIntent(context);
        if (fr == null) {
            Util.clearFr(context);
        } else {
            NSPreferences.setFr(context, fr);
        }
        // The query parameters travel as the "queryParams" extra, which is added only when at
        // least one parameter exists.
        if (queryParameters != null && queryParameters.size() > 0) {
            searchIntent.putExtra("queryParams", queryParameters);
        }

        // An Activity context starts the search for a result with requestCode; any other context
        // starts it plainly, and requestCode is not used.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(searchIntent, requestCode);
        } else {
            context.startActivity(searchIntent);
        }

        startingSearch = false;
    }

    /**
     * Fixed request code, matching the one handleSearchRequeryIntent passes when it starts a
     * search.
     */
    public int getRequestCodeSearchFromIntent() {
        return 2001;
    }
}
