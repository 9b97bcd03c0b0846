/*
 * Holds a static divider row inflated from its layout; it has no fields and no binding logic.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

class DividerViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_srp_divider))
