/*
 * Holds filter items in a list for a RecyclerView and binds each item to an attribute view holder.
 * A map from each item's title to its position lets callers look items up by name. The add and
 * addAll methods keep that map in step with the list. getByName checks that a stored position is
 * still inside the current list before using it.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

open class AttributeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter {

    //region fields
    private val configurableDelegate = DefaultConfigurableAdapter()
    private val nameToPositionMap: MutableMap<String, Int> = HashMap()
    val dataSet: MutableList<MNCSndFilter> = mutableListOf()
    //endregion

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = AttributeViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataSet[position]
        holder.setData(position, item)
        if (holder is AttributeViewHolder) {
            holder.bindTo(item)
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override val configuration: AdapterConfiguration get() {
        return configurableDelegate.configuration
    }

    fun add(data: MNCSndFilter) {
        dataSet.add(data)
        // The new item is last, so its position is itemCount - 1; an item whose title is already
        // present overwrites that title's earlier entry.
        nameToPositionMap[data.title] = itemCount - 1
    }

    fun addAll(dataSet: List<MNCSndFilter>) {
        // Positions of the appended items start after the existing ones: with 3 items already
        // present, the second new item maps to 3 + 1 = 4.
        val offset = this.dataSet.size
        this.dataSet.addAll(dataSet)
        dataSet.forEachIndexed { index: Int, filter ->
            nameToPositionMap[filter.title] = offset + index
        }
    }

    fun clear() {
        dataSet.clear()
        nameToPositionMap.clear()
    }

    /**
     * Find the index of current data set where all items have the most recent updateUiTime. If more than one items are found, return the ID of the first one.
     */
    fun findLastUpdateIndex(): Int {
        // The strict greater-than keeps the first item when times tie; with an empty list, or with
        // all times at 0 or below, the result is 0.
        var index = 0
        var updateUiTime = 0L
        for (i in dataSet.indices) {
            if (dataSet[i].updateUiTime > updateUiTime) {
                updateUiTime = dataSet[i].updateUiTime
                index = i
            }
        }
        return index
    }

    fun getByName(name: String?): MNCSndFilter? {
        if (name == null) {
            return null
        }
        nameToPositionMap[name]?.let {
            // Guards against a stored position that falls outside the current list.
            if (it in 0 until itemCount) {
                return dataSet[it]
            }
        }
        return null
    }

    fun notifyItemChanged(data: MNCSndFilter) {
        // Looks the item up by equality through indexOf; an item that is not in the list is
        // ignored.
        val index = dataSet.indexOf(data)
        if (index >= 0 && index < itemCount) {
            notifyItemChanged(index)
        }
    }
}
