/*
 * Renders a channel tab with its avatar, unread badge, HTML-formatted name and selection state.
 * bindTo applies all of these. updateBadgeCount and updateSelectState are public so callers can
 * refresh just the badge or the selection without a full rebind. The whole item view is registered
 * as clickable through eventHub at creation.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemChannelTabBinding
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAvatar
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class ChannelTabViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_channel_tab)
) {

    private val binding = TdsItemChannelTabBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(tab: ChannelTab, isSelected: Boolean) {
        // A null unread count is treated as 0, which hides the badge.
        val count = tab.unreadCount ?: 0
        binding.tdsChannelTabAvatar.loadImage(
            tab.avatarUrl,
            listener = object : TDSImageLoader.SimpleStatusListener() {
                // If the avatar fails to load, it is replaced by the default avatar for the tab's
                // channel type.
                override fun onLoadFailed(e: Throwable?) {
                    binding.tdsChannelTabAvatar.applyDefaultAvatar(tab.channelType)
                }
            }
        )
        updateBadgeCount(count)
        binding.tdsChannelTabName.text = HtmlUtils.fromHtml(tab.tabName)
        updateSelectState(isSelected)
    }

    fun updateBadgeCount(count: Int) {
        var badgeVisible = false

        // Only positive counts update and show the badge. For example, 3 shows a badge reading 3,
        // while 0 hides it and leaves the old number in the hidden badge view.
        if (count > 0) {
            badgeVisible = true
            binding.tdsChannelTabBadge.updateNumber(count)
        }

        binding.tdsChannelTabBadge.visibility = if (badgeVisible) View.VISIBLE else View.GONE
    }

    fun updateSelectState(isSelected: Boolean) {
        // Unselected tabs are drawn at half opacity; setting isSelected also lets state-based
        // drawables follow the selection.
        itemView.alpha = if (isSelected) 1f else 0.5f
        itemView.isSelected = isSelected
    }
}
