/*
 * Callbacks from a summary view to its host. They report when the summary items load, when a
 * channel or its add-friend action is clicked (with the item and a string map of i13n values), and
 * when login is required.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import com.yahoo.mobile.client.android.tripledots.adapter.TDSBizConnectSummaryItem
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

import java.util.HashMap

interface TDSBizConnectSummaryViewListener {
    fun onDataLoaded(items: List<TDSBizConnectSummaryItem>)
    fun onChannelClicked(
        channel: TDSChannel,
        state: TDSLaunchState?,
        item: TDSBizConnectSummaryItem,
        i13nInfo: HashMap<String, String>
    )

    fun onAddFriendClicked(
        channel: TDSChannel,
        item: TDSBizConnectSummaryItem,
        i13nInfo: HashMap<String, String>
    )
    fun onLoginRequired()
}
