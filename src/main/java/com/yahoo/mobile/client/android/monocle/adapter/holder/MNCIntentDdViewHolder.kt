/*
 * Base holder whose init registers every subclass's item view as clickable with the event hub
 * before the subclass's own init runs.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

abstract class MNCIntentDdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        this.eventHub {
            setClickableViews(itemView)
        }
    }
}
