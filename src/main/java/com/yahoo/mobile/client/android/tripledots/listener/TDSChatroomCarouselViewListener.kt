package com.yahoo.mobile.client.android.tripledots.listener

import android.view.View
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel

/**
 * Interface for callbacks to be invoked when events occur on chatroom carousel view.
 */
interface TDSChatroomCarouselViewListener {

    /**
     * Called when the data is loaded in the carousel and is ready for rendering.
     */
    fun onDataLoaded(channels: List<TDSChannel>)

    /**
     * Called when the recommended channel is clicked.
     */
    fun onRecommendationClicked(channel: TDSRecommendedChannel)

    /**
     * Called when an item is clicked.
     */
    fun onChannelClicked(channel: TDSChannel, state: TDSLaunchState?)

    /**
     * Called when the header is shown
     */
    fun onHeaderShown(view: View)

    /**
     * Called when the header is clicked.
     */
    fun onHeaderClicked(state: TDSLaunchState?)
}
