/*
 * Adds callbacks for taps on a collection block and on a lottery's emoji picker and key action.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface CollectionBubbleEventListener : CommonBubbleEventListener {

    fun onBubbleCollectionBlockClicked(block: TDSMessageContentCollection.Block, bubble: MessageBubble)

    /**
     * The emoji callback passes the chosen FeelingPickerType and the isOverTime flag through to
     * the host along with the bubble.
     */
    fun onLotteryEmojiClicked(type: FeelingPickerType, bubble: MessageBubble, isOverTime: Boolean)

    /**
     * Unlike the other callbacks here, this one receives only the TDSLottery, with no bubble.
     */
    fun onLotteryKeyActionClicked(lottery: TDSLottery)
}
