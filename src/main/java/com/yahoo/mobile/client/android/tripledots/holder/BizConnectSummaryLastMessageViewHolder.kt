/*
 * Shows the most recent message of a business-connect summary: the message goes to the preview
 * view, and a one-line description under it holds the title of collection or carousel content and
 * is hidden for any other content type. The item view is registered as clickable once, when the
 * holder is built, and stays so across every later bind.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSBizConnectSummaryItem
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemBizConnectSummaryLastMessageBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType

class BizConnectSummaryLastMessageViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_biz_connect_summary_last_message)
) {

    private val binding = TdsItemBizConnectSummaryLastMessageBinding.bind(itemView)

    init {
        // Registered once per holder rather than on each bind, so the click setup does not depend
        // on which message is bound.
        eventHub {
            setClickableViews(itemView)
        }
    }

    suspend fun bind(item: TDSBizConnectSummaryItem.LastMessage) {
        // With no message, the method returns without touching any view.
        val message = item.message ?: return
        binding.tdsMessagePreview.setData(message)
        val content = message.content
        // The safe casts mean that content reporting one of these types but of another class
        // yields a null title instead of throwing.
        if (content?.messageType == TDSMessageType.COLLECTION) {
            binding.tdsMessageDescription.text = (content as? TDSMessageContentCollection)?.title
            binding.tdsMessageDescription.visibility = View.VISIBLE
        } else if (content?.messageType == TDSMessageType.CAROUSEL) {
            binding.tdsMessageDescription.text = (content as? TDSMessageContentCarousel)?.title
            binding.tdsMessageDescription.visibility = View.VISIBLE
        } else {
            // Text is cleared as well as hidden so a recycled holder does not carry an old title.
            binding.tdsMessageDescription.text = null
            binding.tdsMessageDescription.visibility = View.GONE
        }
    }
}
