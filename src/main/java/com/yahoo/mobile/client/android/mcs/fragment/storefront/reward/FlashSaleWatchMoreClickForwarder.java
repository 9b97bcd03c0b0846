/*
 * Wraps the flash-sale watch-more click helper as a Kotlin one-argument function. invoke casts its
 * argument to RewardYI13nEvent and returns applyFlashSaleClickEvent's result.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import kotlin.jvm.functions.Function1;

public final class FlashSaleWatchMoreClickForwarder implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MCSStoreFrontRewardFragment$onFlashSaleWatchMoreItemViewHolderClicked$1.applyFlashSaleClickEvent((MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
    }
}
