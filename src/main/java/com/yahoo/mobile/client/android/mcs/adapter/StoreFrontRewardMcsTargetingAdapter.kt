/*
 * Binds targeting banner models to their view holders and reports each bound banner to onBound.
 * The adapter's shared configuration is applied to each new holder. Rows are matched by image and
 * link URL, so a banner that changes in other fields is rebound in place rather than replaced.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardMcsTargetingViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

/**
 * Adapter of the targeting banner; [onBound] is told of each banner that is bound, for its display log.
 */
internal class StoreFrontRewardMcsTargetingAdapter(
    private val onBound: (StoreFrontRewardUiModel.MCSTargetingBanner) -> Unit
) :
    ListAdapter<StoreFrontRewardUiModel.MCSTargetingBanner, StoreFrontRewardMcsTargetingViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardMcsTargetingViewHolder, position: Int) {
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
        // This runs on every bind, including rebinds of the same banner when it scrolls back into
        // view, so one banner can be reported many times.
        onBound(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardMcsTargetingViewHolder {
        val holder = StoreFrontRewardMcsTargetingViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.MCSTargetingBanner>() {
        /**
         * Two banners with the same image and link URLs count as one row. For example, if only
         * another field differs, areContentsTheSame returns false and that row is rebound in
         * place.
         */
        override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel.MCSTargetingBanner, newItem: StoreFrontRewardUiModel.MCSTargetingBanner): Boolean =
            oldItem.imageUrl == newItem.imageUrl && oldItem.linkUrl == newItem.linkUrl

        override fun areContentsTheSame(oldItem: StoreFrontRewardUiModel.MCSTargetingBanner, newItem: StoreFrontRewardUiModel.MCSTargetingBanner): Boolean =
            oldItem == newItem
    }
}
