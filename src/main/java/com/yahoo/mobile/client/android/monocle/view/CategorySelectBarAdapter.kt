/*
 * An adapter for the category select bar that is itself the mutable list of MNCCategory items
 * through DefaultDataSet, and takes its configuration from DefaultConfigurableAdapter.
 * categoryUiSpec must be set before the first holder is created. Each holder is built with that
 * style, has the shared configuration applied, and is bound by position.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle

internal class CategorySelectBarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter by DefaultConfigurableAdapter(), MutableList<MNCCategory> by DefaultDataSet() {

    /**
     * This is read only when holders are created, so changing it later affects only holders
     * created afterwards.
     */
    var categoryUiSpec: MNCCustomCategoryStyle? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategorySelectBar.CategoryViewHolder {
        val customCategoryStyle = categoryUiSpec
        // If the style was never set, this throws IllegalStateException.
        check(customCategoryStyle != null) { "Not found category ui spec" }
        return CategorySelectBar.CategoryViewHolder(parent, customCategoryStyle).apply(configuration::applyTo)
    }

    override fun getItemCount() = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = get(position)
        // setData runs for every holder type, while bindTo runs only for CategoryViewHolder.
        holder.setData(position, category)
        if (holder is CategorySelectBar.CategoryViewHolder) holder.bindTo(category)
    }
}
