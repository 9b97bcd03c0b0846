/*
 * Forwards each carousel view callback to the listener of a carousel config, and also reports each
 * finished carousel load to a loading status. Both targets are held weakly, so once either one is
 * cleared, its calls are skipped.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSChatroomCarouselViewListener
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import java.lang.ref.WeakReference

class CarouselViewListenerWrapper(
    carouselConfig: TDSChatroomCarouselConfig,
    loadingStatus: LoadingStatus
) : TDSChatroomCarouselViewListener {
    /**
     * Weak references keep this wrapper from holding the config and loading status alive. Each
     * callback reads them afresh and does nothing for one that has been cleared.
     */
    private val carouselConfigRef = WeakReference(carouselConfig)
    private val loadingStatusRef = WeakReference(loadingStatus)

    override fun onChannelClicked(channel: TDSChannel, state: TDSLaunchState?) {
        carouselConfigRef.get()?.listener?.onChannelClicked(channel, state)
    }

    override fun onDataLoaded(channels: List<TDSChannel>) {
        carouselConfigRef.get()?.listener?.onDataLoaded(channels)
        // Runs after the config's listener has had the channels, and passes false as the third
        // argument for every carousel load.
        loadingStatusRef.get()?.loaded(LoadingCondition.Carousel, channels, false)
    }

    override fun onHeaderClicked(state: TDSLaunchState?) {
        carouselConfigRef.get()?.listener?.onHeaderClicked(state)
    }

    override fun onHeaderShown(view: View){
        carouselConfigRef.get()?.listener?.onHeaderShown(view)
    }

    override fun onRecommendationClicked(channel: TDSRecommendedChannel){
        carouselConfigRef.get()?.listener?.onRecommendationClicked(channel)
    }
}
