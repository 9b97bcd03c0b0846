/*
 * Supplies one of three unrelated values through a Kotlin no-argument function, picked by kind.
 * Kind 0 returns MCSTracker.getSuperAppSpaceIds(), kind 1 returns a new smart rating manager from
 * ApplicationModule, and any other kind returns DayCounterCardKt.onHeaderAddNoop().
 */
package com.yahoo.mobile.client.android.mcs.tracking;

import com.yahoo.mobile.client.android.oldpilot.ApplicationModule;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.DayCounterCardKt;

import kotlin.jvm.functions.Function0;

public final class TrackerValueSupplier implements Function0 {
    public final int kind;

    public TrackerValueSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MCSTracker.getSuperAppSpaceIds();
            case 1:
                return ApplicationModule.createSmartRatingManagerImpl();
            default:
                return DayCounterCardKt.onHeaderAddNoop();
        }
    }
}
