/*
 * Captures the arguments of a RequestImageWithUrl call and repeats the call with the composer
 * given to invoke, so the same inputs can be rendered again later. Only the changed flags are
 * adjusted, by setting bit 0 and passing them through updateChangedFlags. The default flags, the
 * Pair and the callbacks go through untouched, the second invoke argument is not read, and the
 * result is Unit.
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

public final class RequestImageWithUrlPairLambda implements Function2 {
    public final Modifier modifier;
    public final String url;
    public final Pair pair;
    public final ContentScale contentScale;
    public final String contentDescription;
    /**
     * Passed along as stored; this class neither calls it nor checks it for null.
     */
    public final Function0<Unit> onLoaded;
    public final Function0<Unit> onFailed;
    public final ColorFilter colorFilter;
    /**
     * Example: a stored 0 becomes 1 after the OR, and that 1 is what updateChangedFlags receives.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public RequestImageWithUrlPairLambda(Modifier modifier, String url,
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
