/*
 * Lets one Function2 class stand in for three preview composables. invoke casts the composer,
 * unboxes the Integer flags, then calls the preview chosen by kind with the captured changed
 * value.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.DayCounterCardKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list.DayCounterListKt;

import kotlin.jvm.functions.Function2;

// Shared composable lambda; kind selects which captured body runs.
public final class ComposableDispatchLambda implements Function2 {
    /**
     * 0 selects the button preview and 1 the sliding counter preview; any other value selects the
     * day counter list preview.
     */
    public final int kind;
    public final int changed;

    public ComposableDispatchLambda(int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                // flags must be a non-null Integer; a null throws NullPointerException on
                // unboxing.
                return CommonButtonKt.superButtonPreviewContent(this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return DayCounterCardKt.invokeSlidingCounterPreview(this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                return DayCounterListKt.updateDayCounterListPreview(this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
