/*
 * Holder for the empty belt card: createIn inflates the empty layout under a parent, and binding
 * does nothing, so the layout's own static content is all that shows.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class EmptyViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.Empty> {
    override fun bindView(item: BeltCard.Empty) {
        // nothing to bind for an empty card
    }

    companion object {
        /**
         * By default the inflated view is added to parent; callers may supply another add action.
         */
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it)  }): EmptyViewHolder {
            val itemView = parent.inflate(
                R.layout.item_newsland_belt_empty,
                false,
                addViewOperation
            )
            return EmptyViewHolder(itemView)
        }
    }
}
