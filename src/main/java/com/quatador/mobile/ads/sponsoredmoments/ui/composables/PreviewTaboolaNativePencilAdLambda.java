/*
 * Compose callback that renders the Taboola native pencil-ad preview, with bit 0 set on the stored
 * flags before updateChangedFlags; the second argument is unused and the result is always Unit.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewTaboolaNativePencilAdLambda implements Function2 {
    public final int changedFlags;

    public PreviewTaboolaNativePencilAdLambda(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        TaboolaNativeAdLayoutKt.PreviewTaboolaNativePencilAd((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
