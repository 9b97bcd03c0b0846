package com.yahoo.mobile.client.android.tripledots.delegation

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * Business-channel picker callbacks; the picker gives the delegate the url and headers to load.
 */
interface TDSBizConnectPickerDelegate {

    /**
     * Callback when a business channel user tool is clicked.
     * @param url url to be loaded
     * @param headers headers to be added while calling the url endpoint
     */
    fun onBcUserToolClicked(url: String, headers : Map<String,String>)

    /**
     * Callback when a business channel is clicked in chat list picker.
     */
    fun onChannelItemClicked(channel: TDSChannel)
}
