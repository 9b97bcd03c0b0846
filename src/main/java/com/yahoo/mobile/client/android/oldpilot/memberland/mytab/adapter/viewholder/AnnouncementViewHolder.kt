/*
 * Binds a list of announcements to the AnnouncementView inside one list row.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementView
import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.oldpilot.R

class AnnouncementViewHolder(
    view: View,
    announcementClickListener: AnnouncementView.ClickListener
) : RecyclerView.ViewHolder(view) {

    /**
     * The click listener is attached once, when the holder is created, so later binds only swap
     * the announcement list.
     */
    private val announcementView = view.findViewById<AnnouncementView>(R.id.mytab_item_announcement).also {
        it.setClickListener(announcementClickListener)
    }

    fun bind(list: List<AnnouncementViewModel>) {
        announcementView.bind(list)
    }
}
