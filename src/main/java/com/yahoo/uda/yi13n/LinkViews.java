/*
 * Holds the attribute maps of a screen's links and turns them into a JSON array with one object
 * per link, logging and skipping any null entry.
 */
package com.yahoo.uda.yi13n;

import com.yahoo.uda.yi13n.impl.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The links shown on a screen, each one a map of its attributes.
 */
public class LinkViews {
    public static final String TAG = "LinkViews";

    public final List<Map<String, String>> links;

    public LinkViews(final List<Map<String, String>> links) {
        // A null argument gives an empty list, and other lists are copied, so later changes to the
        // caller's list don't show here.
        this.links = links == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(links);
    }

    public JSONArray toJSONArray() {
        final JSONArray array = new JSONArray();
        for (Map<String, String> link : links) {
            // The copy keeps null elements, so each one is checked here.
            if (link == null) {
                Logger.e(TAG, "Skipping an empty link view");
                continue;
            }
            array.put(new JSONObject(link));
        }
        return array;
    }
}
