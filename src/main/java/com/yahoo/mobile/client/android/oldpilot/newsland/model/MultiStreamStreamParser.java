/*
 * A Function1 adapter that casts its argument to JSONObject and returns the multi-stream helper's
 * extractContent result for that object.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class MultiStreamStreamParser implements Function1 {
    public MultiStreamStreamParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$multiStreamStreamParser$1.extractContent((JSONObject) obj);
    }
}
