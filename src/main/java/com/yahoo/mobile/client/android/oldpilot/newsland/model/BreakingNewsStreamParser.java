/*
 * A Function1 adapter that casts its argument to JSONObject and returns whatever the breaking-news
 * helper's extractEditorialContent yields for it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class BreakingNewsStreamParser implements Function1 {
    public BreakingNewsStreamParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$breakingNewsStreamParser$1.extractEditorialContent((JSONObject) obj);
    }
}
