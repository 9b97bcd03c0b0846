/*
 * Lists the coupon states a reward screen can render: a full list of coupons, a status change for
 * one coupon, an empty list, or the result of an acquire attempt.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.viewstate

import com.yahoo.mobile.client.android.mcs.ui.MCSCouponView
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

sealed class CouponViewState {
    data class ShowCoupons(
        val coupons: List<StoreFrontRewardUiModel.Coupons>,
    ) : CouponViewState()
    /**
     * Gives a concat adapter position and an item position along with the new status, so only one
     * coupon needs redrawing.
     */
    data class UpdateCoupon(
        val concatAdapterPosition: Int,
        val itemPosition: Int,
        val status: MCSCouponView.Status,
    ) : CouponViewState()
    object EmptyList : CouponViewState()
    object ShowAcquireSuccessMessage : CouponViewState()
    data class ShowAcquireFailedMessage(val isExceedLimit: Boolean) : CouponViewState()
}
