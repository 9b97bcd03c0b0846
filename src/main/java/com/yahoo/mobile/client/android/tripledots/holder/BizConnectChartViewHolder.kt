/*
 * Shows one entry of a popular business chart: icon, rank number, title and an optional
 * description. The rank colour is picked per bind: ranks up to the threshold get the highlight
 * colour and later ranks get the secondary colour. Both colours are read lazily from theme
 * attributes. The icon load reports to an avatar loader listener built once around the same image
 * view.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemBizConnectChartBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class BizConnectChartViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_biz_connect_chart)) {

    companion object {
        /**
         * Highest rank that still gets the highlight colour; the comparison is strictly
         * greater-than.
         */
        private const val RANK_WITH_HIGHLIGHT_COLOR_THRESHOLD = 5
    }

    private val binding = TdsItemBizConnectChartBinding.bind(itemView)

    /**
     * Created once per holder and reused for every icon load into that image view.
     */
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvBizConnectChartIcon)

    /**
     * Resolved from the theme on first use and then cached for the holder's lifetime.
     */
    private val otherRankColor by lazy {
        itemView.context.styledAttrs.getColor(R.attr.tdsIconSecondary)
    }

    private val topRankColor by lazy {
        itemView.context.styledAttrs.getColor(R.attr.tdsIconProperty)
    }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * Example: rank 5 is not greater than 5, so it gets topRankColor; rank 6 gets otherRankColor.
     */
    private fun getRankTextColor(rank: Int): Int {
        return if (rank > RANK_WITH_HIGHLIGHT_COLOR_THRESHOLD) otherRankColor else topRankColor
    }

    fun bindTo(item: DiscoverPopularBizConnect.Item) {
        binding.tdsIvBizConnectChartIcon.loadImage(
            url = item.iconUrl,
            listener = avatarLoaderListener
        )
        // The colour is set on every bind, so a recycled holder never keeps a colour meant for
        // another rank.
        binding.tdsTvBizConnectChartRank.setTextColor(getRankTextColor(item.rank))
        binding.tdsTvBizConnectChartRank.text = item.rank.toString()
        binding.tdsTvBizConnectChartTitle.text = item.title
        binding.tdsTvBizConnectChartDescription.text = item.description
        // A null or empty description removes the line from layout with GONE, not INVISIBLE, so it
        // leaves no empty gap.
        binding.tdsTvBizConnectChartDescription.visibility = when {
            item.description.isNullOrEmpty() -> View.GONE
            else -> View.VISIBLE
        }
    }
}
