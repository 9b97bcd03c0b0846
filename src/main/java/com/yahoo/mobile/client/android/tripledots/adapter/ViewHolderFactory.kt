/*
 * Builds the RecyclerView view holders for each kind of chat message bubble. Most create methods
 * pick a base bubble layout from the present type and sender type, inflate it, and put a
 * kind-specific content view into its content container. They then pass that combined view, the
 * listener and both types to the matching holder. The editor footer, system and unsupported
 * bubbles skip the base layout and inflate their own item layout straight into the parent. The
 * carousel and custom bubbles also adjust layout on the new holder before returning it.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.SenderType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoMsgBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoQnaBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.BizConnectBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.BizConnectCouponBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CampaignBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CarouselBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CollectionBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EditorFooterBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EventBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ImageBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.ListingBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.OrderBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.PreviewBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.StickerBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.SystemBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.TextBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.VideoBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.holder.AutoMsgBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.AutoQnaBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.CampaignBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.CarouselBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.CollectionBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.CustomBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.EditorFooterBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.EventBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ImageBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ListingBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.OrderBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.PreviewBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.StickerBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SystemBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.TextBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.UnsupportedBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.VideoBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme

/**
 * The optional inflater is shared by every bubble built through the base layout; when it is null,
 * each call falls back to an inflater from the parent's context.
 */
