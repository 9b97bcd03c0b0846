package com.yahoo.search.nativesearch.searchcache;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.search.nativesearch.data.SearchQuery;

/** One earlier result page on BaseFragment's back stack: the cards shown and the query that fetched them. */
public class SearchCacheEntry {

    public final CardResponse cardResponse;
    public final SearchQuery query;

    public SearchCacheEntry(CardResponse cardResponse, SearchQuery query) {
        this.cardResponse = cardResponse;
        this.query = query;
    }
}
