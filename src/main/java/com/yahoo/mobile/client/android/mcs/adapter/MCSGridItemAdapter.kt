/*
 * Shows store-front grid items in a RecyclerView through ListAdapter, diffing them by productId so
 * that submitted lists update per product. Each bind sets the holder data, binds the grid item
 * and, when logOnBounded is true, calls the listener registered for the holder's exact class. New
 * holders take the configuration of a DefaultConfigurableAdapter delegate.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.holder.MCSGridItemViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

/**
 * [MCSGridItemAdapter] is the grid view item adapter for [MCSGridItemViewHolder].
 *
 * @param logOnBounded Whether or not to invoke MCSViewHolderBindListener
 */
class MCSGridItemAdapter(private val logOnBounded: Boolean) : ListAdapter<MCSStoreFrontUiModel.GridItem, RecyclerView.ViewHolder>(
    DIFFER
), ConfigurableAdapter {

    private val configurableDelegate = DefaultConfigurableAdapter()
    /**
     * Holds one listener per holder class. Registering the same class again replaces the earlier
     * listener.
     */
    private val bindListeners = mutableMapOf<Class<out RecyclerView.ViewHolder>, MCSViewHolderBindListener>()

    companion object {

        private val DIFFER = object : DiffUtil.ItemCallback<MCSStoreFrontUiModel.GridItem>() {

            override fun areItemsTheSame(
                oldItem: MCSStoreFrontUiModel.GridItem,
                newItem: MCSStoreFrontUiModel.GridItem
            ): Boolean {
                // Two items count as the same entry when their productId matches, even if other
                // fields differ.
                return oldItem.productId == newItem.productId
            }

            override fun areContentsTheSame(
                oldItem: MCSStoreFrontUiModel.GridItem,
                newItem: MCSStoreFrontUiModel.GridItem
            ): Boolean {
                // Equal product ids with unequal objects by == lead ListAdapter to rebind that
                // row.
                return oldItem == newItem
            }
        }
    }

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    fun addOnBindListener(
        holderClass: Class<out RecyclerView.ViewHolder>,
        listener: MCSViewHolderBindListener
    ) {
        bindListeners[holderClass] = listener
    }

    fun getOnBindListeners(holderClass: Class<out RecyclerView.ViewHolder>): MCSViewHolderBindListener? {
        return bindListeners[holderClass]
    }

    /**
     * Every row uses the same layout id as its view type, so onCreateViewHolder can ignore
     * viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.mcs_item_store_front_grid_item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gridItem = getItem(position)
        // Stores the position and item on the holder through the listing library before the
        // grid-specific bind.
        holder.setData(position, gridItem)
        if (holder is MCSGridItemViewHolder) {
            holder.bind(gridItem)
        }
        if (logOnBounded) {
            // The lookup uses the holder's runtime class, so a listener registered under a
            // superclass is not found.
            bindListeners[holder.javaClass]?.onBound(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MCSGridItemViewHolder(parent).also {
            // Each new holder gets the delegate's configuration once, at creation rather than on
            // every bind.
            configuration.applyTo(it)
        }
    }
}
