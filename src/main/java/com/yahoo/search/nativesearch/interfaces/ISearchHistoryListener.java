/*
 * Callback contract for search history work: completed fetches and deletions deliver
 * SearchHistoryItem lists with a cache expiration time of unspecified type, and fetch and delete
 * completions also carry a next-timestamp string.
 */
package com.yahoo.search.nativesearch.interfaces;

import com.yahoo.search.nativesearch.data.SearchHistoryInfo;
import com.yahoo.search.nativesearch.data.SearchHistoryItem;

import java.util.List;

/**
 * Callbacks for search history operations.
 */

public interface ISearchHistoryListener {
    void onComplete(List<SearchHistoryItem> historyItems, Object cacheExpirationTime);
    void onDeleteSearchHistory(SearchHistoryInfo searchHistoryInfo);
    void onDeleteSearchHistoryComplete(List<SearchHistoryItem> historyItems,
                                       Object cacheExpirationTime, String nextTimeStamp);
    void onUpdateTimestamp(String timestamp);
    void onGetSearchHistoryComplete(List<SearchHistoryItem> historyItems,
                                    Object cacheExpirationTime, String nextTimestamp);
    void onDeleteAllSearchHistory();
}
