// Stand-in for the Prebid Mobile SDK (header bidding): no Prebid server is reached, no bids are made.
package org.prebid.mobile.rendering.models.openrtb.bidRequests;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class Ext {

    private final JSONObject values = new JSONObject();

    /** Copies every key of the object into this ext. */
    public void put(JSONObject object) {
        if (object == null) {
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                values.put(key, object.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public JSONObject getJsonObject() {
        return values;
    }
}
