/*
 * Decides emoji-row and add-emoji-indicator visibility for a bubble. The row shows when the
 * message has feelings or read-count analytics is on. The indicator shows only for a non-hidden
 * bubble that allows the add icon, has no feelings and has analytics off.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.model.totalFeelingCount
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.isRegulationFakeMessage

internal class BubbleEmojiPresenterSpecFactory(
    private val enableEmojiReaction: Boolean,
    private val enableReadCountAnalytics: Boolean = false
) {

    fun create(bubble: MessageBubble): BubbleEmojiPresenterSpec {
        // With both features off, or for a regulation fake message, both flags are false and no
        // message is carried.
        if ((!enableEmojiReaction && !enableReadCountAnalytics) || bubble.isRegulationFakeMessage()) {
            return BubbleEmojiPresenterSpec(isVisible = false, showIndicator = false)
        }

        val totalFeelingCount = bubble.message.totalFeelingCount()

        val isVisible = totalFeelingCount > 0 || enableReadCountAnalytics

        val showIndicator = if (bubble.isHiddenMessage) {
            false
        } else {
            bubble.displayAddEmojiIcon && totalFeelingCount <= 0 && !enableReadCountAnalytics
        }

        return BubbleEmojiPresenterSpec(isVisible, showIndicator, bubble.message, enableReadCountAnalytics)
    }
}
