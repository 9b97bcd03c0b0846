/*
 * Click listener attached to the overlay container. Its onClick only hands the view to the Embrace
 * SDK's pre-click hook and does nothing else.
 */
package com.yahoo.android.slideshow.activity;

import android.view.View;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

final class ActionBarOverlaySlideshowActivity$OverlayClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
    }

    public ActionBarOverlaySlideshowActivity$OverlayClickListener() {
    }
}
