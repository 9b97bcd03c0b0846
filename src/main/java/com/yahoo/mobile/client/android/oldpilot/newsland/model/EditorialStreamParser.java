/*
 * A Function1 adapter that casts its argument to JSONObject and returns the editorial helper's
 * passThroughJson result for that object.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class EditorialStreamParser implements Function1 {
    public EditorialStreamParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$editorialStreamParser$1.passThroughJson((JSONObject) obj);
    }
}
