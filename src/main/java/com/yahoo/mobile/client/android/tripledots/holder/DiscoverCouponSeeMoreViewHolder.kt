/*
 * A list row offering "see more" for coupons: a title fixed at construction, up to three avatar
 * images, and the whole row registered as one clickable view. setIcons can be called repeatedly
 * after construction to fill the avatar slots.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverCouponSeeMoreBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

open class DiscoverCouponSeeMoreViewHolder(
    parent: ViewGroup,
    title: String
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_coupon_see_more)) {
    private val binding = TdsDiscoverCouponSeeMoreBinding.bind(itemView)

    /**
     * List order maps an icon index to its avatar slot.
     */
    private val avatarIvs: List<ImageView> = listOf(
        binding.tdsDiscoveryItemCouponSeeMoreAvatar1,
        binding.tdsDiscoveryItemCouponSeeMoreAvatar2,
        binding.tdsDiscoveryItemCouponSeeMoreAvatar3
    )

    fun setIcons(icons: List<String>) {
        // take(3) keeps the index within the three slots and ignores extra icons. With two icons
        // only the first two slots load, and the third keeps whatever it showed before.
        icons.take(3).forEachIndexed { index, data ->
            avatarIvs[index].loadImage(
                data,
                listener = BizConnectAvatarLoaderListener(avatarIvs[index])
            )
        }
    }

    init {
        // Property initializers and init blocks run in declaration order, so binding above is
        // ready here.
        binding.tdsDiscoveryItemCouponSeeMoreTitle.text = title
        eventHub {
            setClickableViews(itemView)
        }
    }
}
