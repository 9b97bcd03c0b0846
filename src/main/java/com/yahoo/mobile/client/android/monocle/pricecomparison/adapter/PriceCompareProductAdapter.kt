/*
 * Drives a RecyclerView list of price comparison results: setSearchResultData empties the list,
 * stores the search conditions, result and tracking params, then inserts synthetic rows (hot
 * products header and carousel, more-products header) ahead of the products. Later pages go
 * through appendData(result) and add only their products. getItemViewType picks a view type from
 * each item's synthetic id or its dynamic coupon, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder binds it once tracking params exist. The hot products carousel keeps its
 * scroll state across recycling through a map keyed by adapter position. Payload binds update the
 * similar-product count or show a feature hint without a full rebind.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreAdapter
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreData
import com.yahoo.mobile.client.android.monocle.adapter.payload.ShowFeatureHintPayload
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HeaderViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HotProductsViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCPartnerItemViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

internal class PriceCompareProductAdapter(
    val context: Context
) : LoadingMoreAdapter() {

    /**
     * Reset to zero by notifyLoadMoreStarted.
     */
    var totalCount: Int = 0
    var searchResult: MNCPriceCompareResult? = null
        private set
    /**
     * Read only when product and coupon holders are created, so a change reaches newly created
     * holders and not ones already built.
     */
    var displayMode: MNCDisplayMode = MNCDisplayMode.Grid

    /**
     * Set only by setSearchResultData; conditionData also acts as the gate for appending later
     * pages.
     */
    private var originalCondition: MNCPartnerSearchConditionData? = null
    private var conditionData: MNCPartnerSearchConditionData? = null

    /**
     * Saved carousel state per adapter position, written in onViewRecycled and consumed once on
     * the next bind of the hot products row.
     */
    private val itemStatus = mutableMapOf<Int, Parcelable?>()
    private val viewHolderFactory = ViewHolderFactory(context)

    private var trackingParams: MNCTrackingParams? = null

    private var onFeebeeUrlClickListener: MNCPoweredByFeebeeView.OnUrlClickListener? = null

    init {
        // Needs getItemId to return the same id for the same row across updates.
        setHasStableIds(true)
    }

    fun appendData(result: MNCPriceCompareResult) {
        // Pages that arrive before setSearchResultData are dropped. Only products are appended, so
        // hotProducts of later pages are ignored.
        if (conditionData == null) return
        appendData(result.products)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // trackingParams is set only in setSearchResultData, so no row binds before that call.
        val trackingParams = this.trackingParams ?: return
        val data = getOrNull(position) ?: return
        holder.setData(position, data)
        when (holder) {
            is MNCPartnerItemViewHolder -> {
                val product = data as MNCPriceCompareProduct
                holder.bindTo(product)
            }
            is HeaderViewHolder -> {
                val product = data as MNCPriceCompareProduct
                holder.bindTo(product)
            }
            is HotProductsViewHolder -> {
                // The saved state at this position is handed to the holder and then removed, so it
                // is restored once and a later bind starts fresh.
                val condition = this.conditionData ?: return
                val searchResult = this.searchResult ?: return
                val hotProducts = searchResult.hotProducts ?: return
                holder.bindTo(
                    condition,
                    hotProducts,
                    trackingParams,
                    itemStatus[holder.adapterPosition]
                )
                itemStatus.remove(holder.adapterPosition)
            }
            is MNCChartDdViewHolder -> {
                val product = data as MNCPriceCompareProduct
                holder.bindTo(product)
            }
            is MNCYahooCouponDdViewHolder -> {
                val mncProduct = data as MNCPriceCompareProduct
                // getItemViewType gives this type only when ecProduct has a dynamic coupon, so
                // this return covers the case where the item changed in between.
                val ecProduct = mncProduct.ecProduct ?: return
                val condition = conditionData ?: return
                // Replaces the wrapper that setData received above with the inner ecProduct.
                holder.setData(position, ecProduct)
                holder.bindTo(condition, ecProduct)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full bind. Otherwise each payload is applied in order, and
        // payloads that don't fit the holder type do nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach {
                when (it) {
                    is UpdateSimilarProductCountPayload -> it.applyTo(holder)
                    is ShowFeatureHintPayload -> {
                        when (holder) {
                            is MNCPartnerItemViewHolder -> {
                                holder.showFeatureHint(it.type)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return size
    }

    private fun appendData(data: List<Any>) {
        // The count is taken after hiding the loading row. For example, 10 rows plus 5 new items
        // notifies an insert at (10, 5).
        setLoadingMoreVisible(false)
        val previousCount = itemCount
        addAll(data)
        notifyItemRangeInserted(previousCount, data.size)
    }

    fun clearData() {
        // Only the result and rows are reset; conditions and trackingParams stay until the next
        // setSearchResultData.
        searchResult = null
        val previousCount = itemCount
        clear()
        notifyItemRangeRemoved(0, previousCount)
    }

    fun notifyLoadMoreStarted() {
        totalCount = 0
    }

    /**
     * Stable ids are on, so each id must stay the same for a row across updates. Regular and coupon
     * products are keyed by item URL, or by id when the URL is null or empty. Types without their own rule
     * use the view type itself as the id, which assumes at most one such row, for example one
     * loading row (0) and one hot products row (103).
     */
    override fun getItemId(position: Int): Long {
        // The header id joins the view type with the product id before hashing, so a header never
        // shares the raw id string's hash with a product keyed by that id. Rows whose data is
        // missing fall back to the view type.
        return when (val viewType = getItemViewType(position)) {
            // regular product item
            1, VIEW_TYPE_YAHOO_COUPON_DD -> {
                val data = getOrNull(position) as? MNCPriceCompareProduct ?: return viewType.toLong()
                val itemUrl = data.itemUrl
                if (itemUrl.isNullOrEmpty()) {
                    data.id.hashCode()
                } else {
                    itemUrl.hashCode()
                }.toLong()
            }
            VIEW_TYPE_HEADER -> {
                val data = getOrNull(position) as? MNCPriceCompareProduct ?: return viewType.toLong()
                val id = data.id ?: return viewType.toLong()
                (viewType.toString() + id).hashCode().toLong()
            }
            else -> viewType.toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position or an unknown item class yields INVALID_TYPE.
        val data = getOrNull(position) ?: return RecyclerView.INVALID_TYPE

        return when (data) {
            // loading more indicator
            is LoadingMoreData -> 0
            is MNCPriceCompareProduct -> {
                // Synthetic ids are checked before the coupon test, so a synthetic row never
                // becomes a coupon row. Both header ids share one view type.
                when (data.id) {
                    PRODUCT_ID_HOT_PRODUCTS -> VIEW_TYPE_HOT_PRODUCTS
                    PRODUCT_ID_HEADER_MORE_PRODUCTS,
                    PRODUCT_ID_HEADER_HOT_PRODUCTS -> VIEW_TYPE_HEADER
                    PRODUCT_ID_CHART_DD -> VIEW_TYPE_CHART_DD
                    else -> {
                        // This returns from getItemViewType directly, skipping the regular type
                        // below.
                        if (data.ecProduct?.hasDynamicCoupon() == true) {
                            return VIEW_TYPE_YAHOO_COUPON_DD
                        }
                        // regular product item
                        1
                    }
                }
            }
            else -> RecyclerView.INVALID_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 and 1 are used as literals. INVALID_TYPE and any other unknown type fall through to a
        // product holder.
        return when (viewType) {
            // loading more indicator
            0 -> createLoadingMoreViewHolder(parent)
            VIEW_TYPE_HOT_PRODUCTS -> HotProductsViewHolder(parent)
            VIEW_TYPE_CHART_DD -> viewHolderFactory.createChartDdViewHolder(parent)
            VIEW_TYPE_YAHOO_COUPON_DD -> viewHolderFactory.createYahooCouponDdViewHolder(parent, displayMode)
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            else -> viewHolderFactory.createProductViewHolder(parent, displayMode)
        }.also {
            // Every created holder of any type goes through configuration.applyTo.
            configuration.applyTo(it)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is HeaderViewHolder -> {
                // The listener is attached only while the header is on screen. A new listener from
                // setOnFeebeeUrlClickListener takes effect at the next attach.
                holder.poweredByView.setOnUrlClickListener(onFeebeeUrlClickListener)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is HeaderViewHolder -> {
                // Clearing on detach keeps off-screen headers from holding the listener.
                holder.poweredByView.setOnUrlClickListener(null)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only the hot products row saves state. A null state leaves any earlier entry for that
        // position in place.
        val savedInstanceState = if (holder is HotProductsViewHolder) {
            holder.getSavedInstanceState()
        } else {
            null
        }
        savedInstanceState?.let {
            itemStatus[holder.adapterPosition] = it
        }
    }

    fun setOnFeebeeUrlClickListener(listener: MNCPoweredByFeebeeView.OnUrlClickListener) {
        onFeebeeUrlClickListener = listener
    }

    fun setSearchResultData(
        result: MNCPriceCompareResult,
        originalCondition: MNCPartnerSearchConditionData,
        currentCondition: MNCPartnerSearchConditionData,
        trackingParams: MNCTrackingParams
    ) {
        // clearData notifies removal before the fields change, and the final appendData notifies
        // the insert. With 3 hot products and 5 products the list becomes header, carousel, header
        // and the 5 products: 8 rows, because the carousel is one row however many hot products it
        // holds.
        clearData()

        this.originalCondition = originalCondition
        conditionData = currentCondition
        this.searchResult = result
        this.trackingParams = trackingParams

        val newItems = mutableListOf<Any>()
        if (result.hotProducts.isNotEmpty()) {
            newItems.add(MNCPriceCompareProduct.buildProduct { buildHotProductsHeader(this) })
            newItems.add(MNCPriceCompareProduct.buildProduct { buildHotProductsItem(this) })
        }

        if (result.products.isNotEmpty()) {
            newItems.add(MNCPriceCompareProduct.buildProduct { buildMoreProductsHeader(this) })
            newItems.addAll(result.products)
        }
        appendData(newItems)
    }

    fun showFeatureHint(type: MNCFeatureHintType) {
        when (type) {
            // Targets the first regular product row (type 1). Coupon rows are skipped, and when no
            // such row exists nothing is notified.
            MNCFeatureHintType.PriceCompareChallenge -> {
                (indices).firstOrNull { position ->
                    getItemViewType(position) == 1
                }?.run {
                    notifyItemChanged(this, ShowFeatureHintPayload(type))
                }
            }
            else -> {}
        }
    }

    fun updateSimilarProductCount(product: MNCPriceCompareProduct) {
        // Matches on encodedTitle and price, and only the first match is updated.
        val index = indexOfFirst { item ->
            val mncProduct = item as? MNCPriceCompareProduct
            mncProduct != null &&
                mncProduct.encodedTitle == product.encodedTitle &&
                mncProduct.price == product.price
        }
        // No match, or a non-product at the index, returns without notifying.
        val mncProduct = getOrNull(index) as? MNCPriceCompareProduct ?: return
        mncProduct.apply {
            // Mutating the stored item means later full binds also show the new count.
            similarProductCount = product.similarProductCount
        }
        // update badge count
        notifyItemChanged(index, UpdateSimilarProductCountPayload(product))
    }

    class UpdateSimilarProductCountPayload(
        private val product: MNCPriceCompareProduct
    ) {
        /**
         * Only partner item holders react; other holders ignore this payload.
         */
        fun applyTo(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is MNCPartnerItemViewHolder -> {
                    holder.setSimilarProductCount(product)
                }
            }
        }
    }

    companion object {
        /**
         * Ids that mark synthetic rows and are mapped to view types in getItemViewType.
         */
        private const val PRODUCT_ID_HOT_PRODUCTS = "hot_products"
        const val PRODUCT_ID_HEADER_HOT_PRODUCTS = "header_hot_products"
        const val PRODUCT_ID_HEADER_MORE_PRODUCTS = "header_more_products"
        const val PRODUCT_ID_CHART_DD = "chart_dd"

        /**
         * The regular product type is 1 and the loading row is 0, so these values stay clear of
         * both.
         */
        const val VIEW_TYPE_HOT_PRODUCTS = 103
        const val VIEW_TYPE_CHART_DD = 104
        const val VIEW_TYPE_HEADER = 102
        const val VIEW_TYPE_YAHOO_COUPON_DD = 105

        /**
         * Builds the hot products header row, titled from a string resource.
         */
        private fun buildHotProductsHeader(builder: MNCPriceCompareProduct.Builder) {
            builder.apply {
                setId(PRODUCT_ID_HEADER_HOT_PRODUCTS)
                setTitle(string(R.string.ymnc_price_compare_hot_products_title))
            }
        }

        /**
         * The carousel row carries only its id; its content comes from searchResult.hotProducts at
         * bind time.
         */
        private fun buildHotProductsItem(builder: MNCPriceCompareProduct.Builder) {
            builder.apply {
                setId(PRODUCT_ID_HOT_PRODUCTS)
            }
        }

        private fun buildMoreProductsHeader(builder: MNCPriceCompareProduct.Builder) {
            builder.apply {
                setId(PRODUCT_ID_HEADER_MORE_PRODUCTS)
                setTitle(string(R.string.ymnc_price_compare_more_products_title))
            }
        }
    }
}
