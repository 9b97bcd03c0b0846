/*
 * Feeds StoreFrontRewardUiModel.SpecialBonus entries to a RecyclerView through ListAdapter, which
 * diffs each submitted list off the main thread before dispatching updates. Each holder gets the
 * shared configuration once, when it is created. It is then bound by setData followed by bind for
 * each position it shows. Both diff callbacks compare whole objects, so the identity check and the
 * content check agree.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardSpecialBonusViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

@StabilityInferred(parameters = 0)
class StoreFrontRewardSpecialBonusAdapter :
    ListAdapter<StoreFrontRewardUiModel.SpecialBonus, StoreFrontRewardSpecialBonusViewHolder>(
        DiffCallback()
    ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: StoreFrontRewardSpecialBonusViewHolder, position: Int) {
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoreFrontRewardSpecialBonusViewHolder {
        val holder = StoreFrontRewardSpecialBonusViewHolder(parent)

        configuration.applyTo(holder)

        return holder
    }

    @StabilityInferred(parameters = 0)
    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.SpecialBonus>() {
        /**
         * Example: old list [A, B] and new list [A, B2], where B2 differs from B in one field. B
         * fails this check, so B is removed and B2 inserted, while A stays bound as it was.
         */
        override fun areItemsTheSame(
            oldItem: StoreFrontRewardUiModel.SpecialBonus,
            newItem: StoreFrontRewardUiModel.SpecialBonus
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: StoreFrontRewardUiModel.SpecialBonus,
            newItem: StoreFrontRewardUiModel.SpecialBonus
        ): Boolean {
            return oldItem == newItem
        }
    }
}
