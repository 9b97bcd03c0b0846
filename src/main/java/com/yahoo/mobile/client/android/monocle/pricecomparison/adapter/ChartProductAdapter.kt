/*
 * Feeds a RecyclerView with a list whose first entry is a header product carrying a sentinel id,
 * followed by price compare products, plus the base class's loading-more row. setData clears the
 * list, adds the header and products, and notifies the inserted range. appendData adds later
 * items. The view type picks both the holder that is created and the stable id. The header holder
 * gets the Feebee link listener only while it is attached to the window.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreAdapter
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreData
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ChartProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.PoweredByViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

class ChartProductAdapter : LoadingMoreAdapter() {
    private var trackingParams: MNCTrackingParams? = null
    private var onFeebeeUrlClickListener: MNCPoweredByFeebeeView.OnUrlClickListener? = null

    /**
     * Product rows (type 1) hash itemUrl when it is non-empty, else id, else use 0. For example, a
     * product with an empty itemUrl and id "p1" gets "p1".hashCode(). Every non-product row, the
     * header included, returns its view type, so the header's id is 2.
     */
    override fun getItemId(position: Int): Long {
        val viewType = getItemViewType(position)
        // 1 is the product item view type
        return if (viewType == 1) {
            (getOrNull(position) as? MNCPriceCompareProduct)?.run {
                (itemUrl?.takeIf { it.isNotEmpty() }?.hashCode() ?: id?.hashCode() ?: 0).toLong()
            } ?: viewType.toLong()
        } else {
            viewType.toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = getOrNull(position)) {
            // 0 is the loading-more view type
            is LoadingMoreData -> 0
            is MNCPriceCompareProduct -> item.run {
                // The header is recognised only by the sentinel id set in setData; any other
                // product is type 1.
                when {
                    id == PRODUCT_ID_POWERED_BY -> VIEW_TYPE_HEADER
                    else -> 1
                }
            }
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 and 2, including the -1 given to unknown items, gets a
        // ChartProductViewHolder.
        return when (viewType) {
            0 -> createLoadingMoreViewHolder(parent)
            VIEW_TYPE_HEADER -> PoweredByViewHolder(parent)
            else -> ChartProductViewHolder(parent)
        }.apply {
            // Applies the base class configuration to each new holder, whatever its type.
            configuration.applyTo(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        // Every holder receives its position and item; only product holders get the extra bind
        // below.
        holder.setData(position, data)
        if (holder is ChartProductViewHolder) {
            // ChartProductViewHolder is the product item view
            holder.bindTo(data as MNCPriceCompareProduct)
        }
    }

    override fun getItemCount(): Int {
        return size
    }

    fun setData(products: List<MNCPriceCompareProduct>, trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams
        // Clearing first notifies the removal of all old rows, so the header and products are then
        // inserted from position 0.
        clearData()
        ArrayList<Any>().apply {
            // The header is a product built with the sentinel id and placed at index 0, so it
            // shows above the products.
            add(MNCPriceCompareProduct.buildProduct { setId(PRODUCT_ID_POWERED_BY) })
            addAll(products)
        }.also {
            appendData(it)
        }
    }

    fun getProductCount(): Int {
        // Subtracts the header row; for example, setData with 20 products gives size 21 and a
        // count of 20.
        return size - 1
    }

    fun appendData(newItems: List<Any>) {
        setLoadingMoreVisible(false)
        // The old count is read before addAll so the notified range starts at the old end; for
        // example, 21 rows plus 20 new ones notify 20 insertions starting at position 21.
        val prevItemCount = itemCount
        addAll(newItems)
        notifyItemRangeInserted(prevItemCount, newItems.size)
    }

    fun clearData() {
        // The count is taken before clear, since afterwards it is 0.
        val prevItemCount = itemCount
        clear()
        notifyItemRangeRemoved(0, prevItemCount)
    }

    fun setOnFeebeeUrlClickListener(listener: MNCPoweredByFeebeeView.OnUrlClickListener) {
        onFeebeeUrlClickListener = listener
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is PoweredByViewHolder) {
            // The listener reaches the header view only on attach, so a listener set later applies
            // from the next attach.
            holder.poweredByView.setOnUrlClickListener(onFeebeeUrlClickListener)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is PoweredByViewHolder) {
            // Cleared on detach so that a detached header view holds no reference to the listener.
            holder.poweredByView.setOnUrlClickListener(null)
        }
    }

    companion object {
        /**
         * Distinct from 0 (loading more) and 1 (product), and also returned as the header's item
         * id.
         */
        private const val VIEW_TYPE_HEADER = 2
        private const val PRODUCT_ID_POWERED_BY = "header_powered_by"
    }
}
