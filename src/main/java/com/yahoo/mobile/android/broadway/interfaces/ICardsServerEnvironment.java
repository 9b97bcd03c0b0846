package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;

/**
 * Represents the provider of a card server environment
 */
public interface ICardsServerEnvironment {
    /**
     * Get a request for fetching cards from server
     * @param query the query to fetch cards for
     * @return request for fetching cards from server
     */
    public NetworkRequest getCardsNetworkRequest(Query query);
}
