/*
 * Lets one Function2 class stand in for two preview composables. invoke casts the composer and
 * unboxes the Integer flags, then calls the preview chosen by kind with the captured changed
 * value.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.bike.BikeComposablesPreviewsKt;

import kotlin.jvm.functions.Function2;

// Shared composable lambda; kind selects which captured body runs.
public final class PageProgressLambda implements Function2 {
    /**
     * 0 selects the page progress preview; any other value runs the bike composables preview.
     */
    public final int kind;
    public final int changed;

    public PageProgressLambda(int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                return PageProgressIndicatorKt.previewPageProgressIndicator(this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                return BikeComposablesPreviewsKt.previewBikeComposables(this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
