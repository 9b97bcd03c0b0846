/*
 * Re-runs the FeedbackOptionSheet composable when Compose restarts its recompose scope. The
 * constructor captures every argument of the first call, and invoke replays them with the new
 * Composer. The sheet therefore gets the same view, ad, position, callbacks and state holder each
 * time. The int argument Compose passes is read but not used.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdFeedbackUtils;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeedbackOptionSheetContent implements Function2 {

    public final View view;
    public final SMAd smAd;
    public final int position;
    public final SMTaboolaNativeAdViewModel viewModel;
    /**
     * The same state holder is handed back on every restart, so values the sheet writes into it
     * survive recomposition.
     */
    public final MutableState sheetState;
    public final AdFeedbackUtils.AdFeedbackCallback adFeedbackCallback;
    public final StreamAdPlacementCallback streamAdPlacementCallback;
    public final int changed;
    /**
     * Bitmask of parameters left at their defaults, forwarded as is so the restarted call resolves
     * defaults the same way.
     */
    public final int defaults;

    public FeedbackOptionSheetContent(
            View view,
            SMAd smAd,
            int position,
            SMTaboolaNativeAdViewModel viewModel,
            MutableState sheetState,
            AdFeedbackUtils.AdFeedbackCallback adFeedbackCallback,
            StreamAdPlacementCallback streamAdPlacementCallback,
            int changed,
            int defaults) {

        this.view = view;
        this.smAd = smAd;
        this.position = position;
        this.viewModel = viewModel;
        this.sheetState = sheetState;
        this.adFeedbackCallback = adFeedbackCallback;
        this.streamAdPlacementCallback = streamAdPlacementCallback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 forces the restarted call to run. The other bits are the caller's original changed
        // flags, adjusted by updateChangedFlags.
        final int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        // Argument order follows FeedbackOptionSheet's parameters, with composer, changed flags
        // and defaults last.
        FeedbackOptionSheetKt.FeedbackOptionSheet(
                this.view,
                this.smAd,
                this.position,
                this.viewModel,
                this.sheetState,
                this.adFeedbackCallback,
                this.streamAdPlacementCallback,
                composer,
                updatedChanged,
                this.defaults
        );

        return Unit.INSTANCE;
    }
}
