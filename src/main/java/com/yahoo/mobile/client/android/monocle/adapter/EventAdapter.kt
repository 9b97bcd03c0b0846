/*
 * Shows a list of events in a RecyclerView, with one EventViewHolder per item. The adapter is
 * itself the backing list, with storage delegated to DefaultDataSet. Holder setup is delegated to
 * DefaultConfigurableAdapter, whose configuration is applied to each new holder. setData swaps in
 * a new event list, recomputes the width flag and redraws every row, and onBindViewHolder then
 * reads each row by position and passes that flag to its holder.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class EventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<MNCEvent> by DefaultDataSet() {

    override fun getItemCount(): Int {
        return size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        holder.setData(position, data)
        // onCreateViewHolder only ever creates EventViewHolder, so this check passes for every
        // holder this adapter made.
        if (holder is EventViewHolder) {
            holder.bindTo(data, fillMaxWidth)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EventViewHolder(parent).also {
            configuration.applyTo(it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(conditionData: MNCSearchConditionData, events: List<MNCEvent>) {
        this.conditionData = conditionData
        clear()
        addAll(events)
        // Rows stretch to full width only when there is exactly one event: 1 event gives true,
        // while 0 or 3 events give false.
        fillMaxWidth = size == 1
        notifyDataSetChanged()
    }

    private var conditionData = MNCSearchConditionData()
    private var fillMaxWidth = true

}
