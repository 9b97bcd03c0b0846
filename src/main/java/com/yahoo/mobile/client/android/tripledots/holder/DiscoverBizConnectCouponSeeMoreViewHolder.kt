/*
 * Builds a "see more" tile for discovered business coupons. The superclass gets a fixed title
 * string, init makes the whole item report clicks through the event hub, and bindTo hands the
 * item's icon list to setIcons.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon

class DiscoverBizConnectCouponSeeMoreViewHolder(
    parent: ViewGroup
) : DiscoverCouponSeeMoreViewHolder(
    parent = parent,
    title = R.string.tds_discover_biz_connect_coupon_see_more.string()
) {

    init {
        eventHub {
            setClickableViews(
                itemView
            )
        }
    }

    /**
     * Only the icons vary per item; the title is fixed when the holder is created.
     */
    fun bindTo(item: DiscoverBizConnectCoupon.SeeMore) {
        setIcons(icons = item.iconList)
    }
}
