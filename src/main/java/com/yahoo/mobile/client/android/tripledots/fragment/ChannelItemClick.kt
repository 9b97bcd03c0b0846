/*
 * Handles a tap on a channel row. The clicked holder's bound data is cast to a channel item. The
 * channel is passed to the delegate with an internal launch state, and recommended items also log
 * a tracking click with the row's adapter position.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

/**
 * Perform the click event when the user clicks a channel item
 */
internal fun ChannelListFragment.onChannelItemClicked(event: ViewHolderEvent) {
    (event.holder.getConfiguration().data as? ChannelListItem.Channel)?.run {
        // If the bound data is not a channel item, or its channel is null, nothing happens: there
        // is no delegate call and no tracking.
        this.channel?.let { channel ->
            channelListDelegate.onChannelItemClicked(
                channel = channel,
                state = TDSLaunchState.exportState(launchFromInternal = true)
            )

            if (isRecommended) {
                tracker.logMoreClickV2(
                    pSec = TrackSection.ChannelList.i13nValue,
                    sec = TrackModule.RecommendBizAccount.i13nValue,
                    slk = entity?.alias,
                    cpos = event.holder.bindingAdapterPosition
                )
            }
        }
    }
}
