package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.view.ViewGroup

/**
 * 'Factory' to create Player View UI component.
 */
interface TDSPlayerViewFactory {
    /**
     * @param parent View group for caller and implementation to attach view to.
     * @return A TDSPlayerView Instance
     */
    fun inflate(parent: ViewGroup): TDSPlayerView
}
