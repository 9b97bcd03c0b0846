package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R

/**
 * Base view holder for an image search entrance item.
 * Registers the entrance button as the clickable view of the item.
 */
abstract class ImageSearchEntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Lazy lookup happens once per holder; recycled holders reuse the same button.
     */
    private val entranceButton by lazy {
        itemView.findViewById<MaterialButton>(R.id.ymnc_image_search_entrance)
    }

    /**
     * The lazy button resolves here on first access, so every subclass layout must contain
     * ymnc_image_search_entrance or the click registration gets no view.
     */
    init {
        eventHub {
            setClickableViews(entranceButton)
        }
    }
}
