/*
 * Wraps CliplandApiClient$getClipStreamItems$2.toClipContentItem as a Kotlin one-argument
 * function, so the conversion can be passed wherever a Function1 is expected.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.network;

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideo;

import kotlin.jvm.functions.Function1;

public final class ClipStreamItemMapper implements Function1 {
    public ClipStreamItemMapper() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to NCPVideo, so any other type throws ClassCastException.
        return CliplandApiClient$getClipStreamItems$2.toClipContentItem((NCPVideo) obj);
    }
}
