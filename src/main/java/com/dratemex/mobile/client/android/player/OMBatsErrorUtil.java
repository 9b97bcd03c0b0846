/*
 * Holds the text that OMBatsErrorLog puts into warning events: two message prefixes and the warn
 * code. toString returns that stored text instead of the constant's name.
 */
package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public enum OMBatsErrorUtil {
    DUPLICATE_EVENT_ID_IN_LIVE_INSTREAM_BREAK_MANAGER("logDuplicateEventIdInLiveInStreamBreakManager "),
    DASH_TOO_MANY_EVENT_MESSAGES("logDashTooManyEventMessages "),
    OM_WARN_CODE("804");

    private final String stringValue;

    OMBatsErrorUtil(final String name) {
        stringValue = name;
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
