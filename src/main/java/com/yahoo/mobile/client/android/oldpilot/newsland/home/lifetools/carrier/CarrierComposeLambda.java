/*
 * Serves as a composable callback that takes a Composer and an Integer and forwards them, with the
 * owner stored at construction, to one of four static content functions selected by the variant
 * number.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.Statistics;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionScreenKt;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoControlFragment;
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity;

import kotlin.jvm.functions.Function2;

public final class CarrierComposeLambda implements Function2 {
    public final int variant;
    public final Object owner;

    /**
     * The owner's type must match the variant: CarrierDrawer for 0, Statistics for 1,
     * SearchVideoControlFragment for 2, and TrainScheduleHomeActivity for any other value.
     */
    public CarrierComposeLambda(Object owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                // Every branch unboxes the Integer with intValue, so a null second argument throws
                // NullPointerException before the handler runs.
                return CarrierDrawer.renderCarrierScreen$lambda$1((CarrierDrawer) this.owner, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return CompletionScreenKt.CompletionScreen$lambda$1((Statistics) this.owner, (Composer) p1, ((Integer) p2).intValue());
            case 2:
                return SearchVideoControlFragment.addComposeHintsView$lambda$0((SearchVideoControlFragment) this.owner, (Composer) p1, ((Integer) p2).intValue());
            default:
                return TrainScheduleHomeActivity.themeContent$lambda$1((TrainScheduleHomeActivity) this.owner, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
