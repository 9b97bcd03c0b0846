/*
 * Holds a carousel view that the caller supplies at bind time instead of inflating one per holder.
 * bindTo moves that shared view into this row's item view and sets its title.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

internal class ChannelCarouselViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_item_chatroom_carousel)
) {
    /**
     * Does nothing if the view is already a child of itemView. Otherwise it detaches the view from
     * its current parent first, since an Android view can have only one parent, then adds it and
     * registers its inner recycler as nested.
     */
    private fun addCarouselView(carouselView: TDSChatroomCarouselView) {
        val currentParent = carouselView.parent as? ViewGroup
        if (currentParent != itemView) {
            currentParent?.removeView(carouselView)
            (itemView as ViewGroup).addView(carouselView)
            configuration.setNestedRecyclerViews(
                listOf(carouselView.recyclerView)
            )
        }
    }

    fun bindTo(item: ChannelListItem.Carousel, carouselView: TDSChatroomCarouselView) {
        addCarouselView(carouselView)
        carouselView.setTitle(item.title)
    }
}
