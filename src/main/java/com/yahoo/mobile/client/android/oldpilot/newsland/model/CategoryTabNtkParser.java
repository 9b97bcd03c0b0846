/*
 * A Function1 adapter that casts its argument to JSONObject and returns the result of the
 * category-tab helper's parseNtkItem unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class CategoryTabNtkParser implements Function1 {
    public CategoryTabNtkParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$categoryTabNtkParser$1.parseNtkItem((JSONObject) obj);
    }
}
