package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemChannelListOneImBinding
import com.yahoo.mobile.client.android.tripledots.model.isBlackCat
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.getActivity
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * A channel row of the channel list in the IM app: like [ChannelItemViewHolder], with the images
 * of the channel (several for a group), a label for a recommended channel and the biz connect
 * badge, and the feature hint the list points at the first row.
 */
internal class ChannelItemForOneIMViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_channel_list_one_im)) {

    private val binding = TdsListitemChannelListOneImBinding.bind(itemView)
    private val inner = binding.tdsChannelListLayout

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(item: ChannelListItem.Channel, isLastSenderBlocked: Boolean) {
        val channel = item.channel
        with(inner) {
            if (channel?.isBlackCat() == true) {
                tdsIvListitemChannelListImage.bindBlackCatAvatar()
            } else {
                tdsIvListitemChannelListImage.bindImages(listOfNotNull(item.imageUrl), channel?.type)
            }
            tdsTvListitemChannelListTitle.text = item.title.orEmpty()
            tdsTvListitemChannelListMemo.text = channel?.memo.orEmpty()
            tdsTvListitemChannelListMemo.visibility = if (channel?.memo.isNullOrEmpty()) View.GONE else View.VISIBLE
            tdsTvListitemChannelListLabel.visibility = if (item.isRecommended) View.VISIBLE else View.GONE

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
            val badge = item.badges?.firstOrNull()
            tdsIvListitemChannelListStatus.visibility = if (badge != null) View.VISIBLE else View.GONE
            badge?.let { tdsIvListitemChannelListStatus.loadImage(it) }
            tdsGroupListitemChannelListBottomRowTag.visibility = View.GONE
        }
    }

    fun showFeatureHint(type: TDSFeatureHintType) {
        val window = itemView.getActivity()?.window ?: return
        FeatureHintManager.display(
            styledContext = itemView.context,
            window = window,
            targetView = inner.tdsIvListitemChannelListImage,
            type = type,
            listener = null
        )
    }
}
