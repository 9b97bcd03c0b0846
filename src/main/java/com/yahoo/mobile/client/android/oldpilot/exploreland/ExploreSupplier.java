/*
 * Zero-argument Kotlin function that returns ExploreYMenuFragment's Yi13n sender for kind 0, or
 * QuizCampaignResultFragment's light theme mode for any other kind, calling the factory again on
 * every invoke.
 */
package com.yahoo.mobile.client.android.oldpilot.exploreland;

import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment;

import kotlin.jvm.functions.Function0;

public final class ExploreSupplier implements Function0 {
    // Selects which call this shared supplier forwards to.
    public final int kind;

    public ExploreSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ExploreYMenuFragment.createYi13nSender();
            default:
                return QuizCampaignResultFragment.getLightThemeMode();
        }
    }
}
