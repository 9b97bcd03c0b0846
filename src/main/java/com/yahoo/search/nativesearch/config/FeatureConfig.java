/*
 * Keeps a feature configuration as a JSON string in which response.search holds a data object and
 * a partner object. The constructor builds either that skeleton or an empty object. putData and
 * setPartner each reparse the string, swap one member of search and serialize it back. When the
 * structure is missing they log and leave configStr unchanged.
 */
package com.yahoo.search.nativesearch.config;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureConfig {
    public static final boolean DEFAULT_DARK_MODE_ENABLED = false;
    public static final int DEFAULT_EXTERNAL = 0;
    public static final boolean DEFAULT_REVERSE_HIGHLIGHT_ENABLED = true;
    public static final boolean DEFAULT_SEARCHLAND_ENABLED = false;
    public static final boolean DEFAULT_YCONFIG_ENABLED = false;
    public String configStr;

    public FeatureConfig(boolean z) {
        JSONObject jSONObject = new JSONObject();
        // With z true the string becomes
        // {"response":{"search":{"data":{"yconfigEnabled":false},"partner":{}}}}; with z false it
        // stays {}.
        if (z) {
            try {
                JSONObject jSONObject2 = new JSONObject();
                JSONObject jSONObject3 = new JSONObject();
                JSONObject jSONObject4 = new JSONObject();
                JSONObject jSONObject5 = new JSONObject();
                jSONObject4.put("yconfigEnabled", false);
                jSONObject3.put("data", jSONObject4);
                jSONObject3.put("partner", jSONObject5);
                jSONObject2.put("search", jSONObject3);
                jSONObject.put("response", jSONObject2);
            } catch (JSONException e) {
                Log.e("FeatureConfig", "Error: unable to create configs", e);
            }
        }
        this.configStr = jSONObject.toString();
    }

    public String getConfigStr() {
        return this.configStr;
    }

    public void putData(Object obj) {
        // Nothing happens while configStr is null.
        if (this.configStr != null) {
            try {
                JSONObject jSONObject = new JSONObject(this.configStr);
                // On a config built with z false, response is absent, so getJSONObject throws here
                // and the call only logs.
                JSONObject responseObject = jSONObject.getJSONObject("response");
                JSONObject jSONObject2 = responseObject.getJSONObject("search");
                // Reading partner first makes the call fail with no change when search has no
                // partner object.
                JSONObject jSONObject3 = jSONObject2.getJSONObject("partner");
                jSONObject2.put("data", obj);
                jSONObject2.put("partner", jSONObject3);
                responseObject.put("search", jSONObject2);
                jSONObject.put("response", responseObject);
                this.configStr = jSONObject.toString();
            } catch (JSONException e) {
                Log.e("FeatureConfig", "Error: unable to put data", e);
            }
        }
    }

    public void setPartner(Object obj) {
        if (this.configStr != null) {
            try {
                JSONObject jSONObject = new JSONObject(this.configStr);
                JSONObject responseObject = jSONObject.getJSONObject("response");
                JSONObject jSONObject2 = responseObject.getJSONObject("search");
                // Rewrites data with itself. This throws when data is missing or is not a JSON
                // object, so setPartner needs an object-valued data member.
                jSONObject2.put("data", jSONObject2.getJSONObject("data"));
                jSONObject2.put("partner", obj);
                responseObject.put("search", jSONObject2);
                jSONObject.put("response", responseObject);
                this.configStr = jSONObject.toString();
            } catch (JSONException e) {
                Log.e("FeatureConfig", "Error: unable to put partner", e);
            }
        }
    }
}
