/*
 * Wraps the header click helper as a Kotlin one-argument function. invoke casts its argument to
 * RewardYI13nEvent and returns applyUniopenTitleEvent's result.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import kotlin.jvm.functions.Function1;

public final class HeaderViewHolderClickForwarder implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MCSStoreFrontRewardFragment$onHeaderViewHolderClicked$1.applyUniopenTitleEvent((MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
    }
}
