/*
 * Wraps the HOME deep-link type's navigateHome call as a Kotlin no-argument function and returns
 * its result from invoke.
 */
package com.yahoo.mobile.client.android.mcs.deeplink;

import kotlin.jvm.functions.Function0;

public final class HomeDeepLinkAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ((MCSDeepLinkType.HOME) null).navigateHome();
    }
}
