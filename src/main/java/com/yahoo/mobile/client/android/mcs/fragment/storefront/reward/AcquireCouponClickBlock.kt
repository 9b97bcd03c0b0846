/*
 * Handles a tap on a reward coupon. A coupon that can't be acquired goes back to the fragment's
 * own click handler. Otherwise the view model is asked to acquire it and a click event is logged.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem

internal class AcquireCouponClickBlock(
    private val coupon: AcquireCouponItem,
    private val fragment: MCSStoreFrontRewardFragment,
    private val concatAdapterPosition: Int,
    private val position: Int,
) {
    suspend fun invoke() {
        if (!coupon.isAcquirable()) {
            fragment.onCouponItemClick(coupon, concatAdapterPosition, position)
            return
        }
        fragment.viewModel.acquireCoupon(coupon, concatAdapterPosition, position)
        // Only the acquire path logs, because the early return above skips this step.
        fragment.logYI13NEvent {
            applyAcquireCouponClickEvent(this)
        }
    }

    companion object {

        internal fun applyAcquireCouponClickEvent(
            event: MCSStoreFrontRewardFragment.RewardYI13nEvent
        ) {
            event.eventName = "mcs_storefront_coupon_click"
            event.slk = "recieve"
            event.position = null
        }
    }
}
