/*
 * Shows a search result's products in a RecyclerView, with the rows held by the DefaultDataSet
 * delegate so the adapter is itself a MutableList of MNCProduct. setData must run before any bind:
 * it stores the property and condition data, refills the list, may append a sentinel product whose
 * id is PRODUCT_ID_MORE, and notifies the view. getItemViewType sends that sentinel to the
 * more-row holder and other products to CpProductViewHolder.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductMoreViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductViewHolder
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class CpProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<MNCProduct> by DefaultDataSet() {

    companion object {
        /**
         * Public so other code can recognise the sentinel row; any product carrying this id is
         * drawn as the more row.
         */
        const val PRODUCT_ID_MORE = "more"
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_MORE = 2
    }

    private var searchResult: MNCSearchResult? = null
    private var trackingParams: MNCTrackingParams? = null

    var productProperty: MNCProperty? = null
        private set
    private lateinit var conditionData: MNCSearchConditionData

    override fun getItemCount(): Int = size

    override fun getItemViewType(position: Int): Int {
        // An index outside the list yields -1, which onCreateViewHolder rejects by throwing.
        val product = getOrNull(position) ?: return -1
        return if (product.id == PRODUCT_ID_MORE) VIEW_TYPE_MORE else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = get(position)
        holder.setData(position, product)

        // Only normal rows read conditionData; because it is lateinit, binding one before setData
        // throws.
        if (holder is CpProductViewHolder) {
            holder.bindTo(
                conditionData = conditionData,
                product = product
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> CpProductViewHolder(parent)
            VIEW_TYPE_MORE -> CpProductMoreViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type $viewType")
        }.also { configuration.applyTo(it) }
    }

    fun setData(
        productProperty: MNCProperty,
        searchResult: MNCSearchResult,
        conditionData: MNCSearchConditionData,
        trackingParams: MNCTrackingParams,
    ) {
        this.productProperty = productProperty
        this.searchResult = searchResult
        this.conditionData = conditionData
        this.trackingParams = trackingParams

        // Clearing first makes each call replace the rows rather than append. For example, 20
        // products with total 35 give 21 rows, the last being the more row, while total 20 gives
        // just 20.
        clear()
        addAll(searchResult.products)
        if (searchResult.total > 20) {
            add(MNCProduct.buildProduct {
                setId(PRODUCT_ID_MORE)
                setProperty(productProperty)
            })
        }

        notifyDataSetChanged()
    }
}