class ViewHolderFactory(
    private val layoutInflater: LayoutInflater? = null
) {

    /**
     * Maps the present type to one of six base layouts; the sender type only matters for DEFAULT.
     * For example, DEFAULT with OTHERS yields tds_item_bubble_base_default_by_others, while
     * FULL_WIDTH ignores the sender and always yields tds_item_bubble_base_full.
     */
    @LayoutRes
    private fun determineBaseLayoutResId(
        presentType: PresentType,
        senderType: SenderType
    ): Int {
        return when (presentType) {
            PresentType.FULL_WIDTH -> R.layout.tds_item_bubble_base_full
            PresentType.ATTACHED -> R.layout.tds_item_bubble_base_attached
            PresentType.DEFAULT -> {
                // The exhaustive when has no else branch, so a new PresentType or SenderType value
                // needs a layout here before this compiles.
                when (senderType) {
                    SenderType.ME -> R.layout.tds_item_bubble_base_default_by_me
                    SenderType.OTHERS -> R.layout.tds_item_bubble_base_default_by_others
                }
            }
            PresentType.DEFAULT_IN_DRAFT -> R.layout.tds_item_bubble_base_default_by_draft
            PresentType.FULL_WIDTH_IN_DRAFT -> R.layout.tds_item_bubble_base_full_by_draft
        }
    }

    private fun inflateBubbleContainer(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        presentType: PresentType,
        senderType: SenderType
    ): View {
        // Passing the parent with attachToRoot false lets the parent build the root's layout
        // params without adding the view; the RecyclerView attaches the holder's view later.
        return layoutInflater.inflate(determineBaseLayoutResId(presentType, senderType), parent, false)
    }

    private fun inflateBubbleItemView(
        parent: ViewGroup,
        @LayoutRes layoutResId: Int,
        presentType: PresentType,
        senderType: SenderType
    ): View {
        // The same inflater is used for both the base layout and the content, so a supplied
        // inflater's context and theme apply to the whole bubble.
        val inflater = layoutInflater ?: LayoutInflater.from(parent.context)

        val container = inflateBubbleContainer(inflater, parent, presentType, senderType)
        // Every base layout returned by determineBaseLayoutResId must contain a ViewGroup with
        // this id, because the content is added to it right away.
        val contentContainer = container.findViewById<ViewGroup>(R.id.tds_bubble_content_container)
        // The content is inflated against contentContainer so its root gets layout params from
        // that container type, and then it is added explicitly.
        contentContainer.addView(inflater.inflate(layoutResId, contentContainer, false))

        return container
    }

    /**
     * Overload for content that already exists as a view. contentView must not have a parent yet,
     * since ViewGroup.addView throws IllegalStateException for a view that is already attached.
     */
    private fun inflateBubbleItemView(
        parent: ViewGroup,
        contentView: View,
        presentType: PresentType,
        senderType: SenderType
    ): View {
        val inflater = layoutInflater ?: LayoutInflater.from(parent.context)

        val container = inflateBubbleContainer(inflater, parent, presentType, senderType)
        val contentContainer = container.findViewById<ViewGroup>(R.id.tds_bubble_content_container)
        contentContainer.addView(contentView)

        return container
    }

    fun createAutoMsgBubble(
        parent: ViewGroup,
        listener: AutoMsgBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): AutoMsgBubbleViewHolder {
        // Auto messages reuse the plain text content layout; the holder type decides how that
        // content is bound.
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_text, presentType, senderType)
        return AutoMsgBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    fun createAutoQnaBubble(
        parent: ViewGroup,
        listener: AutoQnaBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): AutoQnaBubbleViewHolder {
        // Auto Q&A also reuses the text content layout, with its own holder and listener type.
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_text, presentType, senderType)
        return AutoQnaBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    fun createBizConnectBubble(
        parent: ViewGroup,
        listener: BizConnectBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType,
        spec: TDSChannelTabUiSpec
    ): BizConnectViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_biz_connect, presentType, senderType)
        // Unlike most holders, this one also receives the parent and the channel tab UI spec.
        return BizConnectViewHolder(parent, bubbleView, listener, presentType, senderType, spec)
    }

    fun createBizConnectCouponBubble(
        parent: ViewGroup,
        listener: BizConnectCouponBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): BizConnectCouponBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_biz_connect_coupon, presentType, senderType)
        // The parent is passed to this holder as well, but no UI spec.
        return BizConnectCouponBubbleViewHolder(parent, bubbleView, listener, presentType, senderType)
    }

    fun createCampaignBubble(
        parent: ViewGroup,
        listener: CampaignBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): CampaignBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_campaign, presentType, senderType)
        return CampaignBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    fun createCarouselBubble(
        parent: ViewGroup,
        listener: CarouselBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): CarouselBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_carousel, presentType, senderType)
        // The layout changes run on the built holder's itemView, so they apply to the base
        // container around the carousel content and not to the content layout.
        return CarouselBubbleViewHolder(bubbleView, listener, presentType, senderType).also { holder ->
            val container = holder.itemView.findViewById<ConstraintLayout>(R.id.tds_bubble_container)

            // Drop the horizontal padding so the bubble uses the full width
            container.setPadding(0, container.paddingTop, 0, container.paddingBottom)

            // Move the draft dashboard's horizontal bias towards the end
            ConstraintSet().apply {
                // clone copies the container's current constraints so only the bias changes when
                // applyTo writes them back. A bias of 0.95 places the draft dashboard near the end
                // side of its constraint span, where 0 is start and 1 is end.
                clone(container)
                setHorizontalBias(R.id.tds_bubble_draft_dashboard, 0.95f)
            }.applyTo(container)

            // Update margins
            val endMarginDp = getDpInt(20)
            // Both views are looked up with safe calls, so a base layout without them, or with
            // layout params that are not margin params, is skipped without error. Both get the
            // same end margin value, getDpInt(20).
            holder.itemView.findViewById<View>(R.id.tds_bubble_add_emoji_indicator)?.let { addEmojiView ->
                (addEmojiView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    MarginLayoutParamsCompat.setMarginEnd(it, endMarginDp)
                }
            }
            holder.itemView.findViewById<View>(R.id.tds_bubble_emoji_dashboard)?.let { emojiDashboard ->
                (emojiDashboard.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    MarginLayoutParamsCompat.setMarginEnd(it, endMarginDp)
                }
            }

            // Updating padding
            holder.itemView.findViewById<TextView>(R.id.tds_bubble_created_timestamp)?.apply {
                // Keeps the existing left and bottom padding and replaces top and right.
                // setPadding uses absolute left and right, so the 20 applies to the right side
                // even in right-to-left layouts.
                setPadding(paddingLeft, getDpInt(4), getDpInt(20), paddingBottom)
            }
        }
    }

    fun createCollectionBubble(
        parent: ViewGroup,
        collectionTheme: CollectionTheme,
        lifecycleOwner: LifecycleOwner?,
        listener: CollectionBubbleEventListener?,
        presentType: PresentType,
        senderType: SenderType
    ): CollectionBubbleViewHolder {
        // The lifecycle owner and listener may be null and are passed to the holder as they are,
        // together with the collection theme.
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_collection, presentType, senderType)
        return CollectionBubbleViewHolder(bubbleView, collectionTheme, lifecycleOwner, listener, presentType, senderType)
    }

    fun createCustomBubble(
        parent: ViewGroup,
        adapterViewType: TDSMessageAdapterViewType,
        delegate: TDSCustomMessageViewDelegate,
        listener: MessageBubbleListAdapter.EventListener
    ): CustomBubbleViewHolder {
        // Custom bubbles read both types from the adapter view type instead of taking them as
        // separate arguments.
        val presentType = adapterViewType.presentType
        val senderType = adapterViewType.senderType
        // The delegate builds the content view with the parent as context. It is then placed in
        // the base container through the View overload, so it must come back unattached.
        val bubbleView = inflateBubbleItemView(parent, delegate.createCustomMessageView(adapterViewType, parent), presentType, senderType)

        return CustomBubbleViewHolder(bubbleView, listener, presentType, senderType, delegate).also {
            // If the holder exposes no custom view, the width is left as it is. Otherwise the
            // width is fixed to the card-width dimension and the params are set again so the
            // change takes effect.
            it.getCustomMessageView()?.apply {
                val params = layoutParams
                params.width = pixelOffset(R.dimen.tds_message_bubble_card_width)
                layoutParams = params
            }
        }
    }

    fun createEditorFooterBubble(
        parent: ViewGroup,
        listener: EditorFooterBubbleEventListener
    ): EditorFooterBubbleViewHolder {
        // The editor footer has no base bubble and no present or sender type. It is inflated
        // through the inflateItemView extension rather than this factory's inflater.
        return EditorFooterBubbleViewHolder(
            parent.inflateItemView(R.layout.tds_listitem_message_bubble_editor_footer),
            listener
        )
    }

    /**
     * The same pattern as the text bubble, with the event content layout and event listener.
     */
    fun createEventBubble(
        parent: ViewGroup,
        listener: EventBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): EventBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_event, presentType, senderType)
        return EventBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    /**
     * Image content goes through the standard base container path with no extra layout changes.
     */
    fun createImageBubble(
        parent: ViewGroup,
        listener: ImageBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): ImageBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_image, presentType, senderType)
        return ImageBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    /**
     * Listing content is wrapped in the base layout chosen from both types.
     */
    fun createListingBubble(
        parent: ViewGroup,
        listener: ListingBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): ListingBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_listing, presentType, senderType)
        return ListingBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    /**
     * Order content follows the same wrap-then-construct order as the other standard bubbles.
     */
    fun createOrderBubble(
        parent: ViewGroup,
        listener: OrderBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): OrderBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_order, presentType, senderType)
        return OrderBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    fun createPreviewBubble(
        parent: ViewGroup,
        listener: PreviewBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): PreviewBubbleViewHolder {
        // The preview view is inflated inline, but the result matches the other standard bubbles.
        return PreviewBubbleViewHolder(
            inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_preview, presentType, senderType),
            listener,
            presentType,
            senderType
        )
    }

    /**
     * Sticker content uses the same base container selection as text and image.
     */
    fun createStickerBubble(
        parent: ViewGroup,
        listener: StickerBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): StickerBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_sticker, presentType, senderType)
        return StickerBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    fun createSystemBubble(
        parent: ViewGroup,
        listener: SystemBubbleEventListener
    ): SystemBubbleViewHolder {
        // System messages also skip the base bubble, so they have no sender-based layout, and the
        // holder gets only the view and listener.
        return SystemBubbleViewHolder(
            parent.inflateItemView(R.layout.tds_listitem_message_bubble_system),
            listener
        )
    }

    fun createTextBubble(
        parent: ViewGroup,
        listener: TextBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): TextBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_text, presentType, senderType)
        return TextBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }

    /**
     * The fallback for unsupported messages takes no listener or types. It inflates a standalone
     * layout, so it is created the same way whatever the message's present or sender type.
     */
    fun createUnsupportedBubble(parent: ViewGroup): UnsupportedBubbleViewHolder {
        return UnsupportedBubbleViewHolder(
            parent.inflateItemView(R.layout.tds_listitem_message_bubble_unsupported)
        )
    }

    /**
     * Video content is wrapped in the base bubble and bound by the video holder with its listener.
     */
    fun createVideoBubble(
        parent: ViewGroup,
        listener: VideoBubbleEventListener,
        presentType: PresentType,
        senderType: SenderType
    ): VideoBubbleViewHolder {
        val bubbleView = inflateBubbleItemView(parent, R.layout.tds_listitem_message_bubble_video, presentType, senderType)
        return VideoBubbleViewHolder(bubbleView, listener, presentType, senderType)
    }
}
