/*
 * Turns a search history response body into a SearchHistoryWrapper of SearchHistoryItem entries
 * plus a next timestamp. The first pass walks response.search.modules to the first key starting
 * with "data-" and takes its data.data array and data.next_timestamp into a map. The second pass
 * turns each array entry that has both "q" and "at" into an item.
 */
package com.yahoo.search.nativesearch.parser;

import android.util.Log;

import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.search.nativesearch.data.SearchHistoryItem;
import com.yahoo.search.nativesearch.data.wrapper.SearchHistoryWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryParser implements IParser<SearchHistoryWrapper> {
  @Override
  public SearchHistoryWrapper parse(byte[] responseData, Map<String, String> headers) {
    // Decodes with the platform default charset; the headers argument is never read.
    String jsonData = new String(responseData);
    final String LOG_TAG = "SearchHistoryParser";
    final String SERVICE_PREFIX = "data-";
    final String HISTORY_DATA = "data";
    final String NEXT_TIMESTAMP = "next_timestamp";

    List<SearchHistoryItem> historyItems = new ArrayList<SearchHistoryItem>();
    Map<String, Object> historyMap = null;
    try {
      JSONObject jo = new JSONObject(jsonData);

      if (jo.has("response")) {
        JSONObject root = jo.getJSONObject("response");
        if (root.has("search")) {
          JSONObject search = root.getJSONObject("search");
          if (search.has("modules")) {
            JSONObject modules = search.getJSONObject("modules");
            for (Iterator<String> iter = modules.keys(); iter.hasNext(); ) {
              String key = iter.next();
              if (key.startsWith(SERVICE_PREFIX)) {
                JSONObject historyJSON = modules.getJSONObject(key);
                if (historyJSON.has("data")) {
                  JSONObject response = historyJSON.getJSONObject("data");
                  if (response.has(HISTORY_DATA)) {
                    JSONArray historyData = new JSONArray();
                    String next_timestamp = null;
                    if (response.has(NEXT_TIMESTAMP)) {
                      next_timestamp = response.getString(NEXT_TIMESTAMP);
                    }
                    // If data.data is a string, one longer than a character is parsed as a single
                    // JSON object and wrapped in a one-element array, and a shorter string leaves
                    // the array empty. An unparseable string throws to the outer catch, which
                    // leaves historyMap null, so the method returns null.
                    try {
                      historyData = response.getJSONArray(HISTORY_DATA);
                    } catch (JSONException e) {
                      // added for process the un-well-formatted return data
                      String cdata = response.getString(HISTORY_DATA);
                      if (cdata != null && cdata.length() > 1) {
                        JSONObject l2JSON = new JSONObject(cdata);
                        historyData.put(l2JSON);
                      }
                    }
                    // The map only carries the two values out of the nested block; they are read
                    // back by these keys below.
                    historyMap = new HashMap<String, Object>();
                    historyMap.put("historyData", historyData);
                    historyMap.put("nextTimestamp", next_timestamp);
                    break;
                  }
                }
                // Only the first "data-" key is examined: this break ends the scan even when that
                // module lacks usable data.
                break;
              }
            }
          }
        }
      }
    } catch (JSONException e) {
      Log.e(LOG_TAG, "getSearchHistory: ", e);
    }

    JSONArray historyData =
        historyMap != null && historyMap.containsKey("historyData")
            ? (JSONArray) historyMap.get("historyData") : null;
    String nextTimestamp =
        historyMap != null && historyMap.containsKey("nextTimestamp")
            ? (String) historyMap.get("nextTimestamp") : null;

    // Covers a missing module, a parse failure and an empty array alike; for example, data.data =
    // [] returns null rather than an empty wrapper.
    if (historyData == null || historyData.length() == 0) {
      return null;
    }

    /*
      parse the JSON format which contains list of query history and timestamps
      The format looks like below:
      {
          "suggestions": [
              {
                  "q": "字数",
                  "at": "2017-01-13T07:03:19Z"
              },
              {
                  "q": "nertwwrwet word",
                  "at": "2017-01-09T06:59:13Z"
              },]
       ...
       }
      */

    SearchHistoryWrapper searchHistoryWrapper = null;
    try {
      for (int i = 0; i < historyData.length(); ++i) {
        JSONObject history = historyData.getJSONObject(i);
        // Entries missing either field, or with an empty query, are skipped. A JSONException
        // part-way keeps the items already collected, so the wrapper may hold fewer entries than
        // the array, even none.
        if (history.has("q") && history.has("at")) {
          String query = history.getString("q");
          String timestamp = history.getString("at");
          if (query != null && !"".equals(query)) {
            historyItems.add(new SearchHistoryItem(query, timestamp));
          }
        }
      }
    } catch (JSONException e) {
      Log.e(LOG_TAG, "parse: ", e);
    }

    searchHistoryWrapper = new SearchHistoryWrapper(historyItems, nextTimestamp);
    return searchHistoryWrapper;
  }

  @Override
  public SearchHistoryWrapper parse(byte[] data) {
    return parse(data, null);
  }
}
