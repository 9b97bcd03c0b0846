/*
 * Re-runs the AdOverlayButton composable when Compose restarts its recompose scope. It stores
 * every argument of the original call, including the caller's changed and defaults bitmasks.
 * invoke forwards them with the Composer it receives. Compose passes the Composer and an int as
 * the two arguments, and the int is read but not used.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdFeedbackUtils;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AdOverlayButtonContent implements Function2 {

    public final Modifier modifier;
    public final View view;
    public final SMTaboolaNativeAdViewModel viewModel;
    public final long backgroundColor;
    public final float iconSize;
    public final SMAd smAd;
    public final int position;
    public final AdFeedbackUtils.AdFeedbackCallback adFeedbackCallback;
    public final StreamAdPlacementCallback streamAdPlacementCallback;
    /**
     * Per-parameter change bitmask from the original call. invoke sets its low bit before passing
     * it on.
     */
    public final int changed;
    /**
     * Bitmask of parameters left at their default values, forwarded unchanged so the same defaults
     * apply on every restart.
     */
    public final int defaults;
    public final long iconColor;

    public AdOverlayButtonContent(
            Modifier modifier,
            View view,
            SMTaboolaNativeAdViewModel viewModel,
            long backgroundColor,
            long iconColor,
            float iconSize,
            SMAd smAd,
            int position,
            AdFeedbackUtils.AdFeedbackCallback adFeedbackCallback,
            StreamAdPlacementCallback streamAdPlacementCallback,
            int changed,
            int defaults
    ) {

        this.modifier = modifier;
        this.view = view;
        this.viewModel = viewModel;
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
        this.iconSize = iconSize;
        this.smAd = smAd;
        this.position = position;
        this.adFeedbackCallback = adFeedbackCallback;
        this.streamAdPlacementCallback = streamAdPlacementCallback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 forces the restarted call to run. updateChangedFlags adjusts the remaining
        // per-parameter bits for reuse in a restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        // Arguments must keep the order of the composable's signature. backgroundColor and
        // iconColor are both long color values, so swapping them would still compile but draw the
        // wrong colors.
        AdOverlayButtonKt.AdOverlayButton_DCx6k1U(
                this.modifier,
                this.view,
                this.viewModel,
                this.backgroundColor,
                this.iconColor,
                this.iconSize,
                this.smAd,
                this.position,
                this.adFeedbackCallback,
                this.streamAdPlacementCallback,
                composer,
                updateChangedFlags,
                this.defaults
        );

        return Unit.INSTANCE;
    }
}
