/*
 * Describes the two kinds of item in a store-coupon discovery list: a coupon entry and a see-more
 * entry.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.gql.CouponCampaign
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectCategory

sealed class DiscoverStoreCoupon {
    data class DiscoverStoreCouponItem(
        val discountAmount: Int = 0,
        val title: String? = null,
        val description: String? = null,
        val iconUrl: String? = null,
        val products: CouponCampaign.Products? = null,
        val url: String? = null,
        val isFriend: Boolean = false,
        val alias: String? = null,
        val categories: List<TDSBizConnectCategory>? = null,
    ) : DiscoverStoreCoupon()

    /**
     * Carries only icon URLs; as a data class, two SeeMore items are equal when their lists are
     * equal.
     */
    data class SeeMore(
        val iconList: List<String>
    ) : DiscoverStoreCoupon()

}
