package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

/**
 * The returned request lets callers cancel the load, for example when the carousel goes away.
 */
interface TDSChatroomCarouselRecommendDataSource {

    /**
     * Chatroom carousel pages have a recommend list section which displays a list recommend channels
     * that users might be interested in.
     *
     * @param callback the callback of the recommended items
     */
    fun loadRecommendedItems(callback: TDSCallback<List<TDSRecommendedChannel>>): TDSCancellableRequest
}
