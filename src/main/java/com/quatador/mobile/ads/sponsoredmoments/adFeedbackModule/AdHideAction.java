/*
 * Hides a Taboola native ad after a negative feedback action, packaged as a no-argument Kotlin
 * function. invoke first hides the view model's layout. It then tells the feedback callback which
 * ad unit was hidden and asks the stream placement callback to drop the ad at its position.
 * Finally it logs a telemetry event carrying the ad unit string. Each receiver may be null and is
 * then skipped, while the telemetry event is logged in every case.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule;

import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class AdHideAction implements Function0<Unit> {

    /**
     * May be null, in which case no layout is hidden.
     */
    public final SMTaboolaNativeAdViewModel viewModel;

    public final AdFeedbackUtils.AdFeedbackCallback adFeedbackCallback;

    public final String adUnitString;

    public final int position;

    public final StreamAdPlacementCallback streamAdPlacementCallback;

    public AdHideAction(
            SMTaboolaNativeAdViewModel viewModel,
            AdFeedbackUtils.AdFeedbackCallback adFeedbackCallback,
            String adUnitString,
            int position,
            StreamAdPlacementCallback streamAdPlacementCallback
    ) {

        this.viewModel = viewModel;
        this.adFeedbackCallback = adFeedbackCallback;
        this.adUnitString = adUnitString;
        this.position = position;
        this.streamAdPlacementCallback = streamAdPlacementCallback;
    }

    @Override
    public final Unit invoke() {

        AdFeedbackUtils adFeedbackUtils = AdFeedbackUtils.INSTANCE;
        SMTaboolaNativeAdViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.setLayoutVisibility(false);
        }

        AdFeedbackUtils.AdFeedbackCallback adFeedbackCallback = this.adFeedbackCallback;
        String adUnitString = this.adUnitString;
        if (adFeedbackCallback != null) {
            adFeedbackCallback.onAdHidden(adUnitString);
        }

        int position = this.position;
        // A position of -1 means the ad has no stream slot, so the placement callback is not told.
        // Any other value, including other negatives, is passed on.
        if (position != -1) {
            StreamAdPlacementCallback streamAdPlacementCallback = this.streamAdPlacementCallback;
            if (streamAdPlacementCallback != null) {
                streamAdPlacementCallback.onAdHide(position);
            }
        }

        Global.Companion companion = Global.Companion;

        // The event is logged whichever callbacks were present, so the negative action is counted
        // even when nothing could be hidden.
        companion.getShared().getAnalytics().logTelemetryEvent(
                Analytics.EventNames.TABOOLA_AD_FEEDBACK_NEGATIVE_ACTION_CLICK,
                MapsKt.hashMapOf(
                        kotlin.TuplesKt.to(
                                "adUnitString",
                                adUnitString
                        )
                )
        );

        return Unit.INSTANCE;
    }
}
