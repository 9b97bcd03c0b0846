/*
 * Shows the "see more" tile of the popular business list as a row of up to three avatars. The
 * whole tile is registered as clickable with the event hub.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverPopularBizConnectSeeMoreBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class DiscoverPopularBizConnectSeeMoreViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_popular_biz_connect_see_more)) {

    private val binding = TdsDiscoverPopularBizConnectSeeMoreBinding.bind(itemView)
    private val avatarIvs: List<ImageView> = listOf(
        binding.tdsDiscoverPopularBizConnectSeeMoreAvatar1,
        binding.tdsDiscoverPopularBizConnectSeeMoreAvatar2,
        binding.tdsDiscoverPopularBizConnectSeeMoreAvatar3,
    )

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: DiscoverPopularBizConnect.SeeMore) {
        // Only as many URLs as there are image views are used. Five URLs load the first three, and
        // two URLs fill only the first two views. Each view gets its own new loader listener on
        // every bind.
        item.iconUrls.take(avatarIvs.size).onEachIndexed { index, iconUrl ->
            avatarIvs[index].loadImage(url = iconUrl, listener = BizConnectAvatarLoaderListener(avatarIvs[index]))
        }
    }

}
