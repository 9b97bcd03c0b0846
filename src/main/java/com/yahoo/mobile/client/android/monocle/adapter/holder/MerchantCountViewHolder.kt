/*
 * Binds a results header row that shows the total of matched merchants and an optional sort
 * button. The sort button is registered as clickable once, at construction, and bindTo refreshes
 * both views on every bind.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isActivatedDefaultSort

class MerchantCountViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_srp_merchant_title_separater)) {

    private val matchedCount = itemView.findViewById<TextView>(R.id.ymnc_srp_matched_count)
    private val sortButton = itemView.findViewById<MaterialButton>(R.id.ymnc_srp_title_sort)

    init {
        eventHub {
            setClickableViews(sortButton)
        }
    }

    fun bindTo(showSortButton: Boolean, conditionData: MNCSearchConditionData, totalCount: Int) {
        // The total is formatted into the string resource's placeholder, so a total of 12 is
        // rendered into that string as 12.
        matchedCount.text = string(R.string.ymnc_matched_count, totalCount)
        sortButton.visibility = if (showSortButton) View.VISIBLE else View.GONE
        // The button is activated only when the current conditions are not the default sort, and
        // this state is set even when the button is hidden.
        sortButton.isActivated = !conditionData.isActivatedDefaultSort()
    }

    fun getSortButton(): View = sortButton
}
