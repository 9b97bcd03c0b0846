/*
 * Payload that applies itself to a view holder. It tells a DiscoverNtkBannerPagerViewHolder or a
 * DiscoverNtkBannerViewHolder to show the add-friend feature hint.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverNtkBannerPagerViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverNtkBannerViewHolder

class ShowAddFriendFeatureHintPayload {

    /**
     * The pager holder type is checked first, and any other holder type is ignored without error.
     */
    fun applyTo(holder: RecyclerView.ViewHolder) {
        if (holder is DiscoverNtkBannerPagerViewHolder) {
            holder.showAddFriendFeatureHint()
        } else if (holder is DiscoverNtkBannerViewHolder) {
            holder.showAddFriendFeatureHint()
        }
    }
}
