/*
 * A Function1 adapter that casts its argument to JSONObject and returns what the standpoint
 * helper's extractContent produces for it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class StandpointStreamParser implements Function1 {
    public StandpointStreamParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$standpointStreamParser$1.extractContent((JSONObject) obj);
    }
}
