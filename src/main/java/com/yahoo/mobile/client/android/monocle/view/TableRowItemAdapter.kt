/*
 * Adapts a mutable list of arbitrary items to a RecyclerView, with the adapter itself serving as
 * that list. Every MutableList operation is passed to one DefaultDataSet, and the item count and
 * bound items are read from that same list. uiSpec.viewHolderFactory picks each item's view type,
 * creates holders and binds them. Each new item view is given uiSpec.columnWidth as its width and
 * has the shared configuration applied. uiSpec must be assigned before RecyclerView asks for
 * views, and rowPosition should be set before binding. None of the list overrides here calls a
 * notify method.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

@StabilityInferred(parameters = 0)
class TableRowItemAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter,
    MutableList<Any>
{

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before the first getItemViewType, onCreateViewHolder or onBindViewHolder call.
     */
    lateinit var uiSpec: TableUiSpec

    /**
     * Source of the configuration that onCreateViewHolder applies to each new holder.
     */
    private val configurableDelegate = DefaultConfigurableAdapter()
    /**
     * Backing store for every list override and for getItemCount; the adapter keeps no other copy
     * of the items.
     */
    private val dataSetDelegate = DefaultDataSet<Any>()
    /**
     * Copied into each bound TableViewHolder; it starts at -1 until a caller sets it.
     */
    var rowPosition = -1

    override fun add(index: Int, element: Any) {
        dataSetDelegate.add(index, element)
    }
    override fun addAll(index: Int, elements: Collection<Any>): Boolean {
        return dataSetDelegate.addAll(index, elements)
    }
    override fun listIterator(): MutableListIterator<Any> {
        return dataSetDelegate.listIterator()
    }
    override fun remove(element: Any): Boolean {
        return dataSetDelegate.remove(element)
    }

    override fun add(element: Any): Boolean {
        return dataSetDelegate.add(element)
    }
    override fun addAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.addAll(elements)
    }
    override fun listIterator(index: Int): MutableListIterator<Any> {
        return dataSetDelegate.listIterator(index)
    }

    override fun clear() {
        dataSetDelegate.clear()
    }
    override fun contains(element: Any): Boolean {
        return dataSetDelegate.contains(element)
    }
    override fun containsAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.containsAll(elements)
    }
    override fun get(index: Int): Any {
        return dataSetDelegate.get(index)
    }
    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration
    /**
     * Counts every element in the backing list, so any add or remove changes the count at once.
     */
    override fun getItemCount(): Int {
        return size
    }
    /**
     * The factory decides the view type from the item itself, and RecyclerView later passes that
     * type to onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return uiSpec.viewHolderFactory.getItemViewType(get(position))
    }
    override val size: Int
        get() = dataSetDelegate.size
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
    /**
     * setData runs for every holder, but the row position and factory binding apply only to
     * TableViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rowItem = get(position)
        holder.setData(position, rowItem)
        if (holder is TableViewHolder) {
            // Set before bindViewHolder runs, so the factory sees the current row when it binds.
            holder.rowPosition = rowPosition
            uiSpec.viewHolderFactory.bindViewHolder(holder, position, rowItem)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = uiSpec.viewHolderFactory.createViewHolder(parent, viewType)
        (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.run {
            width = uiSpec.columnWidth
            // The params are assigned back so that the view picks up the new width.
            holder.itemView.layoutParams = this
        }
        // Applied after the width change, once for each holder created.
        configuration.applyTo(holder)
        return holder
    }
    override fun removeAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.removeAll(elements)
    }
    override fun removeAt(index: Int): Any {
        return dataSetDelegate.removeAt(index)
    }
    override fun retainAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.retainAll(elements)
    }
    override fun set(index: Int, element: Any): Any {
        return dataSetDelegate.set(index, element)
    }
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any> {
        return dataSetDelegate.subList(fromIndex, toIndex)
    }
}
