/*
 * Inflates the personalization section header. The settings icon is its only clickable view,
 * registered through eventHub in init, and no per-item data is bound.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverP13nHeaderBinding

class DiscoverP13nHeaderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_discover_p13n_header)) {

    private val binding = TdsDiscoverP13nHeaderBinding.bind(itemView)

    init {
        eventHub {
            // Only the settings icon is registered, so taps elsewhere on the header are not
            // reported.
            setClickableViews(binding.tdsIvDiscoverP13nSettings)
        }
    }
}
