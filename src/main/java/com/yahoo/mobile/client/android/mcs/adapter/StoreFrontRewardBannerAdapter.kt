/*
 * Feeds reward banner models into a RecyclerView and gives every banner view holder the same click
 * callback. Each holder gets the shared configuration once, when it is created. On each bind,
 * setData receives the position and item, and then bind draws the item. DiffCallback compares
 * submitted lists by equality for both of its checks.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardBannerViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.BannerPromotionItemUiModel
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

class StoreFrontRewardBannerAdapter(
    private val onClickTotalLookItem: (BannerPromotionItemUiModel, Int) -> Unit = ::defaultClickAction
) : ListAdapter<StoreFrontRewardUiModel.Banner, StoreFrontRewardBannerViewHolder>(
    DiffCallback()
), ConfigurableAdapter {
    /**
     * This is a getter, not a stored value, so it reads delegate only when called. That is why it
     * can sit above delegate; a plain initializer here would read delegate before it is set.
     */
    override val configuration: AdapterConfiguration get() = delegate.configuration

    private val delegate = DefaultConfigurableAdapter()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardBannerViewHolder = StoreFrontRewardBannerViewHolder(parent, onClickTotalLookItem).also {
        configuration.applyTo(it)
    }

    override fun onBindViewHolder(
        holder: StoreFrontRewardBannerViewHolder,
        position: Int
    ) {
        val item = getItem(position) ?: return
        holder.setData(position, item)
        holder.bind(item)
    }

    class DiffCallback: DiffUtil.ItemCallback<StoreFrontRewardUiModel.Banner>() {
        /**
         * Because identity is full equality, DiffUtil asks areContentsTheSame only for equal
         * items, so it always gets true. An edited banner is treated as a removal plus an
         * insertion.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.Banner,
            newItem: StoreFrontRewardUiModel.Banner
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.Banner,
            newItem: StoreFrontRewardUiModel.Banner
        ): Boolean = oldItem == newItem
    }

    companion object {
        private fun defaultClickAction(
            item: BannerPromotionItemUiModel,
            position: Int
        ) {
            // do nothing by default
        }
    }
}
