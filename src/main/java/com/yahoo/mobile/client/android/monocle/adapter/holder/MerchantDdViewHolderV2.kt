/*
 * Inflates the v2 merchant row layout and registers the row, its like button and its more button
 * as clickable. The merchant it reports is whatever MerchantDdView2 currently holds.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.view.MerchantDdView2

class MerchantDdViewHolderV2(parent: ViewGroup) : RecyclerView.ViewHolder(
    inflateItemView(
        parent,
        R.layout.ymnc_dd_merchant_v2
    )
) {

    val merchantDdView: MerchantDdView2 by lazy {
        itemView.findViewById(R.id.ymnc_merchant_dd)
    }

    init {
        // Touching merchantDdView here forces its lazy lookup during construction rather than on
        // first use.
        eventHub {
            setClickableViews(
                itemView,
                merchantDdView.likeButton,
                merchantDdView.moreButton
            )
        }
    }

    val merchant: MNCSeller?
        get() = merchantDdView.merchant
}
