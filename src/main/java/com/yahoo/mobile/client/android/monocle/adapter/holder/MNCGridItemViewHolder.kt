package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.view.MNCRecyclerViewIndicator

/**
 * Grid cell whose images scroll in their own horizontal RecyclerView, with an indicator view
 * beside them.
 */
internal class MNCGridItemViewHolder(view: View) : MNCItemViewHolder(view) {

    @JvmField
    val imageRecyclerView: RecyclerView = itemView.findViewById(R.id.ymnc_srp_item_images)

    @JvmField
    val imageIndicator: MNCRecyclerViewIndicator = itemView.findViewById(R.id.ymnc_srp_item_image_indicator)

    init {
        // Initialize image RecyclerView
        imageRecyclerView.adapter = MNCProductImageAdapter()

        // itemView takes both click and long click. The image RecyclerView is left out so its
        // scrolling is not taken as a click.
        eventHub {

            // Mark common view as clickable
            setClickableViews(itemView)
            setLongClickableViews(itemView)

            // Mark some component views as clickable. Note that we do NOT make the RecyclerView itself clickable
            likeButton?.let { setClickableViews(it) }
            similarButton?.let { setClickableViews(it) }
            addToCartButton?.let { setClickableViews(it) }
            // Note that we use setOnImageClickListener to allow clicking image in RecyclerView
        }

        // Listed as a nested RecyclerView so the listing treats it as an inner list inside this
        // item.
        config {

            // Register the image list as a nested RecyclerView
            nestedRecyclerViews = listOf(imageRecyclerView)
        }
    }

    /**
     * A null listener is passed on to the adapter. The call does nothing if the adapter set in
     * init has been replaced by another type.
     */
    fun setOnImageClickListener(listener: View.OnClickListener?) {
        (imageRecyclerView.adapter as? MNCProductImageAdapter)?.setOnImageClickListener(listener)
    }
}
