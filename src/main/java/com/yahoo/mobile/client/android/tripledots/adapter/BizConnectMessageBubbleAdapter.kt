/*
 * Renders chat message bubbles with BizConnect content in a RecyclerView, and every row is built
 * as a full-width bubble from other senders. The bubble style, timestamp mode and spec are read
 * from the tab spec once, at construction. Binding goes through setData, then the shared wrapper
 * binding with the channel cache and the current emoji list, then the BizConnect-specific binding.
 * updateEmojiList replaces the list in place and rebinds every row through the payload path, where
 * only wrapper holders receive the new list.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateEmojiListPayload
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.WrapperBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnect
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

internal class BizConnectMessageBubbleAdapter(
    private val listener: MessageBubbleListAdapter.EventListener,
    private val channelCache: ChannelCache,
    private val spec: TDSChannelTabUiSpec
) : ListAdapterCompat<MessageBubble>(diffCallBack), ConfigurableAdapter {
    private val configurableDelegate = DefaultConfigurableAdapter()
    private val bubbleStyle: TDSBubbleStyle = spec.bubbleStyle
    private val timestampDisplayMode: TDSTimestampDisplayMode = spec.timestampDisplayMode
    private val viewHolderFactory = ViewHolderFactory()
    /**
     * One list object is kept for the adapter's whole life and handed to holders and payloads, so
     * updates change its contents instead of replacing it.
     */
    private val emojiList = mutableListOf<FeelingPickerType.Feeling>()

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<MessageBubble>() {
            override fun areContentsTheSame(oldItem: MessageBubble, newItem: MessageBubble): Boolean {
                // Contents match when both BizConnect contents give the same toString text.
                // Content that is not BizConnect casts to null, so two such messages count as
                // unchanged.
                val oldMessageContent = oldItem.message?.content as? TDSMessageContentBizConnect
                val newMessageContent = newItem.message?.content as? TDSMessageContentBizConnect
                return oldMessageContent?.toString() ==
                    newMessageContent?.toString()
            }

            override fun areItemsTheSame(oldItem: MessageBubble, newItem: MessageBubble): Boolean {
                val oldMessageContent = oldItem.message?.content as? TDSMessageContentBizConnect
                val newMessageContent = newItem.message?.content as? TDSMessageContentBizConnect
                // Identity is the content id. If neither side has BizConnect content, both ids are
                // null and the rows count as the same item.
                return oldMessageContent?.id == newMessageContent?.id
            }
        }
    }

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = getItem(position)
        holder.setData(position, entity)

        if (holder is WrapperBubbleViewHolder) {
            holder.bindData(entity, channelCache, bubbleStyle, timestampDisplayMode, spec, emojiList)
        }

        // Any holder that is not a BizConnectViewHolder stops binding with an
        // IllegalStateException thrown by error().
        when (holder) {
            is BizConnectViewHolder -> {
                holder.bindData(entity)
            }

            else -> {
                error("Unsupported viewHolder type: $holder")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row uses the same full-width, others-sender BizConnect
        // bubble.
        return viewHolderFactory.createBizConnectBubble(
            parent,
            listener,
            TDSMessageAdapterViewType.PresentType.FULL_WIDTH,
            TDSMessageAdapterViewType.SenderType.OTHERS,
            spec
        )
    }

    fun updateEmojiList(emojiList: List<FeelingPickerType.Feeling>) {
        this.emojiList.clear()
        this.emojiList.addAll(emojiList)
        // With 5 items, for example, this marks positions 0 to 4 as changed with the payload, so
        // they rebind through the payload overload instead of a full bind.
        notifyItemRangeChanged(0, itemCount, UpdateEmojiListPayload(this.emojiList))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // An empty payload list means a full rebind. Otherwise only UpdateEmojiListPayload is
        // applied, only to wrapper holders, and other payloads are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach { payload ->
                if (holder is WrapperBubbleViewHolder) {
                    if (payload is UpdateEmojiListPayload) {
                        payload.applyTo(holder)
                    }
                }
            }
        }
    }
}
