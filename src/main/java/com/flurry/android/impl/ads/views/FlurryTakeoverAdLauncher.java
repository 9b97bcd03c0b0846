/*
 * Puts an ad object into full-screen takeover, using the context and ad object held by the base
 * launcher. If the ad's controller reports a full-screen ad already showing, it posts a close
 * event instead of starting another full-screen activity.
 */
package com.flurry.android.impl.ads.views;

import android.content.Context;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.util.LaunchUtils;

/**
 * TakeoverAdLauncher implementation for Flurry Fullscreen Ad.
 */
public final class FlurryTakeoverAdLauncher extends TakeoverAdLauncher {
    public FlurryTakeoverAdLauncher(Context context, IAdObject adObject) {
        super(context, adObject);
    }

    @Override
    public void launchTakeover() {
        IAdObject adObject = getAdObject();

        if (adObject.getAdController().isShowingFullScreenAd()) {
            ActivityEvent activityEvent = new ActivityEvent();
            activityEvent.fAdObject = adObject;
            activityEvent.fUrlString = null;
            activityEvent.fCloseAd = true;
            activityEvent.post();
        } else {
            // getContext() reads a weak reference, so the context passed here can be null if it
            // has been collected.
            LaunchUtils.launchFlurryFullScreenActivity(getContext(), adObject, null, true);
        }
    }

}
