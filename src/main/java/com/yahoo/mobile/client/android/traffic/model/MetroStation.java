/*
 * Holds one metro station's names, coordinates and flags, plus a packed string `datas` that
 * getValues turns into a per-key integer map. The string is split into entries on ";" and each
 * entry into cells on ",". Cell 0 is the key, and one of the VALUE_ constants picks the cell that
 * supplies the value.
 */
package com.yahoo.mobile.client.android.traffic.model;

import com.yahoo.mobile.client.android.traffic.utils.extensions.StringExtensionKt;

import java.util.HashMap;

public class MetroStation {
    public static final int VALUE_FULL = 0;
    public static final int VALUE_CARD = 1;
    public static final int VALUE_HALF = 2;
    public static final int VALUE_TIME = 3;
    public static final int VALUE_STUDENT = 4;
    public String nameEn;
    public double lat;
    public double lon;
    public String datas;
    public String sid;
    public String nameZh;
    public float cx = Float.MAX_VALUE;
    public float cy = Float.MAX_VALUE;
    public boolean disableInfoPage;
    public float radius = 0;

    /**
     * `datas` must be non-null. Later entries with the same key overwrite earlier ones. For
     * example, "A,10,8;B,20" with VALUE_CARD reads column 2: A maps to 8, and B is skipped because
     * it has only two cells.
     */
    public HashMap<String, Integer> getValues(int type) {
        String[] entries = datas.split(";");
        HashMap<String, Integer> map = new HashMap<>();

        // Column of each entry that holds the value for the requested type
        int valueIndex;
        switch (type) {
            case VALUE_FULL:
                valueIndex = 1;
                break;
            case VALUE_CARD:
                valueIndex = 2;
                break;
            case VALUE_STUDENT:
                valueIndex = 5;
                break;
            case VALUE_TIME:
                valueIndex = 4;
                break;
            case VALUE_HALF:
                valueIndex = 3;
                break;
            // An unknown type reads column 0, so each key maps to its own key text parsed with the
            // -1 fallback.
            default:
                valueIndex = 0;
                break;
        }

        for (String entry : entries) {
            String[] cells = entry.split(",");
            // Entries too short for the requested column are left out of the map rather than
            // stored with a default.
            if (cells.length > valueIndex) {
                // The value cell is parsed through toIntOrDefault, with -1 passed as the fallback.
                map.put(cells[0], StringExtensionKt.toIntOrDefault(cells[valueIndex], -1));
            }
        }

        return map;
    }
}
