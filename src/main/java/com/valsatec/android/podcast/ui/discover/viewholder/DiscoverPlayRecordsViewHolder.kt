/*
 * Shows a horizontal row of play records inside one item of an outer list. The layout manager and
 * spacing decoration are set once at construction. After that, each bindData builds a new
 * DiscoverPlayRecordAdapter from the model's records and the shared eventHandler.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.adapter.DiscoverPlayRecordAdapter
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordsUIModel

internal class DiscoverPlayRecordsViewHolder(itemView: View, val eventHandler: DiscoverPlayRecordViewHolder.EventHandler)
    : RecyclerView.ViewHolder(itemView) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.pct_ui_discover_channel_recyclerview)

    init {
        // horizontal
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // providing extra space for the first and the last items
        recyclerView.addItemDecoration(ItemDecoration())
    }

    /**
     * A new adapter is made on every bind, so a reused row shows only the records of its latest
     * model.
     */
    fun bindData(data: DiscoverPlayRecordsUIModel) {
        val adapter = DiscoverPlayRecordAdapter(data.discoverPlayRecords, eventHandler)
        recyclerView.adapter = adapter
    }

    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Worked spacing for three items: position 0 gets 20dp on the left, positions 1 and 2
            // get 12dp, and position 2 also gets 20dp on the right.
            if (parent.getChildAdapterPosition(view) == 0) {
                // extra space before the first item
                outRect.left += ViewUtils.dpToPx(view.context, 20f)
            } else {
                outRect.left += ViewUtils.dpToPx(view.context, 12f)
            }
            // The adapter!! needs bindData to have set an adapter before layout. The last item is
            // the one at itemCount - 1, so a single item gets 20dp on both sides.
            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                // extra space after the last item
                outRect.right += ViewUtils.dpToPx(view.context, 20f)
            }
        }
    }

}
