package com.yahoo.mobile.client.android.abu.core.featurecue

import android.view.View

/**
 * Implemented by an activity; FeatureCueManager picks it up through setCurrentActivity.
 */
interface FeatureCueHost {
    /**
     * Show a feature cue that points to the anchor view.
     * A valid anchor view assumes the following conditions:
     *
     * <ul>
     * <li>The anchor view is drawn to the screen</li>
     * <li>The anchor view is visible predicated on its parent chain hierarchy</li>
     * <li>The anchor view is fully attached to the window</li>
     * </ul>
     *
     * @param anchor an active view in the view hierarchy
     * @param message desired message
     * @return a callback handle if a feature cue is active
     */
    fun showFeatureCue(anchor: View, message: FeatureCueMessage): FeatureCueBinding?
}
