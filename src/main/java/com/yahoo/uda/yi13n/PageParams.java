package com.yahoo.uda.yi13n;

import com.yahoo.uda.yi13n.impl.Logger;
import com.yahoo.uda.yi13n.internal.KeyValueContainer;
import com.yahoo.uda.yi13n.internal.Utils;

import java.util.Map;

/**
 * Key/value parameters that go with a screen view or an event.
 */
public class PageParams extends KeyValueContainer {
    public static final String TAG = "PageParams";

    /**
     * Drops the pairs whose value is not a valid ULT value (such as one with control characters).
     */
    public void validate() {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!Utils.isValidULTValue(entry.getValue())) {
                Logger.e(TAG, "Dropping page param with invalid value: " + entry.getKey());
                map.remove(entry.getKey());
            }
        }
    }
}
