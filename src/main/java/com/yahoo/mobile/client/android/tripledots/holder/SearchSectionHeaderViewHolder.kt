/*
 * Shows the name of a search-assist section as a header row in a recycler list; the holder
 * inflates its own layout and registers no click handling.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewSearchSectionHeaderBinding
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem

internal class SearchSectionHeaderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_view_search_section_header)) {
    private val binding: TdsViewSearchSectionHeaderBinding = TdsViewSearchSectionHeaderBinding.bind(itemView)

    fun bindTo(section: SearchAssistItem.SectionHeader) {
        // Only the name is bound, so rebinding just replaces the header text.
        binding.tdsSearchSectionHeader.setText(section.name)
    }
}
