/*
 * Builds a BubbleDraftDashboardPresenterSpec from a MessageBubble. The dashboard flag follows the
 * DRAFT sending status, and the edit-indicator flag follows whether the resolved message type is
 * in a fixed editable set. A bubble with no message, no content or no raw message type gets both
 * flags false, even if it is a draft.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleDraftDashboardPresenterSpecFactory {

    private val editableTypes = setOf(
        MessageType.Text,
        MessageType.Collection,
        MessageType.Carousel,
        MessageType.BizConnectCoupon
    )

    fun create(
        bubble: MessageBubble,
    ) : BubbleDraftDashboardPresenterSpec {

        val message = bubble.message
        val messageContent = message?.content
            ?: return BubbleDraftDashboardPresenterSpec(isDashboardVisible = false, isEditIndicatorVisible = false)

        val messageTypeRaw = messageContent.messageType
            ?: return BubbleDraftDashboardPresenterSpec(isDashboardVisible = false, isEditIndicatorVisible = false)
        val event = message.event
        // The resolved type, not the raw value, is checked against the editable set; the event
        // type is null when the message has no event.
        val messageType = MessageType.getType(messageTypeRaw, event?.type)

        // show draft dashboard if the bubble is still a draft
        val showDashboard = bubble.sendingStatus == MessageBubble.SendingStatus.DRAFT

        // show edit indicator if message type is editable
        val showEditIndicator = editableTypes.contains(messageType)

        return BubbleDraftDashboardPresenterSpec(showDashboard, showEditIndicator)
    }
}
