/*
 * Collects named benchmark numbers in one static, insertion-ordered map and renders them as a text
 * report. appendStats adds to a key's running total, while storeStats overwrites it. Both record
 * and log only when debug logging is enabled. getVitalStatsForDisplay walks the map once. It
 * prints each entry and sums the keys listed in the two key sets into a first-card total and an
 * overall total. clearStats empties the map so a new run starts from zero.
 */
package com.yahoo.mobile.android.broadway.util;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BwPerfTracker {

    public static final String FIRST_CARD_RENDER_TIME = "First Card Render Time";
    public static final String OVERALL_PROCESS_TIME = "Overall Process Time";
    public static final String FETCH_AND_PARSE_CARD_RESPONSE = "Fetch and parse card response";
    public static final String OVERALL_VIEW_CREATE_EVENT = "Overall View Creation Time";
    public static final String FETCH_AND_PARSE_LAYOUTS = "Fetch and Parse Layout";
    public static final String RESPONSE_PARSING = "Response Parsing";

    private static final String LINE_SEPARATOR = "\n";


    // Benchmark stats
    public static final String BROADWAY_KEY = "broadway_";
    public static final String MS = " ms";
    public static final String SPACE = " ";
    public static final String UNDERSCORE = "_";
    public static final String FPS = "FPS";

    private static final String SEPARATOR = " : ";

    public static final String MIN_FPS = "Min " + FPS;
    public static final String MAX_FPS = "Max " + FPS;
    public static final String MEAN_FPS = "Mean " + FPS;
    public static final String STD_DEV_FPS = "Std Dev. " + FPS;

    /**
     * Map holding the collected perf stats, in insertion order.
     */
    private static final LinkedHashMap<String, Float> sPerfStatsMap = new LinkedHashMap<>(4);

    /**
     * Raw keys, before any display renaming, whose values are summed into the overall process
     * time. A key that is also in the first-card set counts toward both totals.
     */
    public static final Set<String> OVER_ALL_PROCESS_TIME_KEYS = new HashSet<String>(3) {
        {
            add(RESPONSE_PARSING);
            add("broadway_layout_parse");
            add("broadway_all_cards_in_stream_time");
            add(OVERALL_VIEW_CREATE_EVENT);
        }
    };

    public static final Set<String> FIRST_CARD_PROCESS_TIME_KEYS = new HashSet<String>(3) {
        {
            add(RESPONSE_PARSING);
            add("broadway_layout_parse");
            add("broadway_first_card_in_stream_time");
        }
    };

    /**
     * Adds statsValue to any total already stored under statsName, so repeated calls accumulate:
     * 12 and then 8 for the same key leaves 20.0. Nothing is recorded for an empty or null name,
     * or while debug logging is off.
     */
    public static void appendStats(String statsName, float statsValue) {
        if (BroadwayLog.isDebugLogEnabled() && !TextUtils.isEmpty(statsName)) {
            Float oldVal = sPerfStatsMap.get(statsName);
            if (oldVal != null) {
                statsValue = statsValue + oldVal;
            }
            sPerfStatsMap.put(statsName, statsValue);
            BroadwayLog.benchmark(statsName + SEPARATOR + statsValue);
        }
    }

    public static void clearStats() {
        sPerfStatsMap.clear();
    }

    public static String getVitalStatsForDisplay() {
        // If nothing was stored, for instance because debug logging was off during every append or
        // store, a fixed message is returned instead of a report.
        if (sPerfStatsMap.size() == 0) {
            return "Nothing to display";
        }
        StringBuilder perfSnapShotString = new StringBuilder();

        float firstCardPerf = 0;
        float overAllPerf = 0;

        for (Map.Entry<String, Float> entry : sPerfStatsMap.entrySet()) {
            String key = entry.getKey();
            Float value = entry.getValue();

            if (!TextUtils.isEmpty(key)) {
                // Totals are summed before the key is renamed, because the key sets hold the raw
                // names with the prefix; renaming first would miss them.
                if (OVER_ALL_PROCESS_TIME_KEYS.contains(key) && value != null) {
                    overAllPerf = overAllPerf + value;
                }

                if (FIRST_CARD_PROCESS_TIME_KEYS.contains(key) && value != null) {
                    firstCardPerf = firstCardPerf + value;
                }

                // A key like broadway_layout_parse is shown as "layout parse". Note that replace
                // removes every occurrence of the prefix, not only the leading one.
                if (key.startsWith(BROADWAY_KEY)) {
                    key = key.replace(BROADWAY_KEY, "");
                    key = key.replaceAll(UNDERSCORE, " ");
                }

                perfSnapShotString.append(key).append(SEPARATOR).append(value);
                // Appends ms only to those keys that don't end with FPS
                if (!key.endsWith(FPS)) {
                    perfSnapShotString.append(MS);
                }
                perfSnapShotString.append(LINE_SEPARATOR);
            }

        }

        // A blank line separates the per-key lines from the totals. Each total is printed only
        // when non-zero, so a run with none of the listed keys shows no total lines.
        perfSnapShotString.append(LINE_SEPARATOR);

        if (firstCardPerf != 0) {
            perfSnapShotString.append(FIRST_CARD_RENDER_TIME).append(SEPARATOR).append(firstCardPerf)
                    .append(LINE_SEPARATOR);
        }
        if (overAllPerf != 0) {
            perfSnapShotString.append(OVERALL_PROCESS_TIME).append(SEPARATOR).append(overAllPerf)
                    .append(LINE_SEPARATOR);
        }

        return perfSnapShotString.toString();
    }

    /**
     * Unlike appendStats, replaces any earlier value for the key instead of adding to it, under
     * the same debug-logging and empty-key conditions.
     */
    public static void storeStats(String key, float value) {
        if (BroadwayLog.isDebugLogEnabled() && !TextUtils.isEmpty(key)) {
            sPerfStatsMap.put(key, value);
            BroadwayLog.benchmark(key + " : " + value);
        }
    }
}
