/*
 * A Function1 adapter that casts its argument to JSONObject and returns what the content-list
 * helper's extractContent produces for it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ContentListStreamParser implements Function1 {
    public ContentListStreamParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$contentListStreamParser$1.extractContent((JSONObject) obj);
    }
}
