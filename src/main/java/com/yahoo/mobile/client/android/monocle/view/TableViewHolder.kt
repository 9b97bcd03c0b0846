/*
 * Base holder whose item view comes from parent.inflateItemView(layoutResId); it carries a mutable
 * rowPosition that stays -1 until set.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView

public abstract class TableViewHolder(
    parent: ViewGroup,
    layoutResId: Int
) : RecyclerView.ViewHolder(parent.inflateItemView(layoutResId)) {
    public var rowPosition: Int = -1
}
