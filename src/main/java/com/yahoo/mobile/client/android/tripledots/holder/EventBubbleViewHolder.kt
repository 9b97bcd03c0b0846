/*
 * Renders an event message bubble as title text plus an optional action link with a divider, and
 * forwards throttled taps on that link to the listener. The tap handler is set once in init and
 * reads the base holder's `bubble` at tap time, not the bubble passed to bindData.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EventBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleEventBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class EventBubbleViewHolder(
    itemView: View,
    listener: EventBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {
    private val binding = TdsListitemMessageBubbleEventBinding.bind(itemView.findViewById(R.id.tds_root_container))

    /**
     * Safe cast, so this is null when the base holder's listener is not an
     * EventBubbleEventListener, and taps then do nothing.
     */
    override val listener: EventBubbleEventListener?
        get() = super.listener as? EventBubbleEventListener

    init {
        binding.tdsTvMessageBubbleEventAction.throttle.setOnClickListener {
            // The channel id, message id, event and a parsed action must all be present; if any is
            // null, including when Action.from yields null, the tap is ignored.
            val linkedChannelId = bubble.message?.linkedChannelId ?: return@setOnClickListener
            val linkedMsgId = bubble.message?.linkedMsgId ?: return@setOnClickListener
            val event = bubble.message?.event ?: return@setOnClickListener
            val eventContent = bubble.message?.content as? TDSMessageContentEvent
            val action = eventContent?.action?.let { TDSMessageContentEvent.Action.from(it) } ?: return@setOnClickListener
            listener?.onBubbleEventActionClicked(action, event, linkedChannelId, linkedMsgId)
        }
    }

    fun bindData(bubble: MessageBubble) {
        val messageContent = bubble.message?.content as? TDSMessageContentEvent
        // Non-event content leaves the views untouched, so a recycled holder keeps its previously
        // bound text and visibility.
        if (messageContent != null) {
            binding.tdsTvMessageBubbleEventTitle.text = messageContent.content
            val actionText = messageContent.displayedActionText
            // An empty action text hides both the action link and the divider.
            val hasAction = messageContent.displayedActionText.isNotEmpty()
            binding.tdsTvMessageBubbleEventAction.text = actionText
            binding.tdsTvMessageBubbleEventAction.visibility = if (hasAction) View.VISIBLE else View.GONE
            binding.tdsDividerMessageBubbleEvent.visibility = if (hasAction) View.VISIBLE else View.GONE
        }
    }
}
