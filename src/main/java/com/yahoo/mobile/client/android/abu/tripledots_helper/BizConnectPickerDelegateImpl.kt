/*
 * Handles BizConnect picker events: user-tool clicks go to the configured bcToolOpener, and
 * channel clicks open the channel through TripleDotsHelper.launchChannel.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import android.content.Context
import com.yahoo.mobile.client.android.tripledots.delegation.TDSBizConnectPickerDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

class BizConnectPickerDelegateImpl(private val context: Context) :
    TDSBizConnectPickerDelegate {
    override fun onBcUserToolClicked(url: String, headers: Map<String, String>) {
        // The headers reach the opener only when the map is a HashMap; any other Map is passed as
        // null.
        TripleDotsHelper.config.bcToolOpener.invoke(
            context,
            url,
            (headers as? HashMap<String, String>)
        )
    }

    override fun onChannelItemClicked(channel: TDSChannel) {
        TripleDotsHelper.launchChannel(context, channel)
    }
}
