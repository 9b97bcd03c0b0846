/*
 * Holds a list of history items together with a nextTimestamp string; the constructor keeps the
 * given list reference without copying it, so later changes to that list show through.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.yahoo.search.nativesearch.data.SearchHistoryItem;

import java.util.List;

public class SearchHistoryWrapper {
    public final List<SearchHistoryItem> items;
    public final String nextTimestamp;

    public SearchHistoryWrapper(List<SearchHistoryItem> items, String nextTimestamp) {
        this.items = items;
        this.nextTimestamp = nextTimestamp;
    }
}
