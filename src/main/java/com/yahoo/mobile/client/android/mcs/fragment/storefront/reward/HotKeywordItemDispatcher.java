/*
 * Serves two unrelated callbacks through one Kotlin one-argument function, chosen by the kind
 * given at construction. Kind 0 applies the captured hot-keyword item to a RewardYI13nEvent
 * argument. Any other kind submits a List argument to the captured targeting adapter through
 * submitMcsTargetingList.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardMcsTargetingAdapter;
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class HotKeywordItemDispatcher implements Function1 {
    public final int kind;
    /**
     * Must match kind: a RewardHotKeywordItem for 0, otherwise a
     * StoreFrontRewardMcsTargetingAdapter. A mismatch makes invoke throw ClassCastException.
     */
    public final Object captured;

    public HotKeywordItemDispatcher(Object obj, int i) {
        this.kind = i;
        this.captured = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MCSStoreFrontRewardFragment$onHotKeywordItemViewHolderClicked$1.applyHotKeywordItemEvent((StoreFrontRewardUiModel.RewardHotKeywordItem) this.captured, (MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
            default:
                return MCSStoreFrontRewardFragment.submitMcsTargetingList((StoreFrontRewardMcsTargetingAdapter) this.captured, (List) obj);
        }
    }
}
