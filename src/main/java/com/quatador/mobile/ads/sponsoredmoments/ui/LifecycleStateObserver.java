/*
 * Ties a placement's GAM ad refresh to the lifecycle of the owner it observes, reading and writing
 * the placement's refresh flags directly. On resume it refreshes or restarts the timer only if the
 * ad view is ready and its container is attached. On stop it marks the placement as backgrounded
 * and stops the timer. On destroy it stops the timer, unregisters the holder's observer once and
 * releases the ad view.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshTrigger;

public final class LifecycleStateObserver implements LifecycleEventObserver {
    public final SMAdPlacement.TabDetachGARegister holder;

    public LifecycleStateObserver(SMAdPlacement.TabDetachGARegister holder) {
        this.holder = holder;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        SMAdPlacement placement = holder.placement;
        switch (event) {
            case ON_RESUME:
                // refresh right away if one is owed, otherwise schedule the next refresh
                if (placement.isGamViewReady() && placement.gamDisplayAdView.getDisplayAdContainer().isAttachedToWindow()) {
                    // The checks run in order, so a pending refresh wins over a click and a click
                    // over foregrounding, and at most one refresh fires per resume.
                    if (placement.refreshPending) {
                        placement.refreshGAMAd(AdRefreshTrigger.DEFAULT);
                    } else if (placement.clicked
                            && placement.mSMAdPlacementConfig.getAdRefreshOptions().getRefreshOnClick()) {
                        placement.refreshGAMAd(AdRefreshTrigger.ON_CLICK);
                    } else if (placement.wentToBackground
                            && placement.mSMAdPlacementConfig.getAdRefreshOptions().getRefreshOnForegrounding()) {
                        placement.refreshGAMAd(AdRefreshTrigger.ON_FOREGROUND);
                    } else {
                        long customInterval = placement.refreshRemainingMillis;
                        // The time left when the timer was last stopped, if positive, overrides the
                        // configured interval; zero or negative falls back to the validated value.
                        if (customInterval > 0L) {
                            placement.startRefreshTimer(customInterval);
                        } else {
                            placement.startRefreshTimer(placement.mSMAdPlacementConfig.getAdRefreshOptions()
                                    .getValidatedRefreshInterval());
                        }
                    }
                }
                // Both flags are cleared on every resume, even when the view was not ready and
                // nothing fired, so an earlier click or stop is not carried to a later resume.
                placement.wentToBackground = false;
                placement.clicked = false;
                return;
            case ON_STOP:
                placement.wentToBackground = true;
                placement.stopRefreshTimer();
                return;
            case ON_DESTROY: {
                placement.stopRefreshTimer();
                LifecycleOwner owner = holder.lifecycleOwner;
                // Clearing the owner after removal means a repeated ON_DESTROY skips the removal
                // instead of repeating it.
                if (owner != null) {
                    owner.getLifecycle().removeObserver(holder.lifecycleObserver);
                    holder.lifecycleOwner = null;
                }
                placement.releaseAdView();
                return;
            }
            // Create, start and pause events change nothing here.
            default:
                return;
        }
    }
}
