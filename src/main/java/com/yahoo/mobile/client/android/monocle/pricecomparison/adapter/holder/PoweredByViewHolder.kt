/*
 * Holds the row that shows a powered-by view in the price-comparison list, inflating its layout
 * from the parent in the constructor. Its only behaviour is to register that view as clickable
 * through the event hub in init, which reads the lazy poweredByView.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView

class PoweredByViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_powered_by)) {

    val poweredByView: MNCPoweredByFeebeeView by lazy {
        itemView.findViewById(R.id.ymnc_price_compare_powered_by_feebee)
    }

    init {
        eventHub {
            setClickableViews(poweredByView)
        }
    }
}
