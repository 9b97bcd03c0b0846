/*
 * Renders the channel list as five kinds of rows (search, custom header, channel, carousel and
 * notify bar), choosing the view type and holder class from the ChannelListItem subtype. A channel
 * row uses ChannelItemForOneIMViewHolder or ChannelItemViewHolder depending on UserProfileRegistry
 * when the holder is created. When rows are bound, the adapter reads its own state: a list of
 * blocked user ids, which decides each channel row's blocked flag, and a carousel view, which must
 * be set before any carousel row is bound. A feature hint takes a payload path, so only the first
 * channel row gets a partial update.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyCarouselUpdatePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.ShowFeatureHintPayload
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.holder.ChannelCarouselViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelCustomHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelItemForOneIMViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelListNotifyBarHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelListSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType

internal class ChannelListAdapter(private val delegate: TDSChannelListDelegate,
                                  private val config: ChannelListFragmentConfig,
                                  private var carouselView: TDSChatroomCarouselView? = null) : ListAdapterCompat<ChannelListItem>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {
    companion object {
        private const val VIEW_TYPE_SEARCH = 1
        private const val VIEW_TYPE_CUSTOM_HEADER = 2
        private const val VIEW_TYPE_CHANNEL_ITEM = 3
        private const val VIEW_TYPE_CHANNEL_CAROUSEL = 4
        private const val VIEW_TYPE_NOTIFY_BAR = 5

        private val diffCallBack = object : DiffUtil.ItemCallback<ChannelListItem>() {
            override fun areContentsTheSame(oldItem: ChannelListItem, newItem: ChannelListItem): Boolean {
                // Non-Channel items cast to null on both sides, so any two non-Channel rows always
                // count as having equal contents.
                return (oldItem as? ChannelListItem.Channel) == (newItem as? ChannelListItem.Channel)
            }

            override fun areItemsTheSame(oldItem: ChannelListItem, newItem: ChannelListItem): Boolean {
                // Two items match when their channel ids are equal. Non-Channel items give null,
                // so two Search rows (null == null) count as the same item, and so does a Search
                // row paired with a Channel whose channel is null.
                return (oldItem as? ChannelListItem.Channel)?.channel?.id == (newItem as? ChannelListItem.Channel)?.channel?.id
            }

            override fun getChangePayload(oldItem: ChannelListItem, newItem: ChannelListItem): Any? {
                return when {
                    // When DiffUtil asks for a payload for a Carousel pair,
                    // NotifyCarouselUpdatePayload is returned. Every other pair falls back to the
                    // default from the superclass.
                    oldItem is ChannelListItem.Carousel && newItem is ChannelListItem.Carousel -> NotifyCarouselUpdatePayload
                    else -> super.getChangePayload(oldItem, newItem)
                }
            }
        }
    }

    /**
     * Holds the ids of blocked users. It is compared with each channel's last-message sender while
     * binding and is replaced as a whole by updateBlockUserList.
     */
    private val blockUserList = mutableListOf<String>()

    fun setCarouselView(view: TDSChatroomCarouselView) {
        carouselView = view
    }

    override fun getItemCount(): Int = currentList.size

    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ChannelListItem.Search -> VIEW_TYPE_SEARCH
            is ChannelListItem.CustomHeader -> VIEW_TYPE_CUSTOM_HEADER
            is ChannelListItem.Channel -> VIEW_TYPE_CHANNEL_ITEM
            is ChannelListItem.Carousel -> VIEW_TYPE_CHANNEL_CAROUSEL
            is ChannelListItem.NotifyBar -> VIEW_TYPE_NOTIFY_BAR
            else -> error("unsupported view type at position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        // An empty payload list means a full bind. Otherwise only ShowFeatureHintPayload is acted
        // on, and only by ChannelItemForOneIMViewHolder. Any other payload leaves the holder
        // unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach { payload ->
                if (payload is ShowFeatureHintPayload) {
                    if (holder is ChannelItemForOneIMViewHolder) {
                        holder.showFeatureHint(payload.type)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SEARCH -> ChannelListSearchViewHolder(parent)
            VIEW_TYPE_CUSTOM_HEADER -> ChannelCustomHeaderViewHolder(parent)
            // The OneIM holder is picked for both OneIM and JomaIM profiles, and the choice is
            // made when the holder is created.
            VIEW_TYPE_CHANNEL_ITEM -> if (UserProfileRegistry.isOneIM() || UserProfileRegistry.isJomaIM()) {
                ChannelItemForOneIMViewHolder(parent)
            } else {
                ChannelItemViewHolder(parent)
            }
            VIEW_TYPE_CHANNEL_CAROUSEL -> ChannelCarouselViewHolder(parent)
            VIEW_TYPE_NOTIFY_BAR -> ChannelListNotifyBarHolder(parent)
            else -> error("Unsupported view type: $viewType")
        }.also {
            configuration.applyTo(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.setData(position, currentItem)
        when(holder) {
            is ChannelListSearchViewHolder -> {
                holder.bindTo(config)
            }
            is ChannelCustomHeaderViewHolder -> {
                holder.bindTo(delegate)
            }
            is ChannelItemViewHolder -> {
                // The blocked flag is true when the last message's sender is in blockUserList. It
                // is false when the channel, its last message or its sender is null.
                holder.bindTo(currentItem as ChannelListItem.Channel,
                        delegate,
                        blockUserList.contains(currentItem.channel?.lastMessage?.sender))
            }
            is ChannelCarouselViewHolder -> {
                // Binding a carousel row throws unless a carousel view was given to the
                // constructor or set through setCarouselView first.
                holder.bindTo(currentItem as ChannelListItem.Carousel, carouselView
                        ?: error("ChatroomCarouselView is null"))
            }
            is ChannelItemForOneIMViewHolder -> {
                holder.bindTo(currentItem as ChannelListItem.Channel,
                        blockUserList.contains(currentItem.channel?.lastMessage?.sender))
            }
            is ChannelListNotifyBarHolder -> {
                holder.bindTo()
            }
        }
    }

    fun showFeatureHint(type: TDSFeatureHintType) {
        when (type) {
            TDSFeatureHintType.CHANNEL_ACTION_MENU -> {
                // 只有OneIM時，才顯示功能引導
                if (UserProfileRegistry.isOneIM()) {
                    // Only the first Channel row gets the hint. For example, in [Search,
                    // CustomHeader, Channel, Channel] that is position 2. If there is no Channel
                    // row, nothing is notified.
                    val position = currentList.indexOfFirst {
                        it is ChannelListItem.Channel
                    }
                    if (position != -1) {
                        // Sending the payload routes this change to the partial bind in the
                        // payload overload, so the row is not fully rebound.
                        notifyItemChanged(position, ShowFeatureHintPayload(type))
                    }
                }
            }
            else -> Unit
        }
    }

    fun updateBlockUserList(list: List<String>) {
        blockUserList.clear()
        blockUserList.addAll(list)
        // Every row is fully rebound without a payload, so each channel row works out its blocked
        // flag again from the new list.
        notifyItemRangeChanged(0, itemCount)
    }
}
