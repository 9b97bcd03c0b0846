package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.MyFollowingUIModel
import com.valsatec.android.podcast.ui.discover.adapter.MyFollowingCarouselAdapter

/**
 * Horizontal pages of followed podcasts, two per page; a new adapter is set on every bind.
 */
class MyFollowingCarouselViewHolder(
    itemView: View,
    private val eventHandler: MyFollowingCarouselAdapter.EventHandler
) : RecyclerView.ViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.pct_ui_discover_channel_recyclerview)

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }

    fun bindData(data: MyFollowingUIModel) {
        // Only the first SUPPORT_ITEM_COUNT followed items are paged; the footer leads to the rest.
        recyclerView.adapter = MyFollowingCarouselAdapter(
            itemView.context,
            data.data.take(MyFollowingCarouselAdapter.SUPPORT_ITEM_COUNT),
            eventHandler
        )
    }
}
