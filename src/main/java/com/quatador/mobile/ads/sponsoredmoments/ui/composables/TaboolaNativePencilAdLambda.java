/*
 * Stores an ad, its view model, the feedback-button options and two flag words, and replays
 * TaboolaNativePencilAd with them whenever invoked with a composer. The changed flags get bit 0
 * set and go through updateChangedFlags, while the default flags pass unchanged. The second
 * argument is ignored and Unit is returned.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaboolaNativePencilAdLambda implements Function2 {
    public final SMTaboolaNativeAd ad;
    public final SMTaboolaNativeAdViewModel viewModel;
    /**
     * Handed on without a null check.
     */
    public final TaboolaUtils.TaboolaFeedbackButtonOptions options;
    /**
     * Example: 6 becomes 7 after the OR, before updateChangedFlags sees it.
     */
    public final int changedFlags;
    /**
     * Passed as the last argument exactly as stored, unlike changedFlags.
     */
    public final int defaultFlags;

    public TaboolaNativePencilAdLambda(SMTaboolaNativeAd ad,
                                       SMTaboolaNativeAdViewModel viewModel,
                                       TaboolaUtils.TaboolaFeedbackButtonOptions options,
                                       int changedFlags,
                                       int defaultFlags) {
        this.ad = ad;
        this.viewModel = viewModel;
        this.options = options;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        TaboolaNativeAdLayoutKt.TaboolaNativePencilAd(ad, viewModel, options, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
        return Unit.INSTANCE;
    }
}
