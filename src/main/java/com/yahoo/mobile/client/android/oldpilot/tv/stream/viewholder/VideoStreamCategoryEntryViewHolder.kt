/*
 * Holds one stream row that shows a title above a horizontal, nested list of categories. The
 * nested list gets its layout manager and spacing decoration once, at construction. Each bindData
 * call sets the title and replaces the nested adapter with a new VideoStreamCategoryEntryAdapter
 * built from the row's categories, passing on the click listener and forceDark.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.stream.VideoStreamCategoryEntryAdapter
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategory
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategoryEntryData

class VideoStreamCategoryEntryViewHolder(
    itemView: View,
    val videoStreamCategoryEntryViewHolderListener: VideoStreamCategoryEntryViewHolderEventListener,
    val forceDark: Boolean
) : RecyclerView.ViewHolder(itemView) {

    val title: TextView = itemView.findViewById(R.id.entity_tv_category_entry_title_textview)
    /**
     * The decoration is added here only, so rebinding the holder does not stack insets.
     */
    val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.entity_tv_category_entry_recyclerview).apply {
        layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(VideoStreamCategoryEntryItemDecoration())
    }

    /**
     * Binds the necessary data to the child views.
     */
    fun bindData(data: VideoStreamCategoryEntryData) {
        title.text = data.displayTitle
        // A new adapter is created on every bind instead of updating the previous one.
        recyclerView.adapter =
            VideoStreamCategoryEntryAdapter(
                data.categories, videoStreamCategoryEntryViewHolderListener, forceDark)
    }

    /**
     * The category holders call onCategoryItemClicked with the item they bound and the index given
     * to their bindData.
     */
    interface VideoStreamCategoryEntryViewHolderEventListener {
        fun onCategoryItemClicked(itemData: VideoStreamCategory, index: Int)
    }
}
