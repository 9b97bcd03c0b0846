/*
 * Acts as both a RecyclerView adapter and a mutable list, so callers fill it with list operations
 * and each entry is shown as an attribute item. Every list method forwards to a DefaultDataSet
 * delegate, and the item count is the list size. Only MNCUiFilter entries are supported:
 * getItemViewType maps them to one view type and throws for anything else, and onCreateViewHolder
 * throws for any other type. New holders get a flexbox maximum width and then the shared adapter
 * configuration. The list methods shown here call no notify method, so callers must tell the
 * RecyclerView about changes themselves.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class AttributeDdItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter, MutableList<Any> {

    companion object {
        /**
         * The only view type, returned for each MNCUiFilter entry.
         */
        private const val VIEW_TYPE_ATTRIBUTE_VALUE = 1
    }

    //region fields
    private val configurableDelegate = DefaultConfigurableAdapter()
    /**
     * Backing storage for all the MutableList methods below.
     */
    private val dataSetDelegate = DefaultDataSet<Any>()

    /**
     * Maximum width applied to each new holder laid out by flexbox; when null, the large fallback
     * value is used instead.
     */
    var itemMaxWidth: Int? = null
    //endregion

    //region RecyclerView.Adapter override methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_ATTRIBUTE_VALUE -> AttributeDdItemViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        } as RecyclerView.ViewHolder

        // Only flexbox layout params get the width cap, and this block does nothing for other
        // params. The params are assigned back to the view so that it picks up the new maximum
        // width.
        holder.itemView.layoutParams.apply {
            (this as? FlexboxLayoutManager.LayoutParams)?.apply {
                // Without a configured width, fall back to the largest flexbox item size.
                maxWidth = itemMaxWidth ?: 0xFFFFFF
                holder.itemView.layoutParams = this
            }
        }

        // Applies the shared adapter configuration to each new holder once its width cap is set.
        configuration.applyTo(holder)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this[position]
        // setData records the position and item on the holder before the type-specific bind.
        holder.setData(position, item)
        when (holder) {
            is AttributeDdItemViewHolder -> {
                // The cast holds because getItemViewType yields this holder's view type only for
                // MNCUiFilter entries.
                holder.bindTo(item as MNCUiFilter)
            }
        }
    }

    override fun getItemCount(): Int {
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // Any entry other than an MNCUiFilter throws here, before a holder is created for it.
        return when (this[position]) {
            is MNCUiFilter -> VIEW_TYPE_ATTRIBUTE_VALUE
            else -> throw IllegalStateException("Unsupported view type at position: $position")
        }
    }
    //endregion

    //region ConfigurableAdapter interface methods
    override val configuration: AdapterConfiguration get() = configurableDelegate.configuration
    //endregion

    //region MutableList interface methods
    override fun contains(element: Any): Boolean {
        return dataSetDelegate.contains(element)
    }

    override fun containsAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.containsAll(elements)
    }

    /**
     * Indexed access used by onBindViewHolder and getItemViewType.
     */
    override fun get(index: Int): Any = dataSetDelegate.get(index)

    override fun indexOf(element: Any): Int {
        return dataSetDelegate.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return dataSetDelegate.isEmpty()
    }

    override fun iterator(): MutableIterator<Any> {
        return dataSetDelegate.iterator()
    }

    override fun lastIndexOf(element: Any): Int {
        return dataSetDelegate.lastIndexOf(element)
    }

    override fun add(index: Int, element: Any) {
        dataSetDelegate.add(index, element)
    }

    override fun add(element: Any): Boolean {
        return dataSetDelegate.add(element)
    }

    override fun addAll(index: Int, elements: Collection<Any>): Boolean {
        return dataSetDelegate.addAll(index, elements)
    }

    override fun addAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.addAll(elements)
    }

    override fun clear() {
        dataSetDelegate.clear()
    }

    override fun listIterator(): MutableListIterator<Any> {
        return dataSetDelegate.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<Any> {
        return dataSetDelegate.listIterator(index)
    }

    override fun remove(element: Any): Boolean {
        return dataSetDelegate.remove(element)
    }

    override fun removeAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.removeAll(elements)
    }

    override fun removeAt(index: Int): Any = dataSetDelegate.removeAt(index)

    override fun retainAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.retainAll(elements)
    }

    override fun set(index: Int, element: Any): Any {
        return dataSetDelegate.set(index, element)
    }

    /**
     * Read by getItemCount, so the displayed count always equals the delegate's size.
     */
    override val size: Int
        get() = dataSetDelegate.size

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any> {
        return dataSetDelegate.subList(fromIndex, toIndex)
    }
    //endregion
}
