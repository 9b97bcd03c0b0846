/*
 * Forwards every scroll change of the view it is registered on to SMAdPlacement.trackVisibility,
 * with the placement and the two arrays it was built with.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.view.View;

public final class AdPlacementScrollListener implements View.OnScrollChangeListener {
    public final SMAdPlacement placement;
    public final long[] timestamps;
    public final boolean[] flags;

    public AdPlacementScrollListener(SMAdPlacement placement, long[] timestamps, boolean[] flags) {
        this.placement = placement;
        this.timestamps = timestamps;
        this.flags = flags;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll offsets are never read, so any scroll, in any direction, triggers the same
        // visibility check.
        SMAdPlacement.trackVisibility(placement, timestamps, flags);
    }
}
