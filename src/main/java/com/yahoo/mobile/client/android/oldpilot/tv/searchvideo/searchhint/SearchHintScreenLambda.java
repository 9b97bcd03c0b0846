/*
 * Forwards a two-argument Compose call to one of two screen content functions. The stored
 * modifier, list, two callbacks and two ints go through unchanged, followed by the Composer and
 * the Integer from the call. Kind 0 targets the search hint screen and any other value targets
 * watched history, so both screens share one capture shape.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the search hint or watched history screen content, depending on {@code kind}.
 */
public final class SearchHintScreenLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final List items;
    public final Function1 onClick;
    public final Function1 onSelect;
    /**
     * visibleCount and selectedIndex reach the callee in constructor order, as the fifth and sixth
     * arguments.
     */
    public final int visibleCount;
    public final int selectedIndex;

    public SearchHintScreenLambda(Modifier modifier, List list, Function1 onClick, Function1 onSelect, int visibleCount, int selectedIndex, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.items = list;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.visibleCount = visibleCount;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                // p2 is cast, not unboxed, so the callee receives the Integer object as given.
                return SearchVideoHintScreenKt.replaySearchHintScreenContent(modifier, items, onClick, onSelect, visibleCount, selectedIndex, (Composer) p1, (Integer) p2);
            default:
                return WatchedHistoryScreenKt.recomposeWatchedHistoryContent(modifier, items, onClick, onSelect, visibleCount, selectedIndex, (Composer) p1, (Integer) p2);
        }
    }
}
