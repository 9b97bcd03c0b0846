/*
 * Renders one input-panel function as a row with an icon and a title. Clicks on the whole row go
 * through eventHub, registered once when the holder is created. bindData can be called again on a
 * recycled holder to show another function.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemChannelFunctionBinding
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.utils.loadAnimatedGifImageIfNeeded

internal class ChannelFunctionViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_channel_function)) {

    private val binding = TdsItemChannelFunctionBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindData(function: TDSInputPanelFunction) {
        val icon = function.iconId
        // A resource id wins; iconUrl is loaded through loadAnimatedGifImageIfNeeded only when
        // iconId is null.
        if (icon != null) {
            binding.tdsIvItemChannelFunctionIcon.setImageResource(icon)
        } else {
            binding.tdsIvItemChannelFunctionIcon.loadAnimatedGifImageIfNeeded(function.iconUrl)
        }
        binding.tdsTvItemChannelFunctionName.text = function.title
    }
}
