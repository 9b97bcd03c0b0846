package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Interface definition for events from channel top banner.
 */
interface TDSChannelTopBannerListener {

    /**
     * Will be called when the user closes the channel top banner.
     */
    fun onClosed()
}
