/*
 * Extends the common bubble callbacks with two campaign callbacks: one for a tap on the campaign
 * and one for its key action.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface CampaignBubbleEventListener : CommonBubbleEventListener {

    fun onBubbleCampaignClicked(bubble: MessageBubble)

    fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble)
}
