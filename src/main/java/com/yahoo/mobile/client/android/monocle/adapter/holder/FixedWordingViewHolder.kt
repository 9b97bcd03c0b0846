/*
 * Holds the title text and icon of a fixed-wording row. It has no bind method, so callers set the
 * two public views directly, and each view is looked up only on first access.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

class FixedWordingViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_srp_fixed_wording)) {

    val titleView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_fixed_wording_text)
    }

    val iconView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_fixed_wording_icon)
    }
}
