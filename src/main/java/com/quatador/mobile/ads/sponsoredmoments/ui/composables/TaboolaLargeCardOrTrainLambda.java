/*
 * Compose callback whose kind chooses how target is read. Kind 0 casts it to a Taboola placement
 * response and renders the large-card ad. Any other kind casts it to TrainInfo and defers to the
 * train-info lambda.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse;
import com.yahoo.mobile.client.android.traffic.railway.TrainInfoActivityKt;
import com.yahoo.mobile.client.android.traffic.railway.model.TrainInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaboolaLargeCardOrTrainLambda implements Function2 {
    /**
     * Typed only as Object, so a target that does not match kind fails with ClassCastException
     * when invoked.
     */
    public final Object target;

    public final int flags;

    public final int kind;

    public TaboolaLargeCardOrTrainLambda(Object target,
                                  int flags,
                                  int kind) {
        this.kind = kind;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // Bit 0 is set on the flags, and changed is not read in this branch.
                TaboolaNativeLargeCardAdKt.TaboolaNativeLargeCardAd((TaboolaApiPlacementResponse)target, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;

            default:
                // Here changed must be an Integer, or the cast throws.
                return TrainInfoActivityKt.invokeTrainInfoDataViewLambda((TrainInfo)target, flags, (Composer)composer, (Integer)changed);
        }
    }
}
