/*
 * Shows an announcement as a text banner with a title and a summary. The event hub registers the
 * whole item view as clickable when the holder is created. Each bindTo call then writes both
 * texts, overwriting whatever a recycled holder showed before.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsBizConnectAnnouncementBannerBinding
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncement

internal class BizConnectAnnouncementViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_biz_connect_announcement_banner)) {

    private val binding = TdsBizConnectAnnouncementBannerBinding.bind(itemView)

    /**
     * Registration happens once per holder, not on every bind.
     */
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * Both fields are set on every call, so no stale text from a recycled item remains.
     */
    fun bindTo(data: BizConnectAnnouncement) {
        with(binding) {
            tdsBizConnectAnnouncementTitle.text = data.title
            tdsBizConnectAnnouncementSummary.text = data.summary
        }
    }
}
