/*
 * Keeps the filter options of one section in a DefaultDataSet and exposes it both as a
 * RecyclerView adapter and as a MutableList, so subclasses read items with get and callers fill it
 * like any list. Every list member forwards straight to the data set, and getItemCount returns its
 * size, so the row count always matches the stored options. Configuration comes from a
 * DefaultConfigurableAdapter by delegation, and subclasses apply it to each new holder. The list
 * mutators here do not notify RecyclerView, so callers must do so after changing the contents.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData

/**
 * An adapter holds the data set of [FilterOptionData].
 */
abstract class FilterOptionAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<FilterOptionData> {

    /**
     * Read by subclasses on every bind to build content descriptions, so a change only shows on
     * rows bound after it.
     */
    var sectionTitle: String? = null

    private val dataSet: DefaultDataSet<FilterOptionData> =
        DefaultDataSet()

    /**
     * Counts through the size property, which reads the data set, so adding or removing options
     * changes the row count at once.
     */
    override fun getItemCount(): Int = size

    override val size: Int
        get() = dataSet.size

    override fun isEmpty(): Boolean {
        return dataSet.isEmpty()
    }

    override fun iterator(): MutableIterator<FilterOptionData> {
        return dataSet.iterator()
    }

    override fun add(index: Int, element: FilterOptionData) {
        dataSet.add(index, element)
    }

    override fun add(element: FilterOptionData): Boolean = dataSet.add(element)

    override fun addAll(index: Int, elements: Collection<FilterOptionData>): Boolean {
        return dataSet.addAll(index, elements)
    }

    override fun addAll(elements: Collection<FilterOptionData>): Boolean {
        return dataSet.addAll(elements)
    }

    override fun clear() {
        dataSet.clear()
    }

    override fun listIterator(): MutableListIterator<FilterOptionData> {
        return dataSet.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<FilterOptionData> {
        return dataSet.listIterator(index)
    }

    override fun removeAt(index: Int): FilterOptionData {
        return dataSet.removeAt(index)
    }

    override fun containsAll(elements: Collection<FilterOptionData>): Boolean {
        return dataSet.containsAll(elements)
    }

    override fun contains(element: FilterOptionData): Boolean {
        return dataSet.contains(element)
    }

    override fun get(index: Int): FilterOptionData {
        return dataSet.get(index)
    }

    override fun indexOf(element: FilterOptionData): Int {
        return dataSet.indexOf(element)
    }

    override fun lastIndexOf(element: FilterOptionData): Int {
        return dataSet.lastIndexOf(element)
    }

    override fun remove(element: FilterOptionData): Boolean = dataSet.remove(element)

    override fun removeAll(elements: Collection<FilterOptionData>): Boolean {
        return dataSet.removeAll(elements)
    }

    override fun retainAll(elements: Collection<FilterOptionData>): Boolean {
        return dataSet.retainAll(elements)
    }

    override fun set(index: Int, element: FilterOptionData): FilterOptionData {
        return dataSet.set(index, element)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<FilterOptionData> {
        return dataSet.subList(fromIndex, toIndex)
    }
}
