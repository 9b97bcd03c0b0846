/*
 * Carousel listener that acts only when a channel is tapped, opening it through
 * TripleDotsHelper.launchChannel with the context from construction. Header taps, recommendation
 * taps, data loads and header display are received and ignored.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.discover

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper
import com.yahoo.mobile.client.android.tripledots.listener.TDSChatroomCarouselViewListener
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel

@StabilityInferred(parameters = 0)
class TripleDotsCarouselViewListener(private val context: Context) :
    TDSChatroomCarouselViewListener {
    override fun onHeaderClicked(state: TDSLaunchState?) {}

    override fun onChannelClicked(channel: TDSChannel, state: TDSLaunchState?) {
        TripleDotsHelper.launchChannel(context, channel, state)
    }

    /**
     * Recommended channels are not launched; only plain channel taps in onChannelClicked open
     * anything.
     */
    override fun onRecommendationClicked(channel: TDSRecommendedChannel) {

    }

    override fun onDataLoaded(channels: List<TDSChannel>) {

    }

    override fun onHeaderShown(view: View) {

    }
}
