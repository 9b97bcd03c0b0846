/*
 * Makes the whole footer item of the carousel clickable by registering its root view with the
 * event hub once, at construction.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class MessageCarouselFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }
}
