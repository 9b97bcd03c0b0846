package com.yahoo.canvass.widget.carousel.ui.view.views

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.canvass.common.misc.CanvassEvent
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.utils.MessageUtils

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects carousel events.
 */
class CarouselEventCollector(private val carousel: Carousel) : FlowCollector<CanvassEvent> {
    override suspend fun emit(value: CanvassEvent) {
        // Events that carry this carousel's sourceId came from this carousel itself, which has
        // already applied the change locally.
        if (value.source == carousel.sourceId) {
            // Event triggered in the same carousel shouldn't be updated.
            return
        }

        when (value) {
            is CanvassEvent.UpdateMessageEvent -> {
                val updatedMessage = value.message
                val position = carousel.adapter.getIndexOfMessage(updatedMessage)
                // Messages not currently shown are ignored. A payload built from the old and new
                // versions allows a partial rebind instead of a full one.
                if (position != RecyclerView.NO_POSITION) {
                    val originalMessage = carousel.adapter.getItem(position) as Message
                    val payload = MessageUtils.getPayload(originalMessage, updatedMessage)
                    carousel.adapter.notifyItemChangedSafely(position, payload)
                }
            }

            is CanvassEvent.DeleteMessageEvent -> {
                val removed = carousel.adapter.removeMessage(value.message)
                // The reload happens only when a removal actually emptied the list. The check uses
                // messageCount, so a remaining view-all item does not keep the carousel alive.
                if (removed && carousel.adapter.messageCount() == Carousel.ZERO) {
                    // Reload the carousel if all messages have been removed e.g. after deletion.
                    carousel.loadBySortType(carousel.canvassParams.sortType)
                }
            }

            is CanvassEvent.BlockUserEvent -> {
                val removed = carousel.adapter.removeMessagesWithUserId(value.userId)
                if (removed && carousel.adapter.messageCount() == Carousel.ZERO) {
                    // Reload the carousel if all messages have been removed e.g. due to user block.
                    carousel.loadBySortType(carousel.canvassParams.sortType)
                }
            }

            else -> Unit
        }
    }
}
