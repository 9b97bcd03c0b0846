/*
 * Shows a fixed list of DiscoverPlayRecordUIModel entries as DiscoverPlayRecordViewHolder rows,
 * one row per entry. Each row receives the constructor's event handler, and there is a single view
 * type. The adapter only reads the list and never notifies RecyclerView of changes, so new content
 * needs a new adapter.
 */
package com.valsatec.android.podcast.ui.discover.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordUIModel
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverPlayRecordViewHolder

class DiscoverPlayRecordAdapter(
    val data: List<DiscoverPlayRecordUIModel>,
    val eventHandler: DiscoverPlayRecordViewHolder.EventHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.size

    /**
     * The cast holds because onCreateViewHolder creates only DiscoverPlayRecordViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DiscoverPlayRecordViewHolder).bindData(data[position])
    }

    /**
     * viewType is ignored because getItemViewType is not overridden, so every row shares one type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DiscoverPlayRecordViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.pct_ui_discover_item_channel,
                parent,
                false
            ),
            eventHandler
        )
    }
}
