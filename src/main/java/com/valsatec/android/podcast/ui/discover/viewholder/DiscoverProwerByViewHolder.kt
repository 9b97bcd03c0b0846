/*
 * A list holder whose bindData only sets a click listener on the whole row, paired with
 * PageHeader, a model type without fields that implements PCTUIModel.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

internal class DiscoverProwerByViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(data: PageHeader) {
        itemView.setOnClickListener {
        }
    }

    class PageHeader() : PCTUIModel
}
