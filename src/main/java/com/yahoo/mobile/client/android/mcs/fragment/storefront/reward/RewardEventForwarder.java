/*
 * Wraps the fragment's fillCouponClickEvent as a Kotlin one-argument function. invoke casts its
 * argument to RewardYI13nEvent and returns the result.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import kotlin.jvm.functions.Function1;

public final class RewardEventForwarder implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MCSStoreFrontRewardFragment.fillCouponClickEvent((MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
    }
}
