/*
 * Forwards a Compose call with a captured int to a preview function: kind 0 picks the sort view
 * preview and any other value the train input preview.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.railway.ui.TrainInputKt;

import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for the search result or train input preview, depending on {@code kind}.
 */
public final class SearchResultComposeLambda implements Function2 {
    public final int kind;
    public final int value;

    public SearchResultComposeLambda(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Cast once up front, since both branches take the same Composer.
        Composer composer = (Composer) p1;
        // Unboxing happens before the switch, so a null p2 throws NullPointerException for either
        // kind.
        int intValue = ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                return SearchVideoResultScreenKt.recomposeSortViewPreview(this.value, composer, intValue);
            default:
                return TrainInputKt.updateTrainInputPreview(this.value, composer, intValue);
        }
    }
}
