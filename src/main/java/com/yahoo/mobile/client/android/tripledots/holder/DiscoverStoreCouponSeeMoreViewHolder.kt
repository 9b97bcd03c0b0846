/*
 * Specializes the shared coupon see-more holder for store coupons: the label string is supplied at
 * construction, and each bind fills the icons from the see-more item.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon

class DiscoverStoreCouponSeeMoreViewHolder(parent: ViewGroup) : DiscoverCouponSeeMoreViewHolder(
    parent,
    string(R.string.tds_discovery_item_store_coupon_see_more)
) {
    fun bindTo(item: DiscoverStoreCoupon.SeeMore) {
        setIcons(item.iconList)
    }
}
