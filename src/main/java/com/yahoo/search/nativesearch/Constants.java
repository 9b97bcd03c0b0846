/*
 * Shared string constants for the search client: service endpoints, wire values for text-to-speech
 * modes and data features, market lists, and names for suggestion types, search types, query
 * parameters, actions, settings keys and instrumentation screens. The strings are compared exactly
 * and case-sensitively, so a constant can be renamed freely, but changing its string changes what
 * is sent or matched. Some strings recur across groups: "hspart", "appid", "fr" and "entry" are
 * both settings keys and query parameter names.
 */
package com.yahoo.search.nativesearch;

import java.util.Arrays;
import java.util.List;

/**
 * String fields that are static final with constant initializers are inlined into the code that
 * reads them at compile time, so every module using a changed value must be recompiled. The List
 * fields and the enums are not inlined.
 */
public class Constants {
    /**
     * Has no %s placeholder, so it is used without formatting.
     */
    public static final String GEMINI_HOST = "https://ads.flurry.com/nonSDK/v1/getAds.do";

    /**
     * The locale is fixed in this path, in the same segment where SA_HOST, VIDEO_HOST and
     * IMAGE_HOST have a %s placeholder.
     */
    public static final String LOCAL_SEARCH_URL =
            "https://m.search.yahoo.com/v1.1/en-US/l";

    /**
     * Has no trailing slash, so any path appended to it must start with one.
     */
    public static final String TRENDING_HOST =
            "https://syndication.site.yahoo.net/sapps/api/v1";

    /**
     * Must go through String.format with one argument to fill the %s segment; used unformatted,
     * the literal "%s" would stay in the address.
     */
    public static final String SA_HOST =
            "https://m.search.yahoo.com/v1/%s/s";

    /**
     * Same one-placeholder form as SA_HOST.
     */
    public static final String VIDEO_HOST =
            "https://m.search.yahoo.com/v1.1/%s/v/play";

    public static final String IMAGE_HOST =
            "https://m.search.yahoo.com/v1.1/%s/i/view";

    /**
     * Ends with a slash, unlike TRENDING_HOST, so a path can be appended directly.
     */
    public static final String DEFAULT_SA_ENDPOINT =
            "https://api.search.yahoo.com/sugg/gossip/gossip-us-fastbreak/";

    /**
     * toString returns the wire value, so concatenation or String.valueOf gives "searchland_tts"
     * for SearchlandTTS. name() and valueOf still use the Java constant names, so
     * valueOf("searchland_tts") throws IllegalArgumentException.
     */
    public enum TtsMode {
        Default("default"),
        SearchlandTTS("searchland_tts");
        /**
         * Set only by the constructor, though it is not declared final.
         */
        private String value;

