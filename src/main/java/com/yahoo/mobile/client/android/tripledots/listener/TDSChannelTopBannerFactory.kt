package com.yahoo.mobile.client.android.tripledots.listener

import android.view.View

/**
 * Factory interface definition for a call back to create channel top banner view.
 */
interface TDSChannelTopBannerFactory {

    /**
     * Creates the channel top banner view.
     */
    fun create(listener: TDSChannelTopBannerListener): View
}
