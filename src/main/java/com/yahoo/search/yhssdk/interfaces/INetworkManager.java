package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.data.SearchHistoryWrapper;

import io.reactivex.Observable;

/**
 * This class defines the interface of NetworkManager.
 */
public interface INetworkManager {
    /**
     * Returns an Rx stream, so nothing is requested until a caller subscribes.
     */
    Observable<SearchHistoryWrapper> requestSearchHistory(String query, String region, String lang);
}