        TtsMode(String s) {
            value = s;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static class WebSearch {
        /**
         * Upper case, unlike the lower-case experience values below; comparisons are
         * case-sensitive.
         */
        public static final String DARK_MODE = "DARK";

        public static final String LIGHT_MODE = "LIGHT";

        public static final String WEB_VIEW_EXPERIENCE = "webview";

        public static final String NATIVE_EXPERIENCE = "native";

        /**
         * Arrays.asList gives a fixed-size list: add and remove throw
         * UnsupportedOperationException, but set works and changes the shared static list for
         * every reader.
         */
        public static final List<String> NATIVE_MARKETS = Arrays.asList(
                "tw", "hk");  // Taiwan, Hong Kong

        /**
         * Holds a single lower-case code; contains is case-sensitive, so "US" is not found.
         */
        public static final List<String> WEB_VIEW_MARKETS = Arrays.asList(
                "us");  // US
    }

    /**
     * Works like TtsMode: toString gives the dotted feature name, so AdsNorth prints as
     * "ads.north", while name() stays "AdsNorth".
     */
    public enum DataAPIFeatures {
        WebAlgo("web.algo"),
        AdsNorth("ads.north"),
        AdsSouth("ads.south"),
        ArticleQuery("article.query"),
        TrendingNow("trending.now"),
        TrendingVoice("trending.voice");

        private String mDataAPIFeatureName;

        DataAPIFeatures(String s) {
            mDataAPIFeatureName = s;
        }

        @Override
        public String toString() {
            return mDataAPIFeatureName;
        }
    }

    /**
     * SEARCH_ASSIST here is "search_assist", the same string as Action.SEARCH_ASSIST, so a bare
     * string can't show which group it came from.
     */
    public static class SuggestionTypes {
        public static final String APPS = "apps";
        public static final String SITE = "site";
        public static final String WEB = "web";
        public static final String HISTORY = "history";
        public static final String CONTACTS = "contacts";
        public static final String SEARCH_ASSIST = "search_assist";
        public static final String TRENDING = "trending";
        public static final String LOCATION_PERMISSION =
                "location_permission";
        public static final String SUGGEST_LOCAL = "suggest_local";
        public static final String SUGGEST_WEB = "suggest_web";
        public static final String SUGGEST_RESTAURANT =
                "suggest_restaurant";
        public static final String SUGGEST_TV = "suggest_tv";
        public static final String SUGGEST_MUSIC = "suggest_music";
        public static final String SUGGEST_GAMES = "suggest_games";
        public static final String SUGGEST_ACTOR = "suggest_actor";
        public static final String SUGGEST_MOVIES = "suggest_movies";
    }

    /**
     * Several values differ from similar constants elsewhere. SEARCH_ASSIST is "search_ass", not
     * "search_assist", and HOME_SCREEN is "homescreen" while InstrumentationScreen.HOME_SCREEN is
     * "home", so they can't be swapped.
     */
    public static class SearchType {
        public static final String SEARCH_PIVOT = "pivot";
        public static final String SEARCH_WEB = "search_web";
        public static final String SEARCH_NEWS = "search_news";
        public static final String SEARCH_IMAGE = "search_image";
        public static final String SEARCH_VIDEO = "search_video";
        public static final String SEARCH_NEARBY = "search_nearby";
        public static final String SEARCH_ASSIST = "search_ass";
        public static final String SEARCH_HISTORY = "search_history";
        public static final String SEARCH_PREFERENCE = "search_preference";
        /**
         * Constant names and strings don't always match: SEARCH_ASSIST_APP is "search_app" and
         * SEARCH_ASSIST_CONTACT is "search_contact".
         */
        public static final String SEARCH_ASSIST_APP = "search_app";
        public static final String SEARCH_ASSIST_EDITING =
                "search_assist_editing";
        public static final String SEARCH_ASSIST_HISTORY =
                "search_assist_history";
        public static final String SEARCH_ASSIST_CONTACT =
                "search_contact";
        public static final String SEARCH_WEB_FROM_SUGGESTION =
                "search_web_from_sugg";
        public static final String SEARCH_WEB_FROM_REQUERY =
                "search_web_from_requery";
        public static final String SEARCH_ASSIST_PERMISSION_REQUEST =
                "search_assist_permission_request";
        public static final String SEARCH_ASSIST_CONTACTS_PERMISSION_REQUEST =
                "search_assist_contacts_permission_request";
        public static final String
                SEARCH_ASSIST_LOCATION_PERMISSION_REQUEST =
                "search_assist_location_permission_request";
        public static final String HOME_SCREEN = "homescreen";
        public static final String TRENDING_NOW = "trending_now";
        public static final String TRENDING_NEWS = "trending_news";
        public static final String META = "meta";
    }

    /**
     * Query parameter names.
     */
    public static class QueryParameter {
        public static final String CONTEXT = "context";
        /**
         * Short names are sent exactly as written; BEGIN is the single letter "b".
         */
        public static final String BEGIN = "b";
        public static final String MARKET = "market";
        public static final String ENTITY = "entity";
        public static final String LOCATION = "ll";
        /**
         * Unlike its neighbours, this string is a digit rather than a word-like parameter name.
         */
        public static final String UPDATE_LOCATION = "1";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String TIMEZONE = "timezone";
        public static final String SAE = "sae";
        public static final String PRODUCT = "product";
        public static final String QUERY = "query";
        public static final String VERTICAL = "vertical";
        public static final String OUTPUT = "output";
        public static final String OFFSET = "offset";
        public static final String PAGE_SIZE = "pz";
        public static final String TEST_ID = "mtestid";
        public static final String ENTRY = "entry";
        public static final String TYPE = "query_type";
        public static final String FR = "fr";
        public static final String FR2 = "fr2";
        public static final String PUBID = "pubid";
        public static final String NUM_OF_RESULTS = "nresults";
        public static final String DEVICE = "device";
        public static final String RADIUS = "radius";
        /**
         * The default radius is kept as a string, so it can go into a query without conversion.
         */
        public static final String DEFAULT_LOCATION_RADIUS = "100";
        public static final String GET = "get";
        public static final String YKID = "ykid";
        public static final String SPACE_ID = "spaceid";
        public static final String METHOD = "method";
        public static final String GDPR = "gdpr";
        public static final String EU_CONSENT = "euconsent";
        public static final String OUT_SCHEMA = "outSchema";
        public static final String VERSION = "version";
        public static final String CSRC_PVID = "csrcpvid";
        public static final String APP_ID = "appid";
        /**
         * The leading dot is part of the name, as it is for CRUMB.
         */
        public static final String TSRC = ".tsrc";
        public static final String AJAX_DD = "ajaxdd";
        public static final String CRUMB = ".crumb";
        public static final String COOKIE = "cookie";
        public static final String PUBLISHER_TYPE = "publisherType";
        public static final String POST_BODY = "post_body";
        public static final String HSPART = "hspart";
        public static final String HSIMP = "hsimp";
        public static final String US_PRIVACY = "us_privacy";
        public static final String BACKGROUND = "bg";
        /**
         * SHOW_HISTORY sends "f", and P_QUERY sends "p", which is separate from QUERY's "query".
         */
        public static final String SHOW_HISTORY = "f";
        public static final String P_QUERY = "p";
        public static final String COMMAND = "command";
        public static final String TIME_STAMP = "t_stmp";
        public static final String ACTION = "action";
        /**
         * MOBILE_NATIVE_TYPE is "type", while TYPE above is "query_type".
         */
        public static final String MOBILE_NATIVE_TYPE = "type";
    }

    /**
     * The last five strings drop the "action_" prefix the others carry, so these values can't be
     * built by adding a prefix to a shorter name.
     */
    public static class Action {
        public static final String ACTION_SHOW_TRENDING_NEWS =
                "action_show_trending_news";
        public static final String ACTION_IMAGE_PIVOT =
                "action_image_pivot";
        public static final String ACTION_VIDEO_PIVOT =
                "action_video_pivot";
        public static final String ACTION_NEWS_PIVOT =
                "action_news_pivot";
        public static final String ACTION_SHOPPING_PIVOT =
                "action_shopping_pivot";
        public static final String ACTION_REQUERY_FROM_APP =
                "action_requery_from_app";
        public static final String ACTION_DELETE_SEARCH_HISTORY =
                "action_delete_search_history";
        public static final String ACTION_VIEW_SEARCH_HISTORY =
                "action_view_search_history";
        public static final String ACTION_PLAY_AUDIO =
                "action_play_audio";
        public static final String SHOW_SINGLE_LOCAL = "show_single_local";
        public static final String REQUERY = "requery";
        public static final String REQUERY_WITH_CONTEXT =
                "requery_with_context";
        public static final String SEARCH_ASSIST = "search_assist";
        public static final String REQUERY_FROM_SUGGESTION =
                "requery_from_suggestion";
    }

    /**
     * HS_PART, APP_ID, FR and ENTRY hold the same strings as the matching QueryParameter fields.
     * HS_IMP is "hspart-hsimp", not QueryParameter.HSIMP's "hsimp".
     */
    public static class Settings {
        public static final String SCREEN_ENTRY = "screen_entry";
        public static final String HS_PART = "hspart";
        public static final String HS_IMP = "hspart-hsimp";
        public static final String TYPE_TAG = "type_tag";
        public static final String ENUM_PIVOT = "enum_pivot";
        public static final String FIRST_PIVOT = "first_pivot";
        public static final String QUERY_STRING = "query_string";

        /**
         * Each ENABLE_* key string is its constant name in lower case.
         */
        public static final String ENABLE_SEARCH_STACK =
                "enable_search_stack";
        public static final String ENABLE_IMAGE_SEARCH =
                "enable_image_search";
        public static final String ENABLE_VIDEO_SEARCH =
                "enable_video_search";
        public static final String ENABLE_WEB_SEARCH =
                "enable_web_search";
        public static final String ENABLE_NEWS_SEARCH =
                "enable_news_search";
        public static final String ENABLE_SHOPPING_SEARCH =
                "enable_shopping_search";
        public static final String ENABLE_NEARBY_SEARCH =
                "enable_nearby_search";
        public static final String ENABLE_VOICE_SEARCH =
                "enable_voice_search";
        public static final String ENABLE_SHOW_APP_SUGGESTIONS =
                "enable_show_app_suggestions";
        public static final String ENABLE_SHOW_CONTACTS_SUGGESTION =
                "enable_show_contacts_suggestion";
        public static final String ENABLE_SEARCH_ASSIST_RESULT_GROUPING =
                "enable_search_assist_result_grouping";
        public static final String ENABLE_SHOW_PERMISSION_INLINE =
                "enable_show_permission_inline";
        public static final String ENABLE_SHOW_FOOTER_VIEW =
                "enable_show_footer_view";
        public static final String ENABLE_SHOW_VOICE_SEARCH_FEATURE_CUE =
                "enable_show_voice_search_feature_cue";
        public static final String ENABLE_SHOW_SEARCH_HISTORY_LINK =
                "enable_show_search_history_link";
        public static final String SEARCH_RESULT_CLICK_LISTENER =
                "search_result_click_listener";

        public static final String NUM_LOCAL_HISTORY =
                "num_local_history";
        public static final String VOICE_SEARCH_FEATURE_CUE_DISPLAY_TIME =
                "voice_search_feature_cue_display_time";

        public static final String THEME_ID = "theme_id";
        public static final String ENTRY = "entry";
        public static final String ENV = "env";
        public static final String YT_COOKIE = "yt_cookie";
        public static final String APP_ID = "appid";
        public static final String FR = "fr";
        public static final String VOICE_SEARCH_FEATURE_CUE_TEXT =
                "voice_search_feature_cue_text";

        public static final String DISABLE_SEARCH_ASSIST =
                "disable_search_assist";
        public static final String CUSTOM_SEARCH_FOOTER =
                "custom_search_footer";
    }

    /**
     * Mostly lower case, but TRENDING_NEWS_ARTICLE_SCREEN and the two multi-local screens use
     * camel case ("tnewsArticle", "multiLocalList", "multiLocalFilter"), and comparisons are
     * case-sensitive.
     */
    public static class InstrumentationScreen {
        public static final String HOME_SCREEN = "home";
        public static final String SRP_SCREEN = "srp";
        public static final String VIDEO_VIEW_SCREEN = "videoview";
        public static final String IMAGE_VIEW_SCREEN = "imageview";
        public static final String VIDEO_SRP_SCREEN = "videosrp";
        public static final String SHOPPING_SRP_SCREEN = "shoppingsrp";
        public static final String IMAGES_SRP_SCREEN = "imagesrp";
        public static final String TRENDING_NEWS_ARTICLE_SCREEN =
                "tnewsArticle";
        public static final String NEWS_SRP_SCREEN = "newssrp";
        public static final String ONBOARDING_SCREEN = "onboarding";
        public static final String SETTING_SCREEN = "setting";
        public static final String NEARBY_SRP_SCREEN = "nearbysrp";
        public static final String MULTI_LOCAL_LIST_SCREEN =
                "multiLocalList";
        public static final String MULTI_LOCAL_FILTER_SCREEN =
                "multiLocalFilter";
    }
}
