/*
 * Wraps the daily-deals watch-more click helper as a Kotlin one-argument function. invoke casts
 * its argument to RewardYI13nEvent and returns applyDealsClickEvent's result.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import kotlin.jvm.functions.Function1;

public final class DailyDealsWatchMoreClickForwarder implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MCSStoreFrontRewardFragment$onDailyDealsWatchMoreItemViewHolderClicked$1.applyDealsClickEvent((MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
    }
}
