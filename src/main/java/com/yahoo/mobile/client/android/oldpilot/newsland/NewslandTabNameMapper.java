/*
 * Kotlin function object that casts its argument to String, so any other type throws
 * ClassCastException, and returns its quoted form.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland;

import kotlin.jvm.functions.Function1;

public final class NewslandTabNameMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return NewslandRepository$getRemoteTabListAndCached$2.quote((String) obj);
    }
}
