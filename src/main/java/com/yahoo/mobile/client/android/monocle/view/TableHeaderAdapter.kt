/*
 * Adapts a list of arbitrary row objects to a RecyclerView; the adapter itself is that list
 * through delegation, so size and get drive the item count and lookups. View types, holder
 * creation and binding of TableViewHolder instances go through uiSpec's viewHolderFactory. Each
 * new holder is set to uiSpec.columnWidth, then gets the shared configuration applied.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class TableHeaderAdapter : RecyclerView.Adapter<ViewHolder>(), ConfigurableAdapter,
    MutableList<Any> by DefaultDataSet() {

    private val configurableDelegate = DefaultConfigurableAdapter()
    /**
     * This is lateinit, so any adapter callback that runs before it is assigned throws.
     */
    lateinit var uiSpec: TableUiSpec

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    override fun getItemCount(): Int = size

    override fun getItemViewType(position: Int): Int =
        uiSpec.viewHolderFactory.getItemViewType(get(position))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = get(position)
        // setData runs for every holder, but the factory binds only TableViewHolder instances.
        holder.setData(position, data)
        if (holder is TableViewHolder) {
            uiSpec.viewHolderFactory.bindViewHolder(holder, position, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = uiSpec.viewHolderFactory.createViewHolder(parent, viewType)
        viewHolder.itemView.layoutParams
            .let {
                // Holders with null or other layout params keep their width unchanged.
                if (it is RecyclerView.LayoutParams) it else null
            }?.let {
                // Every header cell takes the table's column width
                it.width = uiSpec.columnWidth
                viewHolder.itemView.layoutParams = it
            }
        configuration.applyTo(viewHolder)
        return viewHolder
    }
}
