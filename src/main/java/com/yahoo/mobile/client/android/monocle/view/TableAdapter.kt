/*
 * RecyclerView adapter that is itself the mutable list of items, so table rows and other entries
 * share one list. TableRowData items get a fixed row view type and a TableRowViewHolder. Every
 * other item is typed, created and bound by uiSpec's viewHolderFactory. uiSpec and vsyncHelper
 * must be assigned before the adapter creates or binds anything. Payload binds pass row changes,
 * title changes, column removal and visibility updates on to the row holder.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class TableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<Any> by DefaultDataSet(),
    TableTestInfoRetriever {

    companion object {
        /**
         * Returned for every TableRowData item, so if the factory produced this same value, its
         * items would be built as rows.
         */
        const val VIEW_TYPE_ROW = Int.MAX_VALUE - 1
    }

    lateinit var uiSpec: TableUiSpec
    lateinit var vsyncHelper: TableVsyncHelper

    override fun getItemCount(): Int = size

    override fun getItemViewType(position: Int): Int {
        val data = get(position)
        return if (data is TableRowData) VIEW_TYPE_ROW
        else uiSpec.viewHolderFactory.getItemViewType(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = if (viewType == VIEW_TYPE_ROW) TableRowViewHolder(parent)
        else uiSpec.viewHolderFactory.createViewHolder(parent, viewType)
        this.configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        // Position and item are attached to every holder before the type-specific binding.
        holder.setData(position, data)
        when (holder) {
            is TableRowViewHolder -> holder.bindTo(data as TableRowData, uiSpec, vsyncHelper)
            is TableViewHolder -> uiSpec.viewHolderFactory.bindViewHolder(holder, position, data)
            else -> throw IllegalStateException("Unsupported holder type ${holder.javaClass.simpleName}")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, which the base class routes to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder) {
                is TableRowViewHolder -> payloads.forEach {
                    // Payload types not listed here are ignored for row holders.
                    when (it) {
                        is TableNotifyRowItemChangedPayload ->
                            holder.notifyItemChanged(it.itemPosition, it.payload)
                        is TableNotifyRowTitleChangedPayload -> holder.notifyTitleChanged()
                        is TableRemoveColumnPayload -> holder.removeColumn(it.columnIndex)
                        is TableUpdateRowVisiblePayload -> holder.updateVisible(it.visible)
                    }
                }
                is TableViewHolder -> uiSpec.viewHolderFactory.bindViewHolder(holder, position, get(position), payloads)
            }
        }
    }

    /**
     * Counts only TableRowData items whose visible flag is set. For example, one visible row, one
     * hidden row and one header item give 1.
     */
    override fun getVisibleRowCount(): Int {
        return (0 until itemCount).count {
            (get(it) as? TableRowData)?.visible ?: false
        }
    }
}
