/*
 * Shows one scheduled (pending) bubble in a list, built from a view-binding of the scheduled
 * bubble layout. The whole row and its trash icon are registered with the event hub as clickable.
 * Binding previews the first queued message, shows how many messages are queued and when the first
 * one will be sent.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemScheduledBubbleBinding
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class PendingBubbleViewHolder(parent: ViewGroup, private val campaignDataSource: TDSCampaignDataSource?) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_scheduled_bubble)) {

    private val binding = TdsItemScheduledBubbleBinding.bind(itemView)

    init {
        // Registers the row and the trash icon with the hub, which makes them the two views whose
        // clicks this holder exposes.
        eventHub {
            setClickableViews(
                itemView,
                binding.tdsScheduledBubbleTrashIcon
            )
        }
    }

    /**
     * This no-argument overload does nothing.
     */
    fun bindTo() {}

    /**
     * This function is suspending, so it must be called from a coroutine. If the bubble has no
     * messages, or the first message has no content, it returns before touching any view, and the
     * row keeps its earlier data.
     */
    suspend fun bindTo(bubble: ScheduledBubble) {
        val message = bubble.messages().firstOrNull() ?: return
        val content = message.content ?: return
        binding.tdsScheduledBubblePreview.setData(
            message,
            campaignDataSource
        )
        binding.tdsScheduledBubbleTitle.text = content.displayText(false, null)
        // The count covers all messages in the bubble, not just the previewed first one.
        binding.tdsScheduledBubbleCount.text = string(
            R.string.tds_scheduled_bubble_count,
            bubble.messages().size
        )
        // The first message's own send time takes precedence. The bubble's send time is used only
        // when that is null, and the chosen value is converted to seconds before it is formatted
        // as year-month-day hour-minute.
        binding.tdsScheduledBubbleTime.text = string(
            R.string.tds_scheduled_bubble_time,
            (message.timeToSend ?: bubble.timeToSend()).toSeconds().toTimeText(
                TDSDateTimeFormat.YMDHM
            )
        )
    }
}
