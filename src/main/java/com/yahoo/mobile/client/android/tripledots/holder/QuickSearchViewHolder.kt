/*
 * Lays out a row of quick-search buttons in a FlexboxLayout, one for each entry in the bound
 * item's types. The button pool only grows. bindTo first makes sure there are enough buttons and
 * hides them all, then fills and shows the first N.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem

class QuickSearchViewHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_view_quick_search)
) {

    private val viewContainer = itemView as FlexboxLayout
    private val buttons = mutableListOf<MaterialButton>()

    private fun hideAllButtons() {
        buttons.forEach {
            it.isVisible = false
        }
    }

    private fun updateButtons(data: SearchAssistItem.Quick) {
        // Enough buttons already exist, so none are inflated. For example, 5 pooled buttons and 3
        // types hides all 5, and bindTo then shows the first 3.
        if (data.types.size <= buttons.size) {
            hideAllButtons()
            return
        }

        // Only the shortfall is inflated, e.g. 2 pooled buttons and 5 types creates 3. Each new
        // button is added to the container and registered as clickable with eventHub.
        repeat(data.types.size - buttons.size) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.tds_view_quick_search_item, parent, false
            ) as MaterialButton
            if (Constants.isFunctionalTest) {
                // The id is the loop index within this batch, starting at 0.
                view.id = it
            }
            buttons.add(view)
            viewContainer.addView(view)

            eventHub {
                setClickableViews(view)
            }
        }

        hideAllButtons()
    }

    fun bindTo(data: SearchAssistItem.Quick) {
        updateButtons(data)

        // Indexing is in range because updateButtons guarantees at least as many buttons as types.
        data.types.forEachIndexed { index, item ->
            buttons[index].apply {
                text = item.title
                setIconResource(item.iconId)
                tag = item
                isVisible = true
            }
        }
    }
}
