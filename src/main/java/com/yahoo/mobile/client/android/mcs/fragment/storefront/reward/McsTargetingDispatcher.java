/*
 * Serves two unrelated callbacks through one Kotlin one-argument function, chosen by the kind
 * given at construction. Kind 0 applies the captured targeting banner to a RewardYI13nEvent
 * argument. Any other kind submits a List argument to the captured topic adapter through
 * submitTopicList.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardTopicAdapter;
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class McsTargetingDispatcher implements Function1 {
    public final int kind;
    /**
     * Must match kind: an MCSTargetingBanner for 0, otherwise a StoreFrontRewardTopicAdapter. A
     * mismatch makes invoke throw ClassCastException.
     */
    public final Object captured;

    public McsTargetingDispatcher(Object obj, int i) {
        this.kind = i;
        this.captured = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MCSStoreFrontRewardFragment$onMcsTargetingViewHolderClicked$1.applyMcsTargetingEvent((StoreFrontRewardUiModel.MCSTargetingBanner) this.captured, (MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
            default:
                return MCSStoreFrontRewardFragment.submitTopicList((StoreFrontRewardTopicAdapter) this.captured, (List) obj);
        }
    }
}
