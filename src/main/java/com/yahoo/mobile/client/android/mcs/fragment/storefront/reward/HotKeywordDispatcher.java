/*
 * Serves two unrelated callbacks through one Kotlin one-argument function, chosen by the kind
 * given at construction. Kind 0 applies the captured hot keyword to a RewardYI13nEvent argument.
 * Any other kind passes an MCSUserProfile argument to the captured fragment's
 * onUserProfileChanged.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward;

import com.yahoo.mobile.client.android.mcs.config.MCSUserProfile;
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel;

import kotlin.jvm.functions.Function1;

public final class HotKeywordDispatcher implements Function1 {
    public final int kind;
    /**
     * Must match kind: a RewardHotKeyword for 0, otherwise an MCSStoreFrontRewardFragment. A
     * mismatch, or the wrong argument type, makes invoke throw ClassCastException.
     */
    public final Object captured;

    public HotKeywordDispatcher(Object obj, int i) {
        this.kind = i;
        this.captured = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MCSStoreFrontRewardFragment$onHotKeywordViewHolderClicked$1.applyHotKeywordEvent((StoreFrontRewardUiModel.RewardHotKeyword) this.captured, (MCSStoreFrontRewardFragment.RewardYI13nEvent) obj);
            default:
                return MCSStoreFrontRewardFragment.onUserProfileChanged((MCSStoreFrontRewardFragment) this.captured, (MCSUserProfile) obj);
        }
    }
}
