/*
 * A Function1 adapter that casts its argument to JSONObject and returns the home-tab helper's
 * parseNtkItem result unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class HomeTabNtkParser implements Function1 {
    public HomeTabNtkParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$homeTabNtkParser$1.parseNtkItem((JSONObject) obj);
    }
}
