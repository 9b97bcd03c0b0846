/*
 * Starts polling with the given task when the view is attached to a window, and on detach stops it
 * and clears the placement ad view's scroll listener.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.os.Handler;
import android.view.View;

public final class ScrollPollAttachListener implements View.OnAttachStateChangeListener {
    public final SMAdPlacement placement;
    public final Handler handler;
    public final ScrollPollRunnable pollTask;

    public ScrollPollAttachListener(SMAdPlacement placement, Handler handler, ScrollPollRunnable pollTask) {
        this.placement = placement;
        this.handler = handler;
        this.pollTask = pollTask;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        handler.post(pollTask);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // The poll task keeps running only by reposting itself, so removing its pending callback
        // ends the loop.
        handler.removeCallbacks(pollTask);
        placement.adView.setOnScrollChangeListener(null);
    }
}
