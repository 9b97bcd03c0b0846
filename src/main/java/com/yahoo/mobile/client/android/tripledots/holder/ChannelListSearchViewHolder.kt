/*
 * A search entry row in the channel list. Only the search input is registered as clickable through
 * eventHub, and bindTo copies the configured placeholder into its hint.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemChannelListSearchBinding

internal class ChannelListSearchViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_listitem_channel_list_search)
) {
    private val binding = TdsListitemChannelListSearchBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(binding.tdsSearchInput)
        }
    }

    fun bindTo(config: ChannelListFragmentConfig) {
        // If searchConfig or placeholder is null, the hint is left untouched, keeping the layout
        // default or a value set on an earlier bind.
        config.searchConfig?.placeholder?.apply {
            binding.tdsSearchInput.hint = this
        }
    }
}
