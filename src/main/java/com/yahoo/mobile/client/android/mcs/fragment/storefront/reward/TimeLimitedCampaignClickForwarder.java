/*
 * Wraps the time-limited campaign details click helper as a Kotlin one-argument function. invoke
 * casts its argument to RewardYI13nEvent and returns applyDetailsClick's result.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import kotlin.jvm.functions.Function1;

public final class TimeLimitedCampaignClickForwarder implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MCSStoreFrontRewardFragment$onTimeLimitedCampaignViewHolderClicked$1.applyDetailsClick((MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
    }
}
