/*
 * Binds a travel belt card, whose only content is a location text, into an inflated layout. The
 * companion factory inflates and attaches it, and bindView writes the location on each call.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class TravelViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.Travel> {

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (view: View) -> Unit = { parent.addView(it) }): TravelViewHolder {
            val view = parent.inflate(R.layout.item_newsland_belt_travel, addViewOperation)
            return TravelViewHolder(view)
        }
    }

    private val location: TextView = itemView.findViewById(R.id.newsland_belt_travel_location)

    /**
     * Looked up on each call rather than cached.
     */
    override fun getIconView(): View = itemView.findViewById(R.id.newsland_belt_travel_icon)

    override fun bindView(item: BeltCard.Travel) {
        // Only null falls back to the empty-string resource; an empty location is shown as is.
        location.text = item.location ?: string(R.string.newsland_belt_empty_string)
    }
}
