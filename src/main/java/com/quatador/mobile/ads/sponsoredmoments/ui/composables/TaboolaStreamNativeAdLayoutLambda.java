/*
 * Holds the inputs of a TaboolaStreamNativeAdLayout call, including the stream position and the
 * placement callback, and re-issues that call with the composer passed to invoke. Before the call,
 * bit 0 of the changed flags is set and the result is passed through updateChangedFlags. Default
 * flags, position and callback are forwarded unchanged, the changed argument of invoke is ignored,
 * and Unit is returned.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaboolaStreamNativeAdLayoutLambda implements Function2 {
    public final SMTaboolaNativeAd ad;
    public final SMTaboolaNativeAdViewModel viewModel;
    public final TaboolaUtils.TaboolaFeedbackButtonOptions options;
    /**
     * Fixed at construction, so each invoke passes the same position.
     */
    public final int position;
    /**
     * Forwarded as is; this class never calls it.
     */
    public final StreamAdPlacementCallback callback;
    public final int changedFlags;
    public final int defaultFlags;

    public TaboolaStreamNativeAdLayoutLambda(SMTaboolaNativeAd ad,
                                             SMTaboolaNativeAdViewModel viewModel,
                                             TaboolaUtils.TaboolaFeedbackButtonOptions options,
                                             int position,
                                             StreamAdPlacementCallback callback,
                                             int changedFlags,
                                             int defaultFlags) {
        this.ad = ad;
        this.viewModel = viewModel;
        this.options = options;
        this.position = position;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Example: changedFlags 2 becomes 3 after the OR.
        TaboolaNativeAdLayoutKt.TaboolaStreamNativeAdLayout(ad, viewModel, options, position, callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
        return Unit.INSTANCE;
    }
}
