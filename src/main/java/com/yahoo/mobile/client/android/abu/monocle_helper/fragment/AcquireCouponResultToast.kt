/*
 * Shows a toast on the fragment's container view that reports whether taking a coupon worked,
 * choosing both the message string and the toast type from the state's success flag.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.monocle_helper.R

internal fun showAcquireCouponResult(
    fragment: PriceComparisonFragment,
    state: PriceComparisonViewModel.UIState.AcquireCoupon
) = if (state.success) {
    FujiToastUtils.showMessage(
        fragment.getString(R.string.monocle_helper_price_take_coupon_success),
        ToastType.SUCCESS_POSITIVE,
        fragment.containerView
    )
} else {
    FujiToastUtils.showMessage(
        fragment.getString(R.string.monocle_helper_price_take_coupon_fail),
        ToastType.FAIL,
        fragment.containerView
    )
}
