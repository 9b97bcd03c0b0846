/*
 * Renders a business coupon as a message bubble and forwards taps on it as coupon-acquire events.
 * bindData sets the card width first, then fills title, expiry, image and button text when the
 * content is a coupon. Last, it attaches a click listener that captures the bound bubble. The
 * listener comes from the wrapper base class and is narrowed by a safe cast.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.BizConnectCouponBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleBizConnectCouponBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInSec
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class BizConnectCouponBubbleViewHolder(
    private val parent: ViewGroup,
    itemView: View,
    listener: BizConnectCouponBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    private val binding = TdsListitemMessageBubbleBizConnectCouponBinding.bind(
        itemView.findViewById(R.id.tds_vg_message_bubble_bizconnect_coupon)
    )

    /**
     * Becomes null when the base listener is not a coupon listener, and then clicks do nothing.
     */
    override val listener: BizConnectCouponBubbleEventListener?
        get() = super.listener as? BizConnectCouponBubbleEventListener

    fun bindData(bubble: MessageBubble, forceFullWidth: Boolean = false) {
        // With no message, nothing is updated, so a recycled holder keeps its previous width,
        // texts and click listener.
        val message = bubble.message ?: return
        val content = message.content
        // Either the bubble config or the caller can force full width. Otherwise the width comes
        // from the card-width dimension.
        val showAsFullWidth = bubble.config.showAsFullWidth || forceFullWidth
        with(binding.tdsVgMessageBubbleBizconnectCoupon) {
            val lp = layoutParams
            lp.width = when {
                showAsFullWidth -> ViewGroup.LayoutParams.MATCH_PARENT
                else -> pixelOffset(R.dimen.tds_message_bubble_card_width)
            }
            // Assigning the params back makes the view request a new layout with the new width.
            layoutParams = lp
        }
        when (content) {
            is TDSMessageContentBizConnectCoupon -> {
                with(binding.tdsTvMessageBubbleBizconnectCouponTitle) {
                    text = content.title
                }
                // endTime is read as epoch seconds. If it is missing or cannot be parsed, dateText
                // is null.
                val dateText = content.endTime?.let { it.parseEpochTimeInSec()?.toTimeText(TDSDateTimeFormat.YMDHM_24) }
                with(binding.tdsTvMessageBubbleBizconnectCouponSubtitle) {
                    if (dateText != null) {
                        text = string(R.string.tds_my_coupon_expire, dateText)
                        visibility = View.VISIBLE
                    } else {
                        // Without a parsable end time, the expiry line is removed rather than left
                        // showing an earlier coupon's date.
                        visibility = View.GONE
                    }
                }
                with(binding.tdsIvMessageBubbleBizconnectCouponImage) {
                    loadImage(content.image?.src?.url)
                }
                with(binding.tdsTvMessageBubbleBizconnectCouponKeyAction) {
                    // Only the first button's title is shown. A missing or empty button list gives
                    // null text.
                    text = content.buttons?.firstOrNull()?.title
                }
            }
            else -> {
                // do nothing
            }
        }
        // Set on every bind, so the lambda captures the current bubble instead of one from an
        // earlier binding of this recycled holder.
        binding.tdsVgMessageBubbleBizconnectCoupon.setOnClickListener {
            listener?.onAcquireCouponClicked(bubble)
        }
    }
}
