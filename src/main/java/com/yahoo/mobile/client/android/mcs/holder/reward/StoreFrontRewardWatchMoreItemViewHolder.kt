/*
 * Shows a single "watch all" button row. The secondary constructor inflates the binding from a
 * parent ViewGroup and hands it to the private primary constructor, so callers can only create the
 * holder from a parent. The button is passed to setClickableViews inside eventHub at construction.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardWatchMoreBinding

internal class StoreFrontRewardWatchMoreItemViewHolder private constructor(
    private val binding: McsItemStoreFrontRewardWatchMoreBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        McsItemStoreFrontRewardWatchMoreBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    )

    init {
        eventHub {
            setClickableViews(
                binding.watchAll
            )
        }
    }

    /**
     * The label is read from string resources through the button's own context, so it follows that
     * context's current configuration.
     */
    fun bindFlashSaleWatchMore() {
        binding.watchAll.text = binding.watchAll.context.getString(R.string.mcs_next_activity)
    }
}
