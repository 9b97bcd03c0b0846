/*
 * Holds a section header row whose sort icon reports clicks. Each bindData replaces the icon's
 * click listener, so a recycled row reports the podcastId of the header bound most recently.
 */
package com.valsatec.android.podcast.ui.podcast.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastSectionHeaderUIModel

class SortViewHolder(itemView: View, private val clickListener: OnClickListener) : RecyclerView.ViewHolder(itemView) {

    interface OnClickListener {
        fun onSortClick(podcastId: String)
    }

    val sortIcon = itemView.findViewById<ImageView>(R.id.iv_sort)!!

    fun bindData(podcast: PodcastSectionHeaderUIModel) {
        sortIcon.setOnClickListener { clickListener.onSortClick(podcast.podcastId) }
    }

}
