/*
 * Holds the rows of one price-comparison search result in a list that mixes item types: a marker
 * product with id PRODUCT_ID_POWERED_BY, then a MainProduct summary, then the result's products,
 * with loading-more rows supported through LoadingMoreAdapter. getItemViewType maps each item's
 * class, and the marker's id, to a view type. onCreateViewHolder maps that type to a holder, and
 * onBindViewHolder casts the item to what the holder expects. setData clears and rebuilds the list
 * through clearData and appendData, which also send the range notifications; further items come in
 * through appendData. The Feebee URL listener is set on the powered-by header only while that
 * header is attached.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreAdapter
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreData
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MainProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.PoweredByViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.SimilarProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MainProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

/**
 * All similar products contained in one search result (partial loaded)
 */
class SimilarProductAdapter : LoadingMoreAdapter() {

    companion object {
        private const val VIEW_TYPE_HEADER = 2
        private const val VIEW_TYPE_MAIN_PRODUCT = 3

        private const val PRODUCT_ID_POWERED_BY = "header_powered_by"
    }

    private var trackingParams: MNCTrackingParams? = null
    private var onFeebeeUrlClickListener: MNCPoweredByFeebeeView.OnUrlClickListener? = null

    /**
     * Copies the search result's summary fields into the MainProduct shown as the second row;
     * totalProductCount is passed on as similarProductCount.
     */
    private fun convertMainProduct(result: MNCPriceCompareResult): MainProduct {
        return MainProduct(
            title = result.title,
            image = result.image,
            minPrice = result.minPrice,
            maxPrice = result.maxPrice,
            similarProductCount = result.totalProductCount
        )
    }

    fun appendData(newItems: List<Any>) {
        setLoadingMoreVisible(false)

        // itemCount is read before addAll, so it is the position of the first new row; for
        // example, 5 rows plus 3 new items notifies positions 5 to 7.
        val count = this.itemCount
        this.addAll(newItems)
        notifyItemRangeInserted(count, newItems.size)
    }

    fun clearData() {
        // The count is taken before clear so that the removal notice covers every row that was
        // shown.
        val count = itemCount
        clear()
        notifyItemRangeRemoved(0, count)
    }

    override fun getItemCount(): Int {
        return this.size
    }

    override fun getItemId(position: Int): Long {
        val viewType = getItemViewType(position)

        // 1 is the similar product view type
        if (viewType != 1) {
            return viewType.toLong()
        }

        val product = getOrNull(position) as? MNCPriceCompareProduct

        //if data model is null, use view type as fallback
        if (product == null) {
            return viewType.toLong()
        }

        val id = product.id
        val url = product.itemUrl
        // The id prefers the hash of the item URL, then the hash of the id, else 0. For example, a
        // product with an empty URL and id "42" gets "42".hashCode(). Non-product rows use their
        // view type as id, so the header gets 2 and the main product gets 3.
        return when {
            !url.isNullOrEmpty() -> url.hashCode().toLong()
            id != null -> id.hashCode().toLong()
            else -> 0L
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getOrNull(position)
        return when {
            // -1 marks a position outside the list or an item of an unknown class;
            // onCreateViewHolder falls through to SimilarProductViewHolder for it.
            item == null -> -1

            // 0 is the loading more view type
            item is LoadingMoreData -> 0

            item is MainProduct -> VIEW_TYPE_MAIN_PRODUCT

            item is MNCPriceCompareProduct -> {
                // The powered-by marker is also a MNCPriceCompareProduct, so only its id tells it
                // apart from a real product.
                if (item.id == PRODUCT_ID_POWERED_BY) VIEW_TYPE_HEADER else 1
            }

            else -> -1
        }
    }

    fun getProductCount() : Int {
        // Counts the MNCPriceCompareProduct items other than the powered-by marker.
        return this.filterIsInstance<MNCPriceCompareProduct>().filter {
            it.id != PRODUCT_ID_POWERED_BY
        }.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = this[position]
        holder.setData(position, data)

        // The casts hold because getItemViewType chose the holder from the item's class;
        // PoweredByViewHolder and the loading-more holder get only the generic setData.
        when (holder) {
            is MainProductViewHolder -> holder.bindTo(data as MainProduct)
            is SimilarProductViewHolder -> holder.bindTo(data as MNCPriceCompareProduct)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            // 0 is the loading-more type that getItemViewType returns for LoadingMoreData.
            0 -> createLoadingMoreViewHolder(parent)

            VIEW_TYPE_HEADER -> PoweredByViewHolder(parent)

            VIEW_TYPE_MAIN_PRODUCT -> MainProductViewHolder(parent)

            else -> SimilarProductViewHolder(parent)
        }

        // configuration comes from the base adapter and is applied to every holder type, including
        // the loading-more one.
        configuration.applyTo(holder)

        return holder
    }

    // this method is called when the item becomes visible
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is PoweredByViewHolder) {
            holder.poweredByView.setOnUrlClickListener(onFeebeeUrlClickListener)
        }
    }

    // this method is called when the item is no longer visible; the listener is released
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is PoweredByViewHolder) {
            holder.poweredByView.setOnUrlClickListener(null)
        }
    }

    fun setData(searchResult: MNCPriceCompareResult, trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams

        // Clearing first means setData replaces the whole list instead of adding a second header
        // and main product.
        clearData()

        val firstProduct = MNCPriceCompareProduct.buildProduct {
            setId(PRODUCT_ID_POWERED_BY)
        }

        val mainProduct = convertMainProduct(searchResult)

        val data = ArrayList<Any>()
        // Order matters: the marker comes first and the MainProduct second, ahead of the result's
        // products.
        data.add(firstProduct)
        data.add(mainProduct)
        data.addAll(searchResult.products)

        appendData(data)
    }

    fun setOnFeebeeUrlClickListener(listener: MNCPoweredByFeebeeView.OnUrlClickListener) {
        // Takes effect only for a header attached after this call, because onViewAttachedToWindow
        // reads the field at attach time.
        onFeebeeUrlClickListener = listener
    }
}
