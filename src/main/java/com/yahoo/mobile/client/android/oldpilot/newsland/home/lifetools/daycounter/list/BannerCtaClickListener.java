/*
 * Bundles four unrelated two-argument callbacks behind one Function2, choosing the target by
 * lambdaId and passing the captured object with both arguments. Ids 0 and 2 render compose content
 * for a day counter list drawer and a train schedule screen. Id 1 computes item top spacing from a
 * view and a recycler view. Any higher id renders a dialog title from a captured string.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity;
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultActivity;
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaultsKt;

import kotlin.jvm.functions.Function2;

public final class BannerCtaClickListener implements Function2 {
    // Selects which of the grouped lambdas this instance runs.
    public final int lambdaId;
    /**
     * Cast to the drawer, one of two activities, or a String depending on lambdaId; the pairing is
     * unchecked until invoke.
     */
    public final Object captured;

    public BannerCtaClickListener(Object captured, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.lambdaId) {
            case 0:
                return DayCounterListDrawer.drawCompose$lambda$8$lambda$4((DayCounterListDrawer) this.captured, (Composer) first, (Integer) second);
            case 1:
                return VodStreamActivity.getItemTopSpacing$lambda$0((VodStreamActivity) this.captured, (View) first, (RecyclerView) second);
            case 2:
                return TrainScheduleResultActivity.composeContent((TrainScheduleResultActivity) this.captured, (Composer) first, (Integer) second);
            default:
                // Every id above 2 lands here, so an unexpected id is treated as the dialog-title
                // case rather than rejected.
                return BusDialogDefaultsKt.renderDialogTitle$lambda$2((String) this.captured, (Composer) first, (Integer) second);
        }
    }
}
