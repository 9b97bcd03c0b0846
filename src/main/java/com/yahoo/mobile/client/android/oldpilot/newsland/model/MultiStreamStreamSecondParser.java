/*
 * A Function1 adapter using the same multi-stream helper as MultiStreamStreamParser, but calling
 * extractContentFromStream instead of extractContent on the JSONObject argument.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class MultiStreamStreamSecondParser implements Function1 {
    public MultiStreamStreamSecondParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$multiStreamStreamParser$1.extractContentFromStream((JSONObject) obj);
    }
}
