/*
 * Inflates the personalization banner item. In init, the whole card and its settings button are
 * registered as clickable views through eventHub, and no per-item data is bound.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverP13nBannerBinding

class DiscoverP13nBannerViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_discover_p13n_banner)) {

    private val binding = TdsDiscoverP13nBannerBinding.bind(itemView)
    init {
        eventHub {
            // Registering both views means a tap on the card and a tap on the settings button are
            // each reported.
            setClickableViews(itemView, binding.tdsBtnDiscoverP13nBannerSettings)
        }
    }
}
