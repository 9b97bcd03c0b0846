package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.model.CouponGivenStatus

/**
 * Wraps this status together with its coupon as a state event.
 */
private fun CouponGivenStatus.asState(coupon: AcquireCouponUseCase.Coupon): AcquireCouponUseCase.State.Event =
    AcquireCouponUseCase.State.Event(this, coupon)
