// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. Compares view-tree states given as JSON.
package com.iab.omid.library.yahooinc1.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** True when both are null, or both hold the same keys with equivalent values. */
    public static boolean isEquivalent(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first.length() != second.length()) {
            return false;
        }
        for (Iterator<String> keys = first.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!second.has(key) || !isEquivalentValue(first.opt(key), second.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEquivalentValue(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isEquivalent((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a;
            JSONArray y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!isEquivalentValue(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }
}
