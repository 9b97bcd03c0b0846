/*
 * Shows an announcement as a single image banner in a RecyclerView. The item view is inflated from
 * its own layout and registered with the event hub as clickable. bindTo then only swaps the image,
 * so click handling is set up once per holder and not per bind.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsBizConnectAnnouncementImageBannerBinding
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncement
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class BizConnectAnnouncementImageViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        parent.inflateItemView(
            R.layout.tds_biz_connect_announcement_image_banner
        )
    ) {

    /**
     * Bound to the item view inflated in the constructor, so the binding and itemView describe the
     * same hierarchy.
     */
    private val binding = TdsBizConnectAnnouncementImageBannerBinding.bind(itemView)

    init {
        // Runs once when the holder is created, so a recycled holder keeps its registration across
        // binds.
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * Only the image URL is used; a new bind replaces the image shown by the previous
     * announcement.
     */
    fun bindTo(data: BizConnectAnnouncement) {
        binding.tdsBizConnectAnnouncementImage.loadImage(data.img)
    }
}
