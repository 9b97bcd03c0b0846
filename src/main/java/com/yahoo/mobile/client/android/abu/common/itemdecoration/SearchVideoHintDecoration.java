/*
 * Merges two calls into one two-argument function object. Kind 0 computes the spacing between
 * middle items with VerticalSpaceItemDecoration. Any other kind replays the search hint screen
 * preview through a Composer.
 */
package com.yahoo.mobile.client.android.abu.common.itemdecoration;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchVideoHintScreenKt;

import kotlin.jvm.functions.Function2;

public final class SearchVideoHintDecoration implements Function2 {

    // Selects which call invoke() forwards to.
    public final int kind;

    /**
     * This is the leading int passed to middleSpacing or to replaySearchHintScreenPreview,
     * depending on kind.
     */
    public final int value;

    public SearchVideoHintDecoration(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object arg) {
        // For example, kind 0 with a View and a RecyclerView returns middleSpacing(value, view,
        // recyclerView). Kind 1 with a Composer and an Integer calls the preview instead.
        switch (this.kind) {
            case 0:
                return VerticalSpaceItemDecoration.middleSpacing(this.value, (View) obj, (RecyclerView) arg);
            default:
                return SearchVideoHintScreenKt.replaySearchHintScreenPreview(this.value, (Composer) obj, ((Integer) arg).intValue());
        }
    }
}
