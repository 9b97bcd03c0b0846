/*
 * A Function1 adapter that casts its argument to JSONObject and returns the shortcuts helper's
 * parseShortcutItem result unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ShortcutsParser implements Function1 {
    public ShortcutsParser() {}

    @Override public final Object invoke(Object obj) {
        return WidgetResultParseHelper$shortcutsParser$1.parseShortcutItem((JSONObject) obj);
    }
}
