package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuContentViewHolder

/**
 * The permanent menu draws dividers between its menu items only, not under its header.
 */
internal object MenuItemDividerProvider : (RecyclerView.ViewHolder) -> Boolean {
    override fun invoke(holder: RecyclerView.ViewHolder): Boolean = holder is PermanentMenuContentViewHolder
}
