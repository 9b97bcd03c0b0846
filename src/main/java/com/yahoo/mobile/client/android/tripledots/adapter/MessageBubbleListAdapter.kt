/*
 * Shows a channel's message bubbles in a RecyclerView, mapping each MessageBubble to a
 * TDSMessageAdapterViewType and from that to a bubble holder. getItemViewType stores each computed
 * type in a SparseArray under its int id, and onCreateViewHolder reads it back. Creation first
 * offers the type to the custom message view delegate and otherwise builds the holder through
 * ViewHolderFactory. A full bind runs the shared wrapper binding and then a type-specific one.
 * Payload binds update only highlight, progress, read counts, emoji lists or video player state.
 * The isDirty flag links the diff callback and the full bind: a bubble counts as changed until it
 * has been bound once.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoMsgBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoQnaBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.BizConnectBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.BizConnectCouponBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CampaignBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CarouselBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CollectionBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CommonBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CustomBubbleEventListener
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
import com.yahoo.mobile.client.android.tripledots.adapter.payload.AttachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.DetachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightItemPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyProgressUpdatePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoMutePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnErrorPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnFinishedPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPausePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPreparePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnResumePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoUnMutePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateEmojiListPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateMessageReadCountPayload
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponBubbleViewHolder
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
import com.yahoo.mobile.client.android.tripledots.holder.VideoBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.WrapperBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

/**
 * Derives the view type from three inputs. Sending status and the full width flag give the present
 * type, the sender and event flags give the sender type, and the content class picks the variant.
 * For example, a full width bubble in DRAFT gets FULL_WIDTH_IN_DRAFT. A full width ATTACHED bubble
 * gets plain FULL_WIDTH, because ATTACHED is only checked for bubbles that are not full width.
 */
internal fun MessageBubble.toAdapterViewType(): TDSMessageAdapterViewType {
    val isAttached = sendingStatus == MessageBubble.SendingStatus.ATTACHED
    val isDraft = sendingStatus == MessageBubble.SendingStatus.DRAFT
    val presentType = if (config.showAsFullWidth) {
        if (isDraft) TDSMessageAdapterViewType.PresentType.FULL_WIDTH_IN_DRAFT
        else TDSMessageAdapterViewType.PresentType.FULL_WIDTH
    } else {
        when {
            isAttached -> TDSMessageAdapterViewType.PresentType.ATTACHED
            isDraft -> TDSMessageAdapterViewType.PresentType.DEFAULT_IN_DRAFT
            else -> TDSMessageAdapterViewType.PresentType.DEFAULT
        }
    }
    // A message sent by me that is also an event message is still typed as OTHERS.
    val senderType = if (isSentByMe && !isEventMessage) {
        TDSMessageAdapterViewType.SenderType.ME
    } else {
        TDSMessageAdapterViewType.SenderType.OTHERS
    }
    // Hidden bubbles become HideMessage whatever their content, so hiding overrides every content
    // case below.
    return if (isHiddenMessage) {
        TDSMessageAdapterViewType.HideMessage
    } else {
        // A missing collection theme falls back to "1". A null message or null content, like any
        // content class not listed, reaches the else branch. That branch yields BubbleEditorFooter
        // when addMessageSpec is set and Unsupported otherwise.
        when (val content = message?.content) {
            is TDSMessageContentText ->
                TDSMessageAdapterViewType.Text(presentType, senderType)

            is TDSMessageContentImage ->
                TDSMessageAdapterViewType.Image(presentType, senderType)

            is TDSMessageContentSticker ->
                TDSMessageAdapterViewType.Sticker(presentType, senderType)

            is TDSMessageContentListing ->
                TDSMessageAdapterViewType.Listing(presentType, senderType)

            is TDSMessageContentOrder ->
                TDSMessageAdapterViewType.Order(presentType, senderType)

            is TDSMessageContentAutoQna ->
                TDSMessageAdapterViewType.AutoQna(presentType, senderType)

            is TDSMessageContentAutoMsg ->
                if (content.richContent?.content is TDSMessageContentText) {
                    // AutoMsg is supported only when its rich content is text; any other or
                    // missing rich content gives Unsupported.
                    TDSMessageAdapterViewType.AutoMsg(presentType, senderType)
                } else {
                    TDSMessageAdapterViewType.Unsupported
                }

            is TDSMessageContentSystem ->
                TDSMessageAdapterViewType.System

            is TDSMessageContentVideo ->
                if (TDSEnvironment.config.videoComponent == null) {
                    // Video bubbles need a video component in the environment config; without one
                    // they get Unsupported instead of a video holder.
                    TDSMessageAdapterViewType.Unsupported
                } else {
                    TDSMessageAdapterViewType.Video(presentType, senderType)
                }

            is TDSMessageContentCollection ->
                TDSMessageAdapterViewType.Collection(
                    content.theme ?: "1",
                    presentType,
                    senderType
                )

            is TDSMessageContentCampaign ->
                TDSMessageAdapterViewType.Campaign(presentType, senderType)

            is TDSMessageContentEvent ->
                TDSMessageAdapterViewType.Event(presentType, senderType)

            is TDSMessageContentCarousel ->
                TDSMessageAdapterViewType.Carousel(presentType, senderType)

            is TDSMessageContentBizConnectCoupon ->
                TDSMessageAdapterViewType.BizconnectCoupon(presentType, senderType)

            else ->
                addMessageSpec?.let { spec -> TDSMessageAdapterViewType.BubbleEditorFooter(spec) }
                    ?: TDSMessageAdapterViewType.Unsupported
        }
    }
}

