/*
 * Wraps the coupon click helper as a Kotlin one-argument function. invoke casts its argument to
 * RewardYI13nEvent and returns applyCouponClickEvent's result.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import kotlin.jvm.functions.Function1;

public final class CouponViewHolderClickForwarder implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MCSStoreFrontRewardFragment$onCouponViewHolderClicked$1.applyCouponClickEvent((MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
    }
}
