/*
 * Turns raw response bytes into a CardResponseContainer and accepts three JSON shapes. A body with
 * "response" is unwrapped to its response.search object, and a body with "items" is parsed as it
 * is. Any other body is treated as a gossip suggestion reply and rewritten into the items format
 * by parseGossipResponseToDunk before parsing. The container holds the parsed object and the JSON
 * string that was actually parsed. Style converters are registered in the constructor, so they are
 * in place before any parse call.
 */
package com.yahoo.search.nativesearch.util;

import android.net.Uri;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.parser.CardResponseContainer;
import com.yahoo.mobile.android.broadway.parser.StyleParserUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.BwPerfTracker;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SearchCardResponseParser implements IParser<CardResponseContainer>{
    private static final String TAG = SearchCardResponseParser.class.getSimpleName();

    public SearchCardResponseParser() {
        initParser();
    }

    private void initParser() {
        StyleParserUtils.registerStyleConverters();
    }

    /*
    * Converts a gossip response into the dunk card format.
    * IN:
    * {"r":[{"k":"<query>","fd":{"title":"<title>"}},
    * {"k":"<query>","fd":{"subtitle":"<subtitle>"}},
    * ...
    * ]}
    * OUT:
    * {"items":[{"data":{"1505256307055-602959367-591494":{"results":[
    *     {"version":"1","url":"action://app/requery?q=<query>","title":"<query>","subtitle":"<title or subtitle>"},
    *     ...
    * ]}}, "renderEngine":"dunkv2", "modules":[...], ...}]}
    */
    private String parseGossipResponseToDunk(JSONObject orig) {
        // Built from the bottom up; root gets "items" only at the very end, so a JSONException at
        // any step makes this method return "{}".
        JSONObject root = new JSONObject();
        JSONArray items = new JSONArray();
        JSONObject item = new JSONObject();
        JSONObject instrumentation = new JSONObject();
        JSONObject instrumentationGroup = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray modules = new JSONArray();
        JSONObject results = new JSONObject();
        JSONArray contentArr = new JSONArray();

        try {
            //{"items":[
            //item:
            item.put("renderEngine", "dunkv2");
            // The item id, data key and module ids are fixed strings, and the module's dataref
            // repeats the data key exactly.
            item.put("id", "sa-1505256307054-425011505-995282");
            item.put("name", "sa");
            item.put("type", "sa");

            //{"instrumentation": {"group": {"sec": "sr", "it": "Sr"}},
            instrumentationGroup.put("it", "Sr");
            instrumentationGroup.put("sec", "sr");
            instrumentation.put("group", instrumentationGroup);
            item.put("instrumentation", instrumentation);

            //{"data":{"1505256307055-602959367-591494":
            //    {"results":[
            //          contentArr
            //      ]
            //    }},
            JSONArray gossipResp = orig.getJSONArray("r");
            for (int i = 0; i < gossipResp.length(); i++) {
                // If "r" is missing, a JSONException ends the conversion with "{}". An entry that
                // is not a JSON object throws ClassCastException, which only the generic catch in
                // parse handles, and a missing "k" gives "{}".
                JSONObject origContent = (JSONObject) gossipResp.get(i);
                //"content":
                JSONObject content = new JSONObject();
                content.put("version", "1");
                String str = origContent.getString("k");
                // Spaces become '+' for the requery url; other reserved characters are percent-encoded.
                content.put("url","action://app/requery?q=" + Uri.encode(str, " ").replace(' ', '+'));
                content.put("title", str);
                // The subtitle prefers fd.title, then fd.subtitle, and is empty when neither
                // exists or fd is absent.
                String sub = "";
                if (origContent.has("fd")) {
                    JSONObject fd = origContent.getJSONObject("fd");
                    if (fd.has("title")) {
                        sub = fd.getString("title");
                    } else if (fd.has("subtitle")) {
                        sub = fd.getString("subtitle");
                    }
                }
                content.put("subtitle", sub);
                contentArr.put(content);
            }

            results.put("results", contentArr);
            data.put("1505256307055-602959367-591494", results);
            item.put("data", data);

            //"modules":[
            JSONObject module = new JSONObject();
            module.put("id", "SearchAssist_saList-1505256307055-836878376-806578");
            module.put("name", "SearchAssist_saList");
            module.put("template", "saList");
            JSONArray dataref = new JSONArray();
            dataref.put("1505256307055-602959367-591494");
            module.put("dataref", dataref);

            modules.put(module);
            item.put("modules", modules);

            items.put(item);
            root.put("items", items);
        } catch (JSONException e) {
            Log.e(TAG, "error parsing gossip api" + e.getMessage());
        }
        return root.toString();
    }

    @Override
    public synchronized CardResponseContainer parse(byte[] data, Map<String, String> headers) {
        if (data != null) {
            try {
                final long processingStartTime = System.currentTimeMillis();
                // Decodes the bytes with the platform default charset.
                String jsonString = new String(data);
                JSONObject json = new JSONObject(jsonString);
                final CardResponse cardResponse;
                if (json.has("response")) {
                    JSONObject response = json.getJSONObject("response");
                    JSONObject searchJSON = response.getJSONObject("search");
                    // For the wrapped shape, the string passed on is the inner search object, not
                    // the whole body.
                    jsonString = searchJSON.toString();
                    cardResponse = LoganSquare.parse(jsonString, CardResponse.class);
                } else {
                    // Only bodies that have neither "response" nor "items" are converted.
                    if (!json.has("items")) { // if gossip
                        jsonString = parseGossipResponseToDunk(json);
                    }
                    cardResponse = LoganSquare.parse(jsonString, CardResponse.class);
                }
                // Records the parsing time in milliseconds.
                BwPerfTracker.storeStats("Response Parsing", System.currentTimeMillis() - processingStartTime);
                return new CardResponseContainer(cardResponse, jsonString);
            } catch (JSONException je) {
                Log.e(TAG, je.getMessage());
                return null;
            } catch (Exception e) {
                BroadwayLog.e(TAG, "Invalid card response", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public CardResponseContainer parse(byte[] data) {
        // Same as the two-argument form with null headers.
        return parse(data, null);
    }
}
