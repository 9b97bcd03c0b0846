/*
 * Shows a titled, horizontally scrolling nested list of featured products inside an outer list
 * row. The constructor sets up the inner RecyclerView once with a layout manager, an adapter, a
 * divider and a listener that forwards scroll-state changes. The listing config registers that
 * inner list and a callback that stores and reloads its layout manager state in a Bundle, so the
 * horizontal position can come back after the row is reused. bindTo only passes new data to the
 * existing adapter; a null result keeps whatever the adapter already holds.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.FeaturedProductAdapter
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class FeaturedProductsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_featured_products)) {

    /**
     * Public so other code can reach it; bindTo never writes to this view.
     */
    val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_featured_products_title); }
    private val productsView by lazy { itemView.findViewById<RecyclerView>(R.id.ymnc_featured_products) }
    /**
     * Optional outer listener that can be set or swapped at any time, because the inner listener
     * reads this field on each event. Only scroll-state changes are forwarded, not scroll offsets.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null
    
    companion object {
        /**
         * Bundle key under which the inner layout manager's saved state is stored and later read
         * back.
         */
        private const val KEY_SAVED_LAYOUT_MANAGER_STATE = "saved_state"
    }

    init {
        itemView.context.apply {
            // Horizontal and not reversed, so the first product sits at the left edge.
            productsView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            productsView.adapter = FeaturedProductAdapter()
            productsView.addItemDecoration(createItemDecoration(this))
            productsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    onScrollListener?.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        config {
            // Tells the listing framework which nested RecyclerView this row contains.
            nestedRecyclerViews = listOf(productsView)
            // Saves and restores the nested list's layout manager state
            stateCallback = object : ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    // If no layout manager is set, the method returns without writing the key.
                    states.putParcelable(
                        KEY_SAVED_LAYOUT_MANAGER_STATE,
                        (productsView.layoutManager ?: return)
                            .onSaveInstanceState()
                    )
                }

                // A missing key makes getParcelable return null, which is passed on to
                // onRestoreInstanceState.
                override fun onRestoreStates(states: Bundle) {
                    (productsView.layoutManager ?: return).onRestoreInstanceState(
                        states.getParcelable(KEY_SAVED_LAYOUT_MANAGER_STATE)
                    )
                }

            }
        }
    }

    /**
     * Divider between neighbouring products, drawn with a drawable resource fetched through the
     * resource resolver's drawable extension.
     */
    private fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(R.drawable.ymnc_divider_cross_property_backfill_products.drawable())
        }
    }

    /**
     * Returns silently when the result is null or the adapter is not a FeaturedProductAdapter. In
     * either case the previously bound products stay visible.
     */
    fun bindTo(conditionData: MNCSearchConditionData, trackingParams: MNCTrackingParams, featuredProductResult: MNCSearchResult?) {
        featuredProductResult ?: return
        (productsView.adapter as? FeaturedProductAdapter ?: return)
            .setData(featuredProductResult, conditionData, trackingParams)
    }
}