/**
 * The message adapter for displaying message bubbles in a channel tab.
 *
 * @param viewLifecycleOwnerLiveData The lifecycle owner of the channel tab.
 * @param channelCache The channel cache used to reference the channel info and message list.
 * @param delegate The TDS app delegate.
 * @param listener The event listener for various events notified from the [ViewHolder]s.
 * @param spec The spec for [TDSBubbleStyle]
 */
class MessageBubbleListAdapter internal constructor(
    private val viewLifecycleOwnerLiveData: LiveData<LifecycleOwner>,
    private val channelCache: ChannelCache,
    private val delegate: TDSChannelDelegate?,
    private val listener: EventListener,
    private val spec: TDSChannelTabUiSpec,
    private val fromPendingBubblePage: Boolean = false,
) : ListAdapterCompat<MessageBubble>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Contents match only when neither bubble is dirty. A full bind clears isDirty, so marking
         * a bubble dirty is what makes the diff rebind it.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<MessageBubble>() {
            override fun areContentsTheSame(oldItem: MessageBubble, newItem: MessageBubble): Boolean =
                !oldItem.isDirty && !newItem.isDirty

            // Bubbles without a message never match. Two messages are the same item if their
            // messageId values match, or if both carry the same non-null transId. For example,
            // messageId "a" and "b" with transId "t" on both count as the same item. With transId
            // null on both, only messageId decides.
            override fun areItemsTheSame(oldItem: MessageBubble, newItem: MessageBubble): Boolean {
                val oMsg = oldItem.message ?: return false
                val nMsg = newItem.message ?: return false
                return (oMsg.messageId == nMsg.messageId)
                    || (oMsg.transId == nMsg.transId && oMsg.transId != null)
            }
        }
    }

    /**
     * The single listener passed to every holder the factory builds, so it has to cover the
     * callbacks of every bubble kind.
     */
    interface EventListener :
        CommonBubbleEventListener,
        AutoQnaBubbleEventListener,
        AutoMsgBubbleEventListener,
        CampaignBubbleEventListener,
        CollectionBubbleEventListener,
        CustomBubbleEventListener,
        EventBubbleEventListener,
        ImageBubbleEventListener,
        ListingBubbleEventListener,
        OrderBubbleEventListener,
        PreviewBubbleEventListener,
        StickerBubbleEventListener,
        SystemBubbleEventListener,
        TextBubbleEventListener,
        VideoBubbleEventListener,
        EditorFooterBubbleEventListener,
        BizConnectBubbleEventListener,
        CarouselBubbleEventListener,
        BizConnectCouponBubbleEventListener

    /**
     * Current keyword highlight. It is read by the text, listing and order binds and replaced by
     * notifyHighlightKeywordChanged.
     */
    private var highlightKeywordPayload: HighlightKeywordPayload? = null
    private val bubbleStyle = spec.bubbleStyle
    private val timestampDisplayMode = spec.timestampDisplayMode
    /**
     * Filled by getItemViewType, so that onCreateViewHolder, which receives only the int id, can
     * recover the full type with its present type, sender type or theme. Entries are never
     * removed, and a later type with the same id overwrites the earlier one.
     */
    private val viewTypeSparseArray = SparseArray<TDSMessageAdapterViewType>()
    private val viewHolderFactory = ViewHolderFactory()
    /**
     * Null when delegate is null; in that case createCustomHolderOrNull always returns null and no
     * custom holders are made.
     */
    private val customBubbleDelegate = delegate?.getCustomMessageViewDelegate()

    override fun getItemCount() = currentList.size

    /**
     * Recomputed on every call rather than cached per item, so a change to isHiddenMessage or the
     * sending status shows up as a new type the next time RecyclerView asks.
     */
    override fun getItemViewType(position: Int): Int {
        val type = getItem(position).toAdapterViewType()
        viewTypeSparseArray.put(type.getViewTypeId(), type)
        return type.getViewTypeId()
    }

    /**
     * Notify the message highlight effect changes.
     *
     * @param payload The updated keyword payload.
     */
    fun notifyHighlightKeywordChanged(payload: HighlightKeywordPayload?) {
        // Only bubbles whose message type equals the old or the new payload type are rebound. The
        // old type's bubbles are rebound to clear their highlight and the new type's to apply it.
        // For example, going from a Text payload to a Listing payload rebinds every Text and
        // Listing bubble and leaves images alone. The notify calls carry no payload, so these go
        // through the full bind.
        val previousType = highlightKeywordPayload?.type
        val newType = payload?.type
        // Stored before the loop, so every rebind requested below reads the new payload.
        highlightKeywordPayload = payload

        currentList.forEachIndexed { index, msg ->
            val msgType = msg.toAdapterViewType().messageType
            when {
                msgType == previousType -> notifyItemChanged(index)
                msgType == newType -> notifyItemChanged(index)
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Notify ui adapter on [TDSMessage] read count change by change the ui item
     * message read info only.
     */
    fun notifyMessageReadCount(readCountInfoMap: Map<String, TDSReadCountInfo>) {
        // Writes the counts straight into each bubble's TDSMessage and requests a rebind with the
        // read count payload only at affected positions. Messages missing from the map, and
        // bubbles with no message, are neither changed nor notified. One payload instance is
        // shared by all notified positions.
        val updateMessageReadCountPayload = UpdateMessageReadCountPayload()
        currentList.forEachIndexed { index, msgBubble ->
            val tdsMessage = msgBubble.message
            if (tdsMessage != null) {
                readCountInfoMap[tdsMessage.messageId]?.run {
                    tdsMessage.readCount = readCount
                    tdsMessage.unReadCount = unreadCount
                    tdsMessage.totalReadCount = totalCount
                    notifyItemChanged(index, updateMessageReadCountPayload)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>,
    ) {
        // An empty payload list means a full rebind, so this falls back to the two-argument bind.
        if (payloads.isEmpty()) {
            return onBindViewHolder(holder, position)
        }
        // Each payload is handled on its own, payloads of any other type are ignored, and a
        // non-empty list never triggers a full bind. The wrapper and video checks are separate, so
        // a holder that is both kinds sees every payload in both branches.
        payloads.forEach { payload ->
            if (holder is WrapperBubbleViewHolder) {
                when (payload) {
                    is HighlightItemPayload -> {
                        holder.animateHighlightEffect()
                    }
                    is NotifyProgressUpdatePayload -> {
                        // The progress bar is rebuilt from the bubble currently at this position.
                        holder.setupProgressbar(getItem(position))
                    }
                    is UpdateMessageReadCountPayload -> {
                        val msgBubble = getItem(position)
                        val msg = msgBubble.message
                        val readCount = msg?.readCount
                        val unReadCount = msg?.unReadCount
                        val totalReadCount = msg?.totalReadCount
                        // The holder's analytics info changes only when all three counts are
                        // present and read count analytics are enabled for the current channel.
                        if (readCount != null && unReadCount != null && totalReadCount != null) {
                            if (isReadCountAnalyticsEnabled(channelCache.requireCurrentChannel())) {
                                holder.updateReadAnalyticsInfo(readCount, unReadCount, totalReadCount)
                            }
                        }
                    }
                    is UpdateEmojiListPayload -> {
                        payload.applyTo(holder)
                    }
                }
            }
            if (holder is VideoBubbleViewHolder) {
                holder.apply {
                    when (payload) {
                        is AttachVideoPlayerPayload -> attachPlayer(payload.player)
                        is DetachVideoPlayerPayload -> detachPlayer()
                        is NotifyVideoOnPausePayload -> notifyOnPause()
                        is NotifyVideoOnResumePayload -> notifyOnResume()
                        is NotifyVideoOnFinishedPayload -> notifyOnFinished()
                        is NotifyVideoMutePayload -> displayMuteIcon()
                        is NotifyVideoUnMutePayload -> displayUnMuteIcon()
                        is NotifyVideoOnErrorPayload -> notifyOnError()
                        is NotifyVideoOnPreparePayload -> notifyOnPrepare()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Relies on getItemViewType having stored this id first; RecyclerView asks for an item's
        // type before creating its holder.
        val adapterViewType = viewTypeSparseArray[viewType]
        // A customizable type is created by the custom message view delegate first
        val customHolder = createCustomHolderOrNull(parent, adapterViewType)
        // Custom holders skip the factory but still get the adapter configuration.
        if (customHolder != null) {
            configuration.applyTo(customHolder)
            return customHolder
        }
        // Every type toAdapterViewType can return has a branch below, and any other value reaches
        // the throwing else branch. The editor footer, unsupported and system holders are built
        // without present or sender types.
        val viewHolder = when (adapterViewType) {
            is TDSMessageAdapterViewType.BubbleEditorFooter -> {
                viewHolderFactory.createEditorFooterBubble(parent, listener)
            }
            TDSMessageAdapterViewType.Unsupported -> {
                viewHolderFactory.createUnsupportedBubble(parent)
            }
            // Hidden messages reuse the text bubble holder, and the full bind then calls
            // bindHiddenMessage on it instead of binding the text.
            TDSMessageAdapterViewType.HideMessage,
            is TDSMessageAdapterViewType.Text -> {
                viewHolderFactory.createTextBubble(
                    parent,
                    listener,
                    adapterViewType.presentType,
                    adapterViewType.senderType
                )
            }
            is TDSMessageAdapterViewType.Image -> {
                viewHolderFactory.createImageBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.Sticker -> {
                viewHolderFactory.createStickerBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.Listing -> {
                viewHolderFactory.createListingBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.Video -> {
                viewHolderFactory.createVideoBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.Order -> {
                viewHolderFactory.createOrderBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.AutoQna -> {
                viewHolderFactory.createAutoQnaBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.AutoMsg -> {
                viewHolderFactory.createAutoMsgBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            TDSMessageAdapterViewType.System -> {
                viewHolderFactory.createSystemBubble(parent, listener)
            }
            is TDSMessageAdapterViewType.Collection -> {
                // Attached collections and attached campaigns both use the preview bubble instead
                // of their own layout.
                if (adapterViewType.presentType == TDSMessageAdapterViewType.PresentType.ATTACHED) {
                    viewHolderFactory.createPreviewBubble(
                        parent,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType,
                    )
                } else {
                    val theme = CollectionTheme.fromThemeId(adapterViewType.theme)
                    // The lifecycle owner is whatever the LiveData holds at creation time, which
                    // can be null.
                    viewHolderFactory.createCollectionBubble(
                        parent,
                        theme,
                        viewLifecycleOwnerLiveData.value,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType,
                    )
                }
            }
            is TDSMessageAdapterViewType.Campaign -> {
                if (adapterViewType.presentType == TDSMessageAdapterViewType.PresentType.ATTACHED) {
                    viewHolderFactory.createPreviewBubble(
                        parent,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType,
                    )
                } else {
                    viewHolderFactory.createCampaignBubble(
                        parent,
                        listener,
                        adapterViewType.presentType,
                        adapterViewType.senderType,
                    )
                }
            }
            is TDSMessageAdapterViewType.Event -> {
                viewHolderFactory.createEventBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.Carousel -> {
                viewHolderFactory.createCarouselBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            is TDSMessageAdapterViewType.BizconnectCoupon -> {
                viewHolderFactory.createBizConnectCouponBubble(parent, listener, adapterViewType.presentType, adapterViewType.senderType)
            }
            else -> error("Unsupported viewHolder type: $viewType")
        }
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    /**
     * Releases the player whenever a video bubble leaves the window, so an off-screen holder keeps
     * no player.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is VideoBubbleViewHolder) {
            holder.detachPlayer()
        }
    }

    /**
     * Adapter-owned copy of the emoji choices. Wrapper holders receive it on every full bind and,
     * inside UpdateEmojiListPayload, on partial binds.
     */
    private val emojiList = mutableListOf<FeelingPickerType.Feeling>()

    /**
     * Copies the given list into emojiList, then sends every position a payload carrying it, so
     * wrapper holders refresh only their emoji part.
     */
    fun updateEmojiList(emojiList: List<FeelingPickerType.Feeling>) {
        this.emojiList.clear()
        this.emojiList.addAll(emojiList)
        notifyItemRangeChanged(
            0,
            itemCount,
            UpdateEmojiListPayload(this.emojiList)
        )
    }

    /**
     * Each bubble is first cleared, then hidden only if its message has a sender contained in
     * hideList, so bubbles with no message or sender are never hidden. All items are then rebound
     * without payload. Because isHiddenMessage feeds toAdapterViewType, this can switch a bubble
     * to or from the HideMessage type.
     */
    fun updateHideMessage(hideList: List<String>) {
        currentList.forEach {
            it.isHiddenMessage = false
            val sender = it.message?.sender
            if (sender != null) {
                it.isHiddenMessage = hideList.contains(sender)
            }
        }
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        setData(holder, position, item)
        // Marks the bubble as shown, so the diff callback treats it as unchanged until something
        // sets isDirty again.
        item.isDirty = false

        if (holder is WrapperBubbleViewHolder) {
            holder.bindData(
                item,
                channelCache,
                bubbleStyle,
                timestampDisplayMode,
                spec,
                emojiList
            )
        }

        // Runs after the wrapper bind for holders that are both kinds; holders matching none of
        // these branches get only the wrapper bind. Carousel bubbles also receive
        // fromPendingBubblePage from the constructor.
        when (holder) {
            is TextBubbleViewHolder -> {
                if (item.isHiddenMessage) {
                    holder.bindHiddenMessage()
                } else {
                    holder.bindTextData(item, channelCache, delegate, highlightKeywordPayload)
                }
            }
            is ImageBubbleViewHolder -> holder.bindData(item, viewLifecycleOwnerLiveData.value)
            is StickerBubbleViewHolder -> holder.bindData(item)
            is ListingBubbleViewHolder -> holder.bindData(item, highlightKeywordPayload)
            is VideoBubbleViewHolder -> holder.bindData(item, viewLifecycleOwnerLiveData.value, spec)
            is OrderBubbleViewHolder -> holder.bindOrderData(item, channelCache, highlightKeywordPayload)
            is SystemBubbleViewHolder -> holder.bindData(item, channelCache)
            is CollectionBubbleViewHolder -> holder.bindData(item, channelCache)
            is PreviewBubbleViewHolder -> holder.bindData(item, channelCache)
            is CampaignBubbleViewHolder -> holder.bindCampaignData(item, channelCache)
            is EventBubbleViewHolder -> holder.bindData(item)
            is EditorFooterBubbleViewHolder -> holder.bindData(item)
            is CarouselBubbleViewHolder -> holder.bindData(item, fromPendingBubblePage)
            is CustomBubbleViewHolder -> bindCustomHolderIfRequired(position, item, holder)
            is BizConnectCouponBubbleViewHolder -> holder.bindData(item, true)
        }
    }

    /**
     * Returns a holder only when a custom delegate exists and accepts this type. Otherwise it
     * returns null, and onCreateViewHolder builds the holder through the regular factory.
     */
    private fun createCustomHolderOrNull(
        parent: ViewGroup,
        adapterViewType: TDSMessageAdapterViewType,
    ): CustomBubbleViewHolder? {
        val delegate = customBubbleDelegate
        delegate ?: return null
        if (!delegate.isCustomizable(adapterViewType)) return null
        return viewHolderFactory.createCustomBubble(
            parent,
            adapterViewType,
            delegate,
            listener,
        )
    }

    /**
     * Recomputes the view type through getItemViewType, which also refreshes its SparseArray
     * entry, then hands the type, the message and the custom view to the delegate. It returns
     * without binding when there is no delegate, the type is not customizable, the holder has no
     * custom view or the bubble has no message.
     */
    private fun bindCustomHolderIfRequired(
        position: Int,
        data: MessageBubble,
        holder: CustomBubbleViewHolder,
    ) {
        val viewType = viewTypeSparseArray[getItemViewType(position)]
        val delegate = customBubbleDelegate
        delegate ?: return
        if (!delegate.isCustomizable(viewType)) return

        val itemView = holder.getCustomMessageView() ?: return
        val message = data.message ?: return
        delegate.bindCustomMessageView(viewType, message, itemView)
    }
}
