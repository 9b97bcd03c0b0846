/*
 * Immutable search-history entry whose query and time map to the JSON keys q and at through Moshi.
 */
package com.yahoo.search.yhssdk.data;

import com.squareup.moshi.Json;

public class SearchHistoryItem {
    @Json(name = "q")
    public final String query;
    @Json(name = "at")
    public final String time;

    public SearchHistoryItem(String query, String time) {
        this.query = query;
        this.time = time;
    }
}
