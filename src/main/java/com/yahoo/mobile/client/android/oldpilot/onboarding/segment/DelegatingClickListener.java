/*
 * Routes a view click to one of two handlers chosen by kind, passing the stored receiver and
 * argument along with the clicked view. Kind 0 calls
 * NotificationSegmentFragment.onSettingsButtonClick with a Context and the fragment, and any other
 * kind calls PrebidNativeAd.b with the ad and its event listener.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment;

import android.content.Context;
import android.view.View;

import org.prebid.mobile.PrebidNativeAd;
import org.prebid.mobile.PrebidNativeAdEventListener;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public DelegatingClickListener(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NotificationSegmentFragment.onSettingsButtonClick((Context) this.receiver, (NotificationSegmentFragment) this.argument, view);
                return;
            default:
                PrebidNativeAd.b((PrebidNativeAd) this.receiver, (PrebidNativeAdEventListener) this.argument, view);
                return;
        }
    }
}
