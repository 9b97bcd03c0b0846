/*
 * Holds one row that shows an attribute dropdown: it inflates ymnc_dd_attribute and forwards each
 * bind to the AttributeDdView inside it. That view is found lazily, but the init block reads it
 * right away to pass its clickableRecyclerView to config as nestedRecyclerViews, so the lookup
 * happens during construction.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCAttributeSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.view.AttributeDdView

class AttributeDdViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_dd_attribute)) {
    private val attributesLayout: AttributeDdView by lazy {
        itemView.findViewById<AttributeDdView>(R.id.ymnc_attribute_dd)
    }

    init {
        // Reading attributesLayout here forces the lazy lookup at once, so R.id.ymnc_attribute_dd
        // must be in the inflated layout.
        config {
            nestedRecyclerViews = listOf(attributesLayout.clickableRecyclerView)
        }
    }

    /**
     * All three arguments go to setData unchanged, including a null suggestion.
     */
    fun bindTo(suggestion: MNCAttributeSuggestion?,
               displayMode: MNCDisplayMode,
               predictedCategoryIds: List<String>) {
        attributesLayout.setData(
            suggestion,
            displayMode,
            predictedCategoryIds)
    }

    /**
     * Asks the view each time and keeps no count in the holder.
     */
    fun getAttributeCount(): Int {
        return attributesLayout.attributeCount
    }
}
