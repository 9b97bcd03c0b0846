/*
 * Carries a friend-status change as a partial-update payload; applyTo tests the holder's type in a
 * fixed order and calls that holder's add-friend button update, ignoring holders of any type not
 * listed.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverNtkBannerPagerViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nCollectionItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverP13nRecommendationViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverTopicViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend

class UpdateFriendStatusPayload(
    val friend: TDSBizConnectFriend? = null,
    val isFriend: Boolean
) {

    /**
     * Only the banner pager and recommendation holders receive friend, so with the default null
     * they get no friend object, while the other holders see isFriend alone.
     */
    fun applyTo(holder: RecyclerView.ViewHolder) {
        if (holder is DiscoverTopicViewHolder) {
            holder.updateButtonStatus(isFriend)
        } else if (holder is DiscoverNtkBannerPagerViewHolder) {
            holder.updateAddFriendButtonStatus(friend, isFriend)
            // The banner pager also restarts its carousel after the button update, within the same
            // call.
            holder.startCarousel()
        } else if (holder is DiscoverP13nItemViewHolder) {
            holder.updateAddFriendButtonStatus(isFriend)
        } else if (holder is DiscoverP13nCouponItemViewHolder) {
            holder.updateAddFriendButtonStatus(isFriend)
        } else if (holder is DiscoverP13nCollectionItemViewHolder) {
            holder.updateAddFriendButtonStatus(isFriend)
        } else if (holder is DiscoverP13nRecommendationViewHolder) {
            holder.updateAddFriendButtonStatus(friend, isFriend)
        }
    }
}
