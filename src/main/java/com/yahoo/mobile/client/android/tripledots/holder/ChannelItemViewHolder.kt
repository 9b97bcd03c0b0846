package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemChannelListInnerBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * A channel row of the channel list: the channel image, title and memo, the last message with its
 * time, the unread count, the member total of a group and the mute mark. The whole row is
 * clickable; the list routes the click to the channel.
 */
internal class ChannelItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_channel_list_inner)) {

    private val binding = TdsListitemChannelListInnerBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: ChannelListItem.Channel, delegate: TDSChannelListDelegate, isLastSenderBlocked: Boolean) {
        val channel = item.channel
        with(binding) {
            tdsIvListitemChannelListImage.loadImage(item.imageUrl)
            tdsTvListitemChannelListTitle.text = item.title.orEmpty()
            tdsTvListitemChannelListMemo.text = channel?.memo.orEmpty()
            tdsTvListitemChannelListMemo.visibility = if (channel?.memo.isNullOrEmpty()) View.GONE else View.VISIBLE

            tdsTvListitemChannelListLastMessage.text = channelLastMessageText(channel, isLastSenderBlocked)
            tdsTvListitemChannelListTimestamp.text = channelLastMessageTimeText(channel)

            val unreadCount = channel?.unreadCount ?: 0
            tdsTvListitemChannelListUnreadCount.text = unreadCountText(unreadCount)
            tdsTvListitemChannelListUnreadCount.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE

            val isGroup = channel?.type == TDSChannelType.GROUP
            tdsGroupListitemChannelListBottomRowMemberCount.visibility = if (isGroup) View.VISIBLE else View.GONE
            tdsTvListitemChannelListMemberTotal.text = (channel?.memberTotal ?: 0L).toString()

            tdsIvListitemChannelListMute.visibility =
                if (channel?.meInMembers?.subscription == false) View.VISIBLE else View.GONE
            tdsIvListitemChannelListStatus.visibility = if (item.isOnline == true) View.VISIBLE else View.GONE
            tdsGroupListitemChannelListBottomRowTag.visibility = View.GONE
        }
    }
}
