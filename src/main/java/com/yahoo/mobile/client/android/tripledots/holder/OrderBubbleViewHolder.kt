/*
 * Shows an order card inside a chat message bubble, or a loading view while the order's details
 * are not yet cached. The card's views are looked up once at construction and reused on every
 * bind. Clicks on the card and on its remove icon go to the optional listener. Each bind first
 * sets whether the remove control shows, then reads the order's extra data from ChannelCache. If
 * that data is missing, the holder asks the listener to request it and shows the loader in place
 * of the card.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.OrderBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toDateText
import com.yahoo.mobile.client.android.tripledots.utils.toPriceText

class OrderBubbleViewHolder(
    itemView: View,
    listener: OrderBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    private val pendingViewStub: ViewStub =
        itemView.findViewById(R.id.tds_bubble_pending_view_stub)
    private val bubbleVg: ViewGroup = itemView.findViewById(R.id.tds_vg_message_bubble_order)
    private val statusIconIv: ImageView =
        itemView.findViewById(R.id.tds_iv_message_bubble_order_status_icon)
    private val statusTv: TextView =
        itemView.findViewById(R.id.tds_tv_message_bubble_order_status)
    private val imageIv: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_order)
    private val idTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_order_id)
    private val createTimeTv: TextView =
        itemView.findViewById(R.id.tds_tv_message_bubble_order_create_time)
    private val priceTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_order_price)
    private val removeDivider: View = itemView.findViewById(R.id.tds_divider_message_bubble_order_remove)
    private val removeIv: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_order_remove)
    private val noStatusVg: ViewGroup =
        itemView.findViewById(R.id.tds_vg_message_bubble_order_no_status)
    private val highlightColor = itemView.context.styledAttrs.getColor(R.attr.tdsTextPrice)

    /**
     * The stub is inflated once, here at construction, and the returned view is kept. Binds only
     * toggle its visibility and never inflate it again.
     */
    private var loader: View = pendingViewStub.inflate()

    init {
        // Both handlers read the holder's bubble property when the click happens. They therefore
        // report the bubble bound most recently, not one captured at construction.
        bubbleVg.throttle.setOnClickListener {
            listener?.onBubbleOrderClicked(bubble)
        }

        removeIv.throttle.setOnClickListener {
            listener?.onBubbleRemoveClicked(bubble)
        }
    }

    fun bindOrderData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        payload: HighlightKeywordPayload?
    ) {
        // Remove
        removeIv.visibility =
            if (bubble.sendingStatus == MessageBubble.SendingStatus.ATTACHED) {
                View.VISIBLE
            } else {
                View.GONE
            }
        removeDivider.visibility = removeIv.visibility

        // Data
        val data = (bubble.message?.content as? TDSMessageContentOrder) ?: return
        val orderExtra = channelCache.getOrderExtraOrNull(data)

        if (orderExtra != null) {
            if (orderExtra.isValid()) {
                imageIv.loadImage(orderExtra.listingImage?.firstOrNull())
                // A null icon resource skips this call, which leaves whatever icon an earlier bind
                // set.
                orderExtra.statusIconRes?.toInt()?.let {
                    statusIconIv.setImageResource(it)
                }
                statusTv.text = orderExtra.status
                // The order id is highlighted only when the search payload targets ORDER messages.
                // With any other payload, or none, the plain id is shown.
                idTv.text = if (payload?.type == TDSMessageType.ORDER) {
                    orderExtra.id.highlightKeyword(
                        payload.keyword,
                        highlightColor
                    )
                } else {
                    orderExtra.id
                }
                createTimeTv.text = orderExtra.createTimestamp?.toDateText()
                priceTv.text = orderExtra.price.toPriceText()


                // INVISIBLE rather than GONE keeps the space of the "no status" group in the
                // layout.
                noStatusVg.visibility = View.INVISIBLE
            } else {
                // For invalid data only the status text and the "no status" group change. The
                // image, id, time and price keep their previous values.
                statusTv.text = statusTv.context.getText(R.string.tds_message_bubble_order_no_status)
                noStatusVg.visibility = View.VISIBLE
            }

            // The card and the loader swap visibility, so exactly one of them shows after each
            // bind with order content.
            bubbleVg.visibility = View.VISIBLE
            loader.visibility = View.INVISIBLE
        } else {
            // No cached extra yet, so the listener is asked to fetch it. The loader covers the
            // card meanwhile.
            listener?.requestExtra(bubble)

            loader.visibility = View.VISIBLE
            bubbleVg.visibility = View.INVISIBLE
        }
    }
}
