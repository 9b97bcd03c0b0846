/*
 * Turns instrumentation inputs into the strings used for logging. It writes per-type display
 * contexts and region lists as JSON text, maps layout region keys to short region codes, and maps
 * suggestion type keys to category names, optionally with a "_list" or "_result" suffix. buildDdb
 * uses instrumentSuggestionTypeToT2 for its keys. Both lookup tables live in shared static fields
 * that are filled on first use.
 */
package com.yahoo.search.nativesearch.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentationUtils {
    /**
     * Short region codes that getRegion returns; each one is the value for one "search..." key in
     * regionMap.
     */
    private static final String INSTRUMENT_REGION_ORDER_SUPER_TOP = "Super";
    private static final String INSTRUMENT_REGION_ORDER_MEGA_TOP = "MTop";
    private static final String INSTRUMENT_REGION_ORDER_TOP = "Top";

    private static final String INSTRUMENT_REGION_ORDER_CENTER_TOP = "CTop";
    private static final String INSTRUMENT_REGION_ORDER_CENTER_MIDDLE = "CMiddle";
    private static final String INSTRUMENT_REGION_ORDER_CENTER_BOTTOM = "CBottom";
    private static final String INSTRUMENT_REGION_ORDER_CENTER_FOOTER = "CFooter";

    private static final String INSTRUMENT_REGION_ORDER_BOTTOM = "Bottom";
    private static final String INSTRUMENT_REGION_ORDER_FOOTER = "Footer";

    private static final String INSTRUMENT_REGION_ORDER_CENTER_TOP_ADS = "CTopAds";
    private static final String INSTRUMENT_REGION_ORDER_CENTER_BOTTOM_ADS = "CBottomAds";

    /**
     * Shared by all callers; each table stays null until its lookup method first runs, is filled
     * once, then reused.
     */
    public static HashMap suggestionTypeMap;
    public static HashMap regionMap;

    // build json object for ddb
    public static String buildDdb(Map<String, List<String>> displayContexts) {

        JSONObject ddb = new JSONObject();
        JSONObject viewList = new JSONObject();

        try {

            // The map must not be null. Each entry with a non-empty list adds one viewList field
            // named by the mapped category, whose value is the list size minus one; e.g.
            // {"suggest_tv": [a, b, c]} yields {"viewList":{"tvseries":2}}. Null or empty lists
            // are skipped. Keys mapping to the same category (any unknown key becomes "web")
            // overwrite each other, and the last one iterated wins.
            Iterator<Map.Entry<String, List<String>>> iterator = displayContexts.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> next = iterator.next();
                if (next.getValue() != null && next.getValue().size() > 0) {
                    viewList.put(instrumentSuggestionTypeToT2(next.getKey()), next.getValue().size() - 1);
                }
            }
            ddb.put("viewList", viewList);
            return ddb.toString();

        } catch (JSONException e) {
            Log.e("InstrumentationUtils", "error building dd " + e.getMessage());
        }

        // Reached only after a JSONException was logged, so the caller gets null instead of a
        // string.
        return null;
    }

    public static String buildDisplayContext(List<String> displayContexts) {
        JSONObject displayContext = new JSONObject();
        JSONArray arr = new JSONArray();
        try {

            // Regions keep their list order; e.g. ["Top", "CMiddle"] becomes
            // {"displayContext":["Top","CMiddle"]}.
            for (String region : displayContexts) {
                arr.put(region);
            }

            displayContext.put("displayContext", arr);

            return displayContext.toString();
        } catch (JSONException e) {
            Log.e("InstrumentationUtils", "error in display context" + e.getMessage());
        }

        return null;
    }

    public static String getRegion(String type) {
        if (regionMap == null) {
            regionMap = new HashMap();
            regionMap.put("searchSuperTop", INSTRUMENT_REGION_ORDER_SUPER_TOP);
            regionMap.put("searchMegaTop", INSTRUMENT_REGION_ORDER_MEGA_TOP);
            regionMap.put("searchTop", INSTRUMENT_REGION_ORDER_TOP);
            regionMap.put("searchCenterTop", INSTRUMENT_REGION_ORDER_CENTER_TOP);
            regionMap.put("searchCenterMiddle", INSTRUMENT_REGION_ORDER_CENTER_MIDDLE);
            regionMap.put("searchCenterBottom", INSTRUMENT_REGION_ORDER_CENTER_BOTTOM);
            regionMap.put("searchCenterFooter", INSTRUMENT_REGION_ORDER_CENTER_FOOTER);
            regionMap.put("searchBottom", INSTRUMENT_REGION_ORDER_BOTTOM);
            regionMap.put("searchFooter", INSTRUMENT_REGION_ORDER_FOOTER);
            regionMap.put("searchCenterTopAds", INSTRUMENT_REGION_ORDER_CENTER_TOP_ADS);
            regionMap.put("searchCenterBottomAds", INSTRUMENT_REGION_ORDER_CENTER_BOTTOM_ADS);
        }

        // Any key not in the table, including null, gives null.
        return (String)regionMap.get(type);
    }

    // the screen name is the part of the event name before the first '_'
    public static String getScreenNameFromEventName(String eventName) {

        if (TextUtils.isEmpty(eventName)) {
            return "";
        }

        int firstEventNameDelimiterIndex = eventName.indexOf('_');
        // Index 0 is rejected as well, so "search_tap" gives "search" while both "_tap" and "tap"
        // give an empty string.
        if (firstEventNameDelimiterIndex > 0) {
            return eventName.substring(0, firstEventNameDelimiterIndex);
        }

        return "";
    }

    /**
     * Maps a suggestion type key to its category name, e.g. "suggest_movies" gives "movie"; the
     * table is built on the first call only.
     */
    public static String instrumentSuggestionTypeToT2(String type) {
        if (suggestionTypeMap == null) {
            suggestionTypeMap = new HashMap();
            suggestionTypeMap.put("suggest_restaurant", "restaurant");
            suggestionTypeMap.put("suggest_local", "local");
            suggestionTypeMap.put("suggest_web", "web");
            suggestionTypeMap.put("suggest_movies", "movie");
            suggestionTypeMap.put("suggest_music", "music");
            suggestionTypeMap.put("suggest_games", "game");
            suggestionTypeMap.put("suggest_tv", "tvseries");
            suggestionTypeMap.put("contacts", "contact");
            suggestionTypeMap.put("apps", "app");
        }

        return suggestionTypeMap.containsKey(type) ? (String)suggestionTypeMap.get(type) : "web"; // default to web
    }

    public static String instrumentSuggestionTypeToT4(String type) {
        // Appends to the category name, so "suggest_games" gives "game_list" and an unknown type
        // gives "web_list".
        return instrumentSuggestionTypeToT2(type) + "_list";
    }

    public static String instrumentSuggestionTypeToT5(String type) {
        // Same mapping with "_result" appended, e.g. "apps" gives "app_result".
        return instrumentSuggestionTypeToT2(type) + "_result";
    }

}
