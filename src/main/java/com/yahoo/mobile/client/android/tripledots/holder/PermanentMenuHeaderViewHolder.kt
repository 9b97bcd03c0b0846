/*
 * Binds a permanent-menu section title: the item's text, colored by its style or, when the style
 * gives no color, by the tds_text_secondary color resource.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemPermanentMenuHeaderBinding

class PermanentMenuHeaderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_listitem_permanent_menu_header)) {

    private val binding = TdsListitemPermanentMenuHeaderBinding.bind(itemView)

    fun bindData(menuItem: TDSPermanentMenuItem) {
        binding.tdsTvPermanentMenuTitle.text = menuItem.text
        // The color is set on every bind, so a recycled header falls back to the secondary color
        // instead of keeping a previous item's color.
        binding.tdsTvPermanentMenuTitle.setTextColor(
            menuItem.style.textColor ?: color(R.color.tds_text_secondary)
        )
    }
}
