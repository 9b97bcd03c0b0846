/*
 * Shows the products of one search result in a RecyclerView, with one FeaturedProductViewHolder
 * per product. The adapter is its own backing list through DefaultDataSet, and it applies the
 * DefaultConfigurableAdapter configuration to every holder it creates. setData stores the search
 * conditions and replaces the list with searchResult.products, and binding then hands each holder
 * those conditions together with its product.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.FeaturedProductViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class FeaturedProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<MNCProduct> by DefaultDataSet() {

    override fun getItemCount(): Int {
        return size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        holder.setData(position, data)
        if (holder is FeaturedProductViewHolder) {
            holder.bindTo(conditionData, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FeaturedProductViewHolder(parent).also {
            configuration.applyTo(it)
        }
    }

    fun setData(
        searchResult: MNCSearchResult,
        conditionData: MNCSearchConditionData,
        trackingParams: MNCTrackingParams
    ) {
        this.searchResult = searchResult
        this.conditionData = conditionData
        this.trackingParams = trackingParams

        // Clearing first means the list holds only this result's products, with nothing left over
        // from an earlier search, and the full notify redraws every row.
        clear()
        addAll(searchResult.products)
        notifyDataSetChanged()
    }

    /**
     * This is lateinit, so setData must run before any row is bound; if onBindViewHolder reads it
     * earlier, it throws UninitializedPropertyAccessException.
     */
    private lateinit var conditionData: MNCSearchConditionData
    private var searchResult: MNCSearchResult? = null
    private var trackingParams: MNCTrackingParams? = null
}
