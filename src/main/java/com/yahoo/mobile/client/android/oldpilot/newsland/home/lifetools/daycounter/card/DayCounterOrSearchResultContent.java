/*
 * Serves as a composable callback that holds two Object slots plus stored changed and defaults
 * values and, given a Composer and an Integer, forwards them all to one of two screen functions
 * selected by the variant number. The slots are typed only at call time, so what they must hold
 * depends on the variant.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchResultScreenListener;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultScreenKt;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DayCounterOrSearchResultContent implements Function2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final int changed;
    public final int defaults;

    /**
     * Arguments arrive as changed, first, second, defaults, variant; the caller must supply first
     * and second in the types the chosen variant casts them to.
     */
    public DayCounterOrSearchResultContent(int changed, Object first, Object second, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Variant 0 reads first as a Modifier and second as a Function0 for EmptyEventMessage; any
        // other variant reads them as a SearchResultAdapterItem and a SearchResultScreenListener
        // for SearchVideoResultScreen.
        switch (this.variant) {
            case 0:
                Modifier modifier = (Modifier) this.first;
                Function0 function0 = (Function0) this.second;
                // The slot casts run before p1 and p2 are cast, so a wrongly typed slot fails
                // first even when the call arguments are also wrong.
                return DayCounterCardKt.EmptyEventMessage$lambda$14(modifier, function0, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                SearchResultAdapterItem searchResultAdapterItem = (SearchResultAdapterItem) this.first;
                SearchResultScreenListener searchResultScreenListener = (SearchResultScreenListener) this.second;
                return SearchVideoResultScreenKt.SearchVideoResultScreen$lambda$3(searchResultAdapterItem, searchResultScreenListener, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
