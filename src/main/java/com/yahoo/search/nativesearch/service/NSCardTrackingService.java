/*
 * Keeps a JSON object in shared preferences that maps module template names to the time, in epoch
 * milliseconds, of their last update, and renders it as a single tracking string. Each public call
 * re-reads and parses the stored string through loadCardTracking, so no parsed state is held
 * between calls. updateCardTracking adds or overwrites one entry and writes the whole object back.
 * getCardTrackingString reads the same object and flattens it. The class is reached through a
 * lazily created shared instance.
 */
package com.yahoo.search.nativesearch.service;

import android.content.Context;
import android.util.Log;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.util.BroadwayUtils;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NSCardTrackingService {
    private static NSCardTrackingService instance;

    /**
     * Parses the stored string on every call. It returns null when that string is not valid JSON,
     * so every caller must check for null before using the result.
     */
    private static JSONObject loadCardTracking(Context context) {
        JSONObject cardTrackingJson;
        try {
            String cardTracking = NSPreferences.getCardTracking(context);
            cardTrackingJson = new JSONObject(cardTracking);
        } catch (JSONException e) {
            Log.e("NSCardTrackingService" , "failed to get tracking state " + e.toString());
            return null;
        }

        return cardTrackingJson;
    }

    /**
     * Lazily creates the shared instance. The second null check inside the class lock stops two
     * threads that both passed the first check from each constructing one.
     */
    public static NSCardTrackingService getInstance() {
        if (instance == null) {
            synchronized(NSCardTrackingService.class) {
                if (instance == null) {
                    instance = new NSCardTrackingService();
                }
            }
        }

        return instance;
    }

    /**
     * Each key becomes "card::<key>::<value>", and entries are joined by "|". For example
     * {"a":1,"b":2} yields "card::a::1|card::b::2". It returns null when the stored state can't be
     * parsed and an empty string when the object has no keys. Entry order follows the JSONObject
     * key iterator.
     */
    public String getCardTrackingString(Context context) {
        JSONObject tracking = loadCardTracking(context);

        if(tracking == null) return null;

        StringBuilder trackingStr = new StringBuilder();

        for(Iterator<String> iter = tracking.keys(); iter.hasNext(); ) {
            String cardId = iter.next();

            try {
                trackingStr.append("card").append("::").append(cardId).append("::").append(tracking.get(cardId));

                // The separator is only added while more keys remain, so the string never ends
                // with a pipe after a successful last entry.
                if(iter.hasNext()) {
                    trackingStr.append("|");
                }
            } catch (JSONException e) {
                // A key whose value can't be read is logged and left out, and the loop continues
                // with the next key.
                Log.e("NSCardTrackingService", "failed to get context for card " +
                        cardId + "\n" + e.toString());
            }
        }

        return trackingStr.toString();
    }

    public void updateCardTracking(Context context, CardInfo card, Node node) {
        // Only cards whose id starts with "fantasyPromo" are tracked. Any other card returns
        // before preferences are read or written.
        if (!card.getId().startsWith("fantasyPromo")) {
            return;
        }

        JSONObject tracking = loadCardTracking(context);

        if (tracking == null) return;

        try {
            long timestamp = new Date().getTime();
            String templateName = BroadwayUtils.getModuleTemplateName(node);

            // The key is the node's template name, not the card id, so repeated updates for the
            // same template overwrite its earlier timestamp.
            tracking.put(templateName, timestamp);
            NSPreferences.setCardTracking(context, tracking.toString());
        } catch (JSONException e) {
            Log.e("NSCardTrackingService", "failed to update tracking state " + e.toString());
        }
    }
}
