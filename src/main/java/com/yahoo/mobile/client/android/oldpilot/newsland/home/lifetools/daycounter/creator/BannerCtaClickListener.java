/*
 * Adapts a three-argument function call into the default create callback. It casts the arguments
 * to a string, a long and a boolean.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator;

import kotlin.jvm.functions.Function3;

public final class BannerCtaClickListener implements Function3 {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return ComposableSingletons$DayCounterCreatorKt.defaultCreateCallback((String) first, (Long) second, (Boolean) third);
    }
}
