/*
 * Shows one ranked business entry in the popular list, sized so the next column's avatars peek in
 * from the screen edge. At construction the holder registers the whole row as clickable with the
 * event hub and fixes its width once. Then bindTo fills the rank, the avatar, the title and the
 * subtitle for each item. The rank comes from the holder's adapter position, so rank and colour
 * depend on where the item sits in the list.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverPopularBizConnectItemBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.screenWidth

internal class DiscoverPopularBizConnectItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_popular_biz_connect_item)) {

    private val binding = TdsDiscoverPopularBizConnectItemBinding.bind(itemView)
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsDiscoverPopularBizConnectItemAvatar)
    /**
     * Both colours are resolved from the theme on first use and then kept for the life of the
     * holder.
     */
    private val topRankColor by lazy { itemView.context.styledAttrs.getColor(R.attr.tdsIconProperty) }
    private val otherRankColor by lazy { itemView.context.styledAttrs.getColor(R.attr.tdsIconSecondary) }

    init {
        eventHub {
            setClickableViews(itemView)
        }
        itemView.apply {
            // The width is set once here, not in bindTo, because it depends only on screen size
            // and dimension resources.
            layoutParams.width = calculateItemWidth()
        }
    }

    /**
     * Subtracts the start margin, the column divider and the avatar peek size from the screen
     * width, using 0 for any that cannot be read. For example, 1080 - 48 - 24 - 96 gives 912
     * pixels.
     */
    private fun calculateItemWidth(): Int {
        val marginStart = itemView.context.resources?.getDimensionPixelSize(
            R.dimen.tds_discover_popular_biz_connect_margin_start
        ) ?: 0
        val dividerWidth = itemView.context.resources?.getDimensionPixelSize(
            R.dimen.tds_discover_popular_biz_connect_column_divider_size
        ) ?: 0
        val minAvatarPeekSize = itemView.context.resources?.getDimensionPixelSize(
            R.dimen.tds_discover_popular_biz_connect_avatar_peek_size
        ) ?: 0
        return screenWidth - marginStart - dividerWidth - minAvatarPeekSize
    }

    fun bindTo(item: DiscoverPopularBizConnect.Item) {
        // Ranks are 1-based, so adapter position 0 shows as 1.
        val rank = bindingAdapterPosition + 1
        // Positions 0 to 4 (ranks 1 to 5) get the top colour and position 5 onward (rank 6 and up)
        // gets the secondary colour.
        val rankTextColor = if (rank <= 5) topRankColor else otherRankColor
        binding.tdsDiscoverPopularBizConnectItemRank.setText(rank.toString())
        binding.tdsDiscoverPopularBizConnectItemRank.setTextColor(rankTextColor) // change font color if top 5
        binding.tdsDiscoverPopularBizConnectItemAvatar.loadImage(
            url = item.iconUrl,
            listener = avatarLoaderListener
        )
        binding.tdsDiscoverPopularBizConnectItemTitle.setText(item.title)
        val subtitle = item.description
        binding.tdsDiscoverPopularBizConnectItemSubtitle.isVisible = subtitle.isNullOrEmpty().not()
        subtitle?.let {
            binding.tdsDiscoverPopularBizConnectItemSubtitle.setText(it)
        }
    }
}
