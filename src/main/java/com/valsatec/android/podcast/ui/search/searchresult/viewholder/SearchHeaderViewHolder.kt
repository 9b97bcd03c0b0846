/*
 * Binds the header row by formatting the count string resource with resultsTotal as its one
 * argument, so a total of 12 passes 12 into the pattern; the holder keeps no other state.
 */
package com.valsatec.android.podcast.ui.search.searchresult.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.search.searchresult.uimodel.SearchHeaderUIModel

/**
 * First row of the results: the server's total count of matching podcasts.
 */
class SearchHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.pct_ui_search_result_header_title)

    fun bind(data: SearchHeaderUIModel) {
        title.text = itemView.context.getString(R.string.pct_ui_search_result_count, data.resultsTotal)
    }
}
