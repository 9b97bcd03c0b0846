/*
 * Wraps the category click helper as a Kotlin one-argument function. invoke casts its argument to
 * RewardYI13nEvent and returns applyCategoryClickEvent's result.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import kotlin.jvm.functions.Function1;

public final class CategoryViewHolderClickForwarder implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MCSStoreFrontRewardFragment$onCategoryViewHolderClicked$1.applyCategoryClickEvent((MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
    }
}
