/*
 * A Function1 adapter that casts its argument to JSONObject and returns the stream helper's
 * extractContent result unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class StreamParser implements Function1 {
    public StreamParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$streamParser$1.extractContent((JSONObject) obj);
    }
}
