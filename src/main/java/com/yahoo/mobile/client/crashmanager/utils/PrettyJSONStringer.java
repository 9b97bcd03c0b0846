/*
 * Turns a JSONObject into indented text. prettyString starts write at level zero, and write
 * recurses through nested objects and arrays, one level deeper per nesting. Object keys are
 * sorted, so the same data always prints in the same order.
 */
package com.yahoo.mobile.client.crashmanager.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Writes JSON indented by two spaces a level, with the keys of each object in sorted order.
 */
public final class PrettyJSONStringer {

    private PrettyJSONStringer() {
    }

    public static String prettyString(JSONObject jsonObject) throws JSONException {
        StringBuilder out = new StringBuilder();
        write(out, jsonObject, 0);
        return out.toString();
    }

    /**
     * Opening brackets go where the caller left off, children go one level deeper, and the closing
     * bracket returns to the caller's level. Example: {"b":1,"a":[]} prints as "{", then "  "a":
     * [],", then "  "b": 1", then "}".
     */
    private static void write(StringBuilder out, Object value, int level) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            if (keys.isEmpty()) {
                out.append("{}");
                return;
            }
            Collections.sort(keys);
            out.append("{\n");
            for (int i = 0; i < keys.size(); i++) {
                indent(out, level + 1);
                // quote escapes the key, so quotes or control characters in it stay valid JSON.
                out.append(JSONObject.quote(keys.get(i))).append(": ");
                write(out, object.get(keys.get(i)), level + 1);
                // Only the last element has no trailing comma.
                out.append(i < keys.size() - 1 ? ",\n" : "\n");
            }
            indent(out, level);
            out.append('}');
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            if (array.length() == 0) {
                out.append("[]");
                return;
            }
            out.append("[\n");
            for (int i = 0; i < array.length(); i++) {
                indent(out, level + 1);
                write(out, array.get(i), level + 1);
                out.append(i < array.length() - 1 ? ",\n" : "\n");
            }
            indent(out, level);
            out.append(']');
        } else if (value instanceof String) {
            out.append(JSONObject.quote((String) value));
        } else if (value instanceof Number) {
            out.append(JSONObject.numberToString((Number) value));
        } else {
            // Booleans and JSONObject.NULL land here, printing as true, false or null.
            out.append(String.valueOf(value));
        }
    }

    /**
     * Two spaces per level, so level 3 gives six spaces.
     */
    private static void indent(StringBuilder out, int level) {
        for (int i = 0; i < level; i++) {
            out.append("  ");
        }
    }
}
