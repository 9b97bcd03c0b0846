/*
 * Holds every argument of a RequestImageWithUrl call and replays that call when invoked with a
 * composer, so the same image request can be issued again. The stored changed flags get bit 0 set
 * and pass through updateChangedFlags, while the default flags go through unchanged. The second
 * invoke argument is ignored and Unit is returned.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RequestImageWithUrlLambda implements Function2 {
    public final Modifier modifier;
    public final String url;
    /**
     * An untyped Pair, handed straight through without any check of its contents.
     */
    public final Pair pair;
    public final ContentScale contentScale;
    public final String contentDescription;
    public final Function0<Unit> onLoaded;
    public final Function0<Unit> onFailed;
    public final ColorFilter colorFilter;
    /**
     * This is the only field altered before the call: 4 becomes 5 after the OR, then goes through
     * updateChangedFlags.
     */
    public final int changedFlags;
    /**
     * Passed on exactly as stored.
     */
    public final int defaultFlags;

    public RequestImageWithUrlLambda(Modifier modifier, String url,
                                     Pair pair,
                                     ContentScale contentScale,
                                     String contentDescription,
                                     Function0<Unit> onLoaded,
                                     Function0<Unit> onFailed,
                                     ColorFilter colorFilter,
                                     int changedFlags,
                                     int defaultFlags) {
        this.modifier = modifier;
        this.url = url;
        this.pair = pair;
        this.contentScale = contentScale;
        this.contentDescription = contentDescription;
        this.onLoaded = onLoaded;
        this.onFailed = onFailed;
        this.colorFilter = colorFilter;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        TaboolaNativeAdLayoutKt.RequestImageWithUrl(modifier, url, pair, contentScale, contentDescription, onLoaded, onFailed, colorFilter, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
        return Unit.INSTANCE;
    }
}
