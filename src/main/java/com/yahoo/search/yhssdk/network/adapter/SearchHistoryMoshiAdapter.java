/*
 * Custom Moshi adapter for search-history responses. One method reduces the modules map to a
 * single module, and the other streams the module's data object by hand. The data object can be an
 * array of history entries followed by a next_timestamp or flag field, or a nested object holding
 * one key. readSearchItems reads the entries by matching "q" and "at" against a prebuilt options
 * table. IOExceptions are logged and turned into a null result rather than thrown.
 */
package com.yahoo.search.yhssdk.network.adapter;

import android.util.Log;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonReader;
import com.yahoo.search.yhssdk.data.SearchHistoryItem;
import com.yahoo.search.yhssdk.data.SearchHistoryWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class SearchHistoryMoshiAdapter {

    /**
     * Index 0 matches "q" (query) and 1 matches "at" (timestamp); readSearchItems switches on
     * these positions, so reordering them needs matching case changes.
     */
    private final JsonReader.Options options = JsonReader.Options.of("q", "at");

    @FromJson
    SearchHistoryWrapper.Response.Search.Modules fromJson(Map<String, SearchHistoryWrapper.Response.Search.Modules.Module> map) {

        SearchHistoryWrapper.Response.Search.Modules newModules = null;

        for (SearchHistoryWrapper.Response.Search.Modules.Module module : map.values()) {
            newModules = new SearchHistoryWrapper.Response.Search.Modules(module);
            break;
        }

        return newModules;
    }

    @FromJson
    SearchHistoryWrapper.Response.Search.Modules.Module.Data fromJson(JsonReader reader) {

        SearchHistoryWrapper.Response.Search.Modules.Module.Data data = null;
        ArrayList<SearchHistoryItem> items = null;
        String next_timestamp = null;
        String key = null;
        JsonReader.Token token = null;
        String name = null;

        try {
            reader.beginObject();

            if ("data".equals(reader.nextName())) {
                token = reader.peek();

                if (JsonReader.Token.BEGIN_ARRAY.equals(token)) {

                    items = readSearchItems(reader);

                    // Exactly one name is read right after the array, and only next_timestamp
                    // keeps its value.
                    name = reader.nextName();

                    if ("next_timestamp".equals(name)) {
                        next_timestamp = reader.nextString();
                    } else if ("flag".equals(name)) {
                        reader.skipValue();
                    }

                    // Skips any remaining fields so that endObject can close the enclosing object.
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        reader.skipValue();
                    }

                } else if (JsonReader.Token.BEGIN_OBJECT.equals(token)) {

                    reader.beginObject();
                    // Only the first field of the inner object is read, and its value becomes the
                    // key. endObject expects no further fields after it.
                    if (reader.hasNext()) {
                        name = reader.nextName();
                        key = reader.nextString();
                    }
                    reader.endObject();
                } else {
                    return null;
                }
            }

            data = new SearchHistoryWrapper.Response.Search.Modules.Module.Data(items, next_timestamp, key);

            reader.endObject();

        } catch (IOException e) {
            Log.e("SearchHistoryMoshiAdapter", "fromJson: ", e);
            return null;
        }

        return data;
    }

    /**
     * Returns one SearchHistoryItem for each entry that has a query or a timestamp; fields not in
     * the options table are skipped.
     */
    private ArrayList readSearchItems(JsonReader reader) throws IOException {
        ArrayList<SearchHistoryItem> items = new ArrayList<>();

        reader.beginArray();

        while (reader.hasNext()) {
            SearchHistoryItem item = null;
            String query = null;
            String timestamp = null;

            reader.beginObject();

            while (reader.hasNext()) {
                int index = reader.selectName(options);
                switch (index) {
                    case 0:
                        query = reader.nextString();
                        break;

                    // Timestamp
                    case 1:
                        timestamp = reader.nextString();
                        break;

                    default:
                        reader.skipValue();
                }
            }

            if (query != null || timestamp != null) {
                reader.endObject();
                item = new SearchHistoryItem(query, timestamp);
            }

            if (item != null) {
                items.add(item);
            }
        }

        reader.endArray();

        return items;
    }
}
