/*
 * Lets a lottery result row open a one-to-one chat with a winner, using the winner's user id as
 * the channel id.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.adapter.LotteryResultAdapter
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

internal class LotteryContactListener(private val fragment: ChannelFragment):  LotteryResultAdapter.LotteryEventListener {
    override fun onContactUser(winner: TDSLottery.Winner) {
        // Winners without a user id are ignored.
        val channelId = winner.userId ?: return
        fragment.channelDelegate.showSingleTypeChannel(channelId)
    }
}
