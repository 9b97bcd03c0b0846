package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult;

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoSearchResult;

import kotlin.jvm.functions.Function1;

/**
 * Maps each {@link NCPVideoSearchResult} through the search items query task.
 */
public final class SearchResultItemMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        // The argument must be an NCPVideoSearchResult, or the cast throws.
        return SearchVideoResultViewModel$searchItems$1$queryVideoTask$1.mapSearchResult((NCPVideoSearchResult) p1);
    }
}
