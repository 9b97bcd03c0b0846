/*
 * Turns the fixed DEFAULT_OPTIONS table into one label-to-parameter map per group, relabelled
 * where the server supplies names. It derives ordered label lists from those maps, and later maps
 * the chosen labels back to query parameters. The map that buildFilterOptions produced has to be
 * the one passed to applyFilterOptions, because selections are looked up by group index and exact
 * label text.
 */
package com.yahoo.search.nativesearch.helpers;

import android.content.res.Resources;

import com.yahoo.search.nativesearch.data.LocalFilterOption;
import com.yahoo.search.nativesearch.data.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filters of the local screens: group 0 rating, 1 hours, 2 distance, 3 price. Each group maps
 * its labels, in order, to the query parameter ("key=value") that selects it; position 0 is the
 * group's "any" choice and sends nothing. The server may rename a group's first selectable option.
 */
public final class FilterOptionsHelper {

    /**
     * The outer index is the group number, each row is {label, parameter}, and the row order is
     * the display order.
     */
    private static final String[][][] DEFAULT_OPTIONS = {
            {{"Any rating", ""}, {"Top rated", "rating=top"}},
            {{"Any time", ""}, {"Open now", "open=now"}},
            {{"Any distance", ""}, {"Within 1 mile", "distance=1"}, {"Within 5 miles", "distance=5"},
                    {"Within 10 miles", "distance=10"}},
            {{"Any price", ""}, {"$", "price=1"}, {"$$", "price=2"}, {"$$$", "price=3"}, {"$$$$", "price=4"}},
    };

    private FilterOptionsHelper() {
    }

    public static HashMap<Integer, LinkedHashMap<String, String>> buildFilterOptions(Resources resources,
            HashMap<Integer, String> serverFilters) {
        HashMap<Integer, LinkedHashMap<String, String>> options = new HashMap<>();
        for (int group = 0; group < DEFAULT_OPTIONS.length; group++) {
            LinkedHashMap<String, String> labels = new LinkedHashMap<>();
            for (int i = 0; i < DEFAULT_OPTIONS[group].length; i++) {
                String label = DEFAULT_OPTIONS[group][i][0];
                // Only position 1 can be relabelled, and it keeps its default parameter:
                // serverFilters {2: "Under 1 mi"} gives group 2 the entry "Under 1 mi" ->
                // "distance=1". If the server label equals another label in the same group, the
                // LinkedHashMap keeps a single entry at the first position, holding the later
                // parameter.
                if (i == 1 && serverFilters != null && serverFilters.get(group) != null) {
                    label = serverFilters.get(group);
                }
                labels.put(label, DEFAULT_OPTIONS[group][i][1]);
            }
            options.put(group, labels);
        }
        return options;
    }

    public static HashMap<Integer, ArrayList<String>> buildFilterValues(
            HashMap<Integer, LinkedHashMap<String, String>> filterOptions) {
        HashMap<Integer, ArrayList<String>> values = new HashMap<>();
        for (Map.Entry<Integer, LinkedHashMap<String, String>> group : filterOptions.entrySet()) {
            // Each LinkedHashMap keeps its key order, so the lists follow the DEFAULT_OPTIONS
            // order; the order of groups in the outer HashMap is not fixed.
            values.put(group.getKey(), new ArrayList<>(group.getValue().keySet()));
        }
        return values;
    }

    /**
     * Adds the location (woeid) and the parameters of the selected filters to the query.
     */
    public static void addFilterParams(SearchQuery query, String woeid, List<LocalFilterOption> selected,
            HashMap<Integer, LinkedHashMap<String, String>> filterOptions) {
        applyFilterOptions(query, woeid, selected, filterOptions);
    }

    /**
     * Same as addFilterParams; null arguments add nothing for their part.
     */
    public static void applyFilterOptions(SearchQuery query, String woeid, List<LocalFilterOption> selected,
            HashMap<Integer, LinkedHashMap<String, String>> filterOptions) {
        if (query == null) {
            return;
        }
        // The woeid is added even when no filters are selected.
        if (woeid != null && !woeid.isEmpty()) {
            query.addQueryParameter("woeid", woeid);
        }
        if (selected == null || filterOptions == null) {
            return;
        }
        for (LocalFilterOption option : selected) {
            // getWeight picks the group, and getName must match a label exactly, including any
            // label the server renamed.
            LinkedHashMap<String, String> group = filterOptions.get(option.getWeight());
            String param = group != null ? group.get(option.getName()) : null;
            // The "any" choices map to "" and fail the indexOf > 0 test, as would a parameter with
            // nothing before '='. For example, "distance=5" splits at index 8 into key "distance"
            // and value "5".
            if (param != null && param.indexOf('=') > 0) {
                int eq = param.indexOf('=');
                query.addQueryParameter(param.substring(0, eq), param.substring(eq + 1));
            }
        }
    }
}
