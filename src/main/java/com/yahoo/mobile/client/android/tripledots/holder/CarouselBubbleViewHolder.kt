/*
 * Shows a carousel message bubble whose blocks can carry image links and buttons. The carousel
 * view is set up once, in the init block, in Draft mode and wired to eventListener. bindData
 * stores the carousel content and message id in the holder, and the listener reads them later to
 * turn image and button clicks into link events on the bubble listener. Because content is
 * lateinit, bindData with carousel content has to run before any click reaches the listener.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CarouselBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleCarouselBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.ui.MessageCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class CarouselBubbleViewHolder(
    itemView: View,
    listener: CarouselBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType,
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {
    private val binding = TdsListitemMessageBubbleCarouselBinding.bind(
        itemView.findViewById(R.id.tds_root_container)
    )

    /**
     * Assigned by bindData and read by both click handlers, so clicks resolve against the most
     * recently bound message.
     */
    private lateinit var content: TDSMessageContentCarousel
    private var messageId: String? = null

    /**
     * The edit-style indicator callbacks and onAddClicked do nothing here; only image and button
     * clicks produce events.
     */
    private val eventListener = object : MessageCarouselView.EventListener {
        override fun onLeftIndicatorClicked(position: Int) = Unit
        override fun onRightIndicatorClicked(position: Int) = Unit
        override fun onEditIndicatorClicked(position: Int) = Unit
        override fun onCopyIndicatorClicked(position: Int) = Unit
        override fun onRemoveIndicatorClicked(position: Int) = Unit
        override fun onAddClicked() = Unit

        // Looks up the clicked block in the stored content and forwards its link with linkId and
        // messageId; a block without a link produces no event.
        override fun onImageClicked(position: Int) {
            val block = content.blocks[position] as TDSMessageContentCarousel.Block
            if (block.link != null) {
                listener?.onBubbleEventButtonClicked(block.link!!, block.linkId, messageId)
            }
        }

        override fun onButtonClicked(position: Int, buttonPosition: Int) {
            val block = content.blocks[position] as TDSMessageContentCarousel.Block
            // A null buttons list or an out-of-range index ends the handler with no event; for
            // example, with two buttons, buttonPosition 2 gives null from getOrNull.
            val button = block.buttons?.getOrNull(buttonPosition) ?: return
            button.link?.let {
                listener?.onBubbleEventButtonClicked(it, button.linkId, messageId)
            }
        }
    }


    /**
     * Runs once per holder, so rebinding reuses the same mode and listener.
     */
    init {
        binding.tdsViewMessageCarousel.apply {
            setUp(MessageCarouselView.Mode.Draft)
            setEventListener(eventListener)
        }
    }

    fun bindData(data: MessageBubble, fromPendingBubblePage: Boolean) {
        val content = data.message?.content
        // Content that is not a carousel leaves the stored state and the views as they were.
        if (content is TDSMessageContentCarousel) {
            this.content = content
            this.messageId = data.message?.messageId
            // The title row shows only when the bubble is bound from the pending bubble page.
            binding.tdsCarouselBubbleTitleContainer.isVisible = fromPendingBubblePage
            binding.tdsCarouselBubbleTitleContent.text = content.title

            binding.tdsViewMessageCarousel.apply {
                submitList(content.blocks)
            }
        }
    }
}
