/*
 * Responds to taps inside the reward coupon section but acts only when the tapped view is the
 * coupon title detail. Taps on any other view are ignored. For the title detail it builds the
 * mobile web coupons URL from a string resource and tags it through appendCoServerName. It then
 * opens that URL with the fragment's tab data and logs a coupon click event.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.util.appendCoServerName

/**
 * Implement OnViewHolderClickListener for more coupon click event
 */
internal class CouponViewHolderClickListener(private val fragment: MCSStoreFrontRewardFragment) :
    OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {

        if (event.view.id == R.id.mcs_reward_coupon_title_detail) {

            val couponUrl = string(R.string.mcs_url_mobile_web_coupons)
                .appendCoServerName("superRewards_coupon_android")

            fragment.requireContext().openUrl(fragment.tabData, couponUrl)
            fragment.logYI13NEvent { applyCouponClickEvent(this) }
        }
    }

    companion object {

        /**
         * Shares its event name with the acquire-coupon click but sets slk to more instead.
         */
        internal fun applyCouponClickEvent(event: MCSStoreFrontRewardFragment.RewardYI13nEvent) {
            event.eventName = "mcs_storefront_coupon_click"
            event.slk = "more"
            event.position = null
        }
    }
}
