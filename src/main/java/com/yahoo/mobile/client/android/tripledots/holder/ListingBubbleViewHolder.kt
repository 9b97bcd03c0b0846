/*
 * Binds one chat bubble that shows a shopping listing: its thumbnail, title with optional keyword
 * highlight, price, and which of the remove and add-to-cart controls appear. The clicks wired once
 * in the constructor and the bindData pass work together through the inherited bubble and
 * listener, so clicks report whatever bubble is current when they fire. Visibility rules depend on
 * the bubble's sending status, the OneIM check and the listing type, and each divider copies the
 * visibility of the control beside it.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ListingBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleListingBinding
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toPriceText

class ListingBubbleViewHolder(
    itemView: View,
    listener: ListingBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    /**
     * The binding wraps the listing subview found by id inside itemView, not itemView itself.
     */
    private val binding = TdsListitemMessageBubbleListingBinding.bind(
        itemView.findViewById(R.id.tds_vg_message_bubble_listing)
    )
    /**
     * Resolved once from the theme attribute tdsTextPrice and reused for every keyword highlight.
     */
    private val highlightColor: Int =
        itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)
    /**
     * Narrows the inherited listener with a safe cast, so a listener of any other type reads as
     * null and every callback below is skipped.
     */
    override val listener: ListingBubbleEventListener?
        get() = super.listener as? ListingBubbleEventListener

    init {
        with(binding) {
            // These lambdas read bubble when the click happens, not when they are created, so a
            // recycled holder reports its latest bubble.
            tdsVgMessageBubbleListing.getThrottle().setOnClickListener { listener?.onBubbleListingClicked(bubble) }
            tdsIvMessageBubbleListingRemove.getThrottle().setOnClickListener { listener?.onBubbleRemoveClicked(bubble) }
            tdsTvMessageBubbleListingAddToCart.getThrottle().setOnClickListener {
                listener?.onBubbleListingAddToCartClicked(bubble)
            }
        }
    }

    fun bindData(
        bubble: MessageBubble,
        payload: HighlightKeywordPayload?
    ) = with(binding) {
        // Runs before the content check, so the remove icon and its divider are updated even when
        // the content is not a listing.
        tdsIvMessageBubbleListingRemove.visibility =
            if (bubble.sendingStatus == MessageBubble.SendingStatus.ATTACHED) {
                VISIBLE
            } else {
                GONE
            }
        tdsDividerMessageBubbleListingRemove.visibility =
            tdsIvMessageBubbleListingRemove.visibility

        // Without listing content nothing below runs, and onBubbleListingDataBound is not called.
        val listingContent = bubble.message?.content as? TDSMessageContentListing ?: return@with
        listener?.onBubbleListingDataBound(bubble)
        // Uses only the first image; an empty or null image list passes a null url.
        tdsIvMessageBubbleListing.loadImage(listingContent.images?.getOrNull(0)?.thumbnail?.url)
        // Setting the plain title in the else branch also replaces a highlighted title left by an
        // earlier bind.
        if (payload?.type == TDSMessageType.LISTING) {
            tdsTvMessageBubbleListingTitle.text = listingContent.title.highlightKeyword(
                payload.keyword,
                highlightColor
            )
        } else {
            tdsTvMessageBubbleListingTitle.text = listingContent.title
        }
        tdsTvMessageBubbleListingPrice.text = listingContent.price.toPriceText()

        // hide "Add to cart" button in OneIM scenario
        tdsTvMessageBubbleListingAddToCart.visibility = when {
            bubble.sendingStatus == MessageBubble.SendingStatus.ATTACHED -> GONE
            UserProfileRegistry.isOneIM() -> GONE
            listingContent.type == TDSMessageContentListing.Type.BASIC.value ||
                listingContent.type == TDSMessageContentListing.Type.MAIN.value -> VISIBLE
            else -> GONE
        }
        tdsDividerMessageBubbleListing.visibility = tdsTvMessageBubbleListingAddToCart.visibility
    }
}
