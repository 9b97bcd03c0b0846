/*
 * Shows compare products as image items in a ListAdapter. Submitted lists are diffed by product id
 * to match items, and by full equality to decide rebinding. The configuration comes by delegation
 * to DefaultConfigurableAdapter. It is applied to each holder at creation, and each bind passes
 * position and item to setData before loading the image.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class CompareProductsAdapter : ListAdapter<MNCProduct, CompareProductsViewHolder>(differ), ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        private val differ = object : DiffUtil.ItemCallback<MNCProduct>() {
            override fun areContentsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
                // Contents are judged by equality of the whole product, so a product that keeps its
                // id but changes other fields is rebound after submitList.
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
                // Matching by id means a product kept under the same id is treated as moved or
                // changed, not removed and re-added.
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompareProductsViewHolder {
        return CompareProductsViewHolder(parent).apply {
            // The configuration is applied once per holder, not on every bind.
            configuration.applyTo(this)
        }
    }

    override fun onBindViewHolder(holder: CompareProductsViewHolder, position: Int) {
        val item = getItem(position)
        // This runs on every bind because a recycled holder may now stand at another position with
        // another product.
        holder.setData(position, item)
        holder.bindTo(item)
    }
}
