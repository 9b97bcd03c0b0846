/*
 * Sends a click to one of two static handlers, chosen by the id given at construction, and passes
 * on the stored target, the stored argument and the clicked view. Id 0 reaches ChallengeCardVH;
 * every other id, such as 1 or -3, takes the PrebidNativeAd path.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist;

import android.view.View;

import kotlin.jvm.functions.Function1;

import org.prebid.mobile.PrebidNativeAd;
import org.prebid.mobile.PrebidNativeAdEventListener;

public final class AdCardClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object argument;

    public AdCardClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The target and argument are cast only here, so a value of the wrong type fails with
        // ClassCastException at click time.
        switch (this.id) {
            case 0:
                ChallengeCardVH.handleSecondaryDescClick((ChallengeCardVH) this.target, (Function1) this.argument, view);
                return;
            default:
                PrebidNativeAd.c((PrebidNativeAd) this.target, (PrebidNativeAdEventListener) this.argument, view);
                return;
        }
    }
}
