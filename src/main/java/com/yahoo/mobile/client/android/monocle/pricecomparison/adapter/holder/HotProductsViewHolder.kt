/*
 * Shows a horizontally scrolling strip of hot products inside one row of an outer RecyclerView.
 * The constructor inflates the row layout, and init sets up the inner list with a horizontal
 * LinearLayoutManager, a HotProductAdapter and a divider. It also registers a single listener that
 * forwards scroll-state changes to whatever listener is set later. bindTo passes products,
 * condition data and tracking params to the adapter. It then reapplies a scroll position taken
 * earlier from getSavedInstanceState, or resets to the start when there is none.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.HotProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

@StabilityInferred(parameters = 0)
class HotProductsViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_price_compare_hot_products)) {

    private val productsView by lazy { itemView.findViewById<RecyclerView>(R.id.ymnc_price_compare_hot_product_list) }


    /**
     * Kept apart from the inner list so it can be swapped at any time; the listener registered in
     * init reads this field on every event, so null simply drops the events.
     */
    private var onScrollListener: RecyclerView.OnScrollListener? = null

    init {
        with(itemView.context) {
            productsView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            productsView.adapter = HotProductAdapter(this)
            productsView.addItemDecoration(createItemDecoration(this))
        }

        // Registered once, so changing onScrollListener never needs a remove/add on productsView;
        // only scroll-state changes are forwarded, not onScrolled offsets.
        productsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onScrollListener?.onScrollStateChanged(recyclerView, newState)
            }
        })

        config {
            nestedRecyclerViews = listOf(productsView)
        }
    }
    private fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        // Draws the given drawable between neighbouring items along the horizontal axis, matching
        // the layout manager's orientation.
        val result = DividerItemDecoration(context, RecyclerView.HORIZONTAL)
        result.setDrawable(drawable(R.drawable.ymnc_divider_cross_property_backfill_products))
        return result
    }

    fun bindTo(conditionData: MNCPartnerSearchConditionData,
               hotProducts: List<MNCProduct>,
               trackingParams: MNCTrackingParams,
               restoreState: Parcelable?) {
        (productsView.adapter as HotProductAdapter).setData(hotProducts, conditionData, trackingParams)
        // The adapter gets its new data first, so a restored position refers to the new items;
        // without the else branch a recycled holder would keep the previous row's scroll offset
        // instead of starting at item 0.
        if (restoreState != null) {
            productsView.layoutManager?.onRestoreInstanceState(restoreState)
        } else {
            productsView.scrollToPosition(0)
        }
    }

    fun getSavedInstanceState(): Parcelable? {
        // Returns null when no layout manager is set, which bindTo treats as "start from the
        // beginning".
        return productsView.layoutManager?.onSaveInstanceState()
    }

    fun getOnScrollListener(): RecyclerView.OnScrollListener? {
        return onScrollListener
    }

    fun setOnScrollListener(onScrollListener: RecyclerView.OnScrollListener?) {
        this.onScrollListener = onScrollListener
    }

}
