package com.yahoo.mobile.client.android.monocle.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * This is categories layers adapter, composed with one or more categories. The first few categories
 * are the selected categories returned from API, and the final child is the selected child category
 * which should be the selected one in the UI. Followed by the selected child category is a list of
 * the sub categories which allows user to drill deeper.
 */
class CategoryLayerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter, MutableList<MNCCategory> {

    private val configurableDelegate = DefaultConfigurableAdapter()

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    private val dataSet = DefaultDataSet<MNCCategory>()

    private var selectedPosition: Int = -1

    private var currentProductCount: Long = -1L

    override fun getItemCount(): Int = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this[position]

        // bind to the standard data
        holder.setData(position, item)

        // binds to holder specific data
        if (holder is CategoryLayerViewHolder) {
            holder.bindTo(item, selectedPosition, currentProductCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = CategoryLayerViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }

    /**
     * Rebuilds the whole list in this order: optional "All Categories" entry, ancestors from level
     * 1 up to the selected level, the selected category, then its subcategories. For example, with
     * the selected category at level 3, keyword search and a full tree, the list is none, tree[1],
     * tree[2], selected, subs..., and selectedPosition is 3.
     */
    fun setData(catTree: Map<Int, MNCCategory>,
                conditionData: MNCSearchConditionData,
                subCategories: List<MNCCategory>,
                currentProductCount: Long) {

        this.clear()

        // starts from the top level category which is not selected.
        selectedPosition = 0
        // Kept so every bound row can show the same product count.
        this.currentProductCount = currentProductCount

        // first populate it with the tree composed by the selected cat
        addAncestorCategories(catTree, conditionData)

        // set the selected pos here, all future add should be beneath this one
        selectedPosition = size

        // then add the selected one
        val category: MNCCategory? = conditionData.category
        // A null selected category is shown as the none placeholder, so the selected slot always
        // exists.
        add(category ?: MNCCategory.None)

        // then add all the child's child for drill down UI
        addDescendantCategories(conditionData, subCategories)

        // refresh ui
        notifyDataSetChanged()
    }

    /**
     * Determine whether to show the "All Categories"
     */
    private fun addAncestorCategories(
        catTree: Map<Int, MNCCategory>?,
        conditionData: MNCSearchConditionData
    ) {
        val category = conditionData.category
        // If the tree is missing or empty, ancestors cannot be listed. Only the "All Categories"
        // entry may be added, and only for a real, non-fake category in seller or keyword search.
        if (null == catTree || catTree.isEmpty()) {
            if (category?.isValidCategory == true && !category.isFake
                && isSearchInSeller(conditionData)
            ) {
                // for categories shown on seller page, we should be able to drill down, however if
                // category tree is not available, the "All Categories" should be shown
                add(0, MNCCategory.None)
            }
        } else {
            // check if to add "All Categories" entry
            if (isSearchInSeller(conditionData)) {
                add(0, MNCCategory.None)
            }

            // add the first a few categories
            category?.level?.let { level ->
                for (i in 1 until level) {
                    catTree[i]?.let {
                        add(it)
                    }
                }
            }
        }
    }

    private fun isSearchInSeller(conditionData: MNCSearchConditionData): Boolean {
        // A non-empty keyword counts the same as being in a store or seller page.
        return !TextUtils.isEmpty(conditionData.keyword) || conditionData.isInStoreOrSeller
    }

    private fun addDescendantCategories(
        conditionData: MNCSearchConditionData,
        subCategories: List<MNCCategory>
    ) {
        if (subCategories.isEmpty()) {
            return
        }
        // Subcategories are marked as seller-defined only when the selected category is. This
        // changes the shared objects in place.
        if (conditionData.isInStoreOrSeller && conditionData.category?.isSellerDefined == true) {
            for (category in subCategories) {
                category.isSellerDefined = true
            }
        }

        // and then add the subcategories.
        addAll(subCategories)
    }

    /**
     * The MutableList methods write to dataSet directly and do not notify the RecyclerView.
     * Callers other than setData must call notify themselves.
     */
    override fun add(index: Int, element: MNCCategory) {
        dataSet.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<MNCCategory>): Boolean {
        return dataSet.addAll(index, elements)
    }

    override fun get(index: Int): MNCCategory {
        return dataSet[index]
    }

    override fun indexOf(element: MNCCategory): Int {
        return dataSet.indexOf(element)
    }

    override fun lastIndexOf(element: MNCCategory): Int {
        return dataSet.lastIndexOf(element)
    }

    override fun removeAt(index: Int): MNCCategory {
        return dataSet.removeAt(index)
    }

    override fun set(index: Int, element: MNCCategory): MNCCategory {
        return dataSet.set(index, element)
    }

    override fun add(element: MNCCategory): Boolean {
        return dataSet.add(element)
    }

    override fun addAll(elements: Collection<MNCCategory>): Boolean {
        return dataSet.addAll(elements)
    }

    override fun clear() {
        dataSet.clear()
    }

    override fun listIterator(): MutableListIterator<MNCCategory> {
        return dataSet.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<MNCCategory> {
        return dataSet.listIterator(index)
    }

    override fun remove(element: MNCCategory): Boolean {
        return dataSet.remove(element)
    }

    override fun removeAll(elements: Collection<MNCCategory>): Boolean {
        return dataSet.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MNCCategory>): Boolean {
        return dataSet.retainAll(elements)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<MNCCategory> {
        return dataSet.subList(fromIndex, toIndex)
    }

    override fun containsAll(elements: Collection<MNCCategory>): Boolean {
        return dataSet.containsAll(elements)
    }

    override val size: Int
        get() = dataSet.size

    override fun isEmpty(): Boolean {
        return dataSet.isEmpty()
    }

    override operator fun contains(element: MNCCategory): Boolean {
        return dataSet.contains(element)
    }

    override fun iterator(): MutableIterator<MNCCategory> {
        return dataSet.iterator()
    }
}
