/*
 * Shows a list or grid of similar products, optionally headed by a sort bar row, and is itself a
 * MutableList<Any> whose list operations go straight to an internal DefaultDataSet.
 * setViewAlsoViewProducts stores the incoming products, and addProductsWithHeaders then appends
 * the sort bar and the products in the order chosen by sortType. View types come from each item's
 * class and from displayMode, and spanSizeLookup makes the sort bar fill a whole grid row.
 * Selection mode, per-item selection, comparison-manager state and the sort bar margin reach bound
 * holders as partial-bind payloads instead of full rebinds.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.ImageView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCImageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.SortBar
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

import kotlin.math.max

@StabilityInferred(parameters = 0)
class MNCSimilarProductsAdapter internal constructor(
    private val property: MNCAppProperty
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter, MutableList<Any> {

    /**
     * Read on every full bind of a product row; setIsInSelectionMode keeps it in step with what
     * the payload pushes to holders already shown.
     */
    private var isInSelectionMode = false

    /**
     * Must be set before a sort bar holder is created, because onCreateViewHolder passes it
     * through requireNotNull and throws IllegalArgumentException when it is null.
     */
    private var filterConfirmListener: IMNCOnFilterConfirmListener? = null

    /**
     * Chooses which list addProductsWithHeaders appends and gates updateUnsortedProducts. Changing
     * it does not reorder rows already in the data set; addProductsWithHeaders has to run again.
     */
    var sortType = MNCSimilarProductsSortType.ViewAlsoView

    /**
     * Decides both the product view type and numColumns, so it should be set before rows are laid
     * out.
     */
    var displayMode: MNCDisplayMode = MNCDisplayMode.List
    /**
     * Read only by addProductsWithHeaders, so it affects only rows added after it changes.
     */
    var enableSortBar: Boolean = true

    /**
     * Kept so that a full rebind of the sort bar uses the latest offset passed to
     * updateSortBarMargin.
     */
    private var slideOffset: Float = 0F

    private val configurableAdapter = DefaultConfigurableAdapter()
    private val dataSet = DefaultDataSet<Any>()

    /**
     * Products take one span and any other row takes numColumns. In Grid mode a sort bar takes 3
     * spans and fills its row; in List mode every row takes 1.
     */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (getItemViewType(position)) {
                VIEW_TYPE_PRODUCT_GRID, VIEW_TYPE_PRODUCT_LIST -> 1
                else -> numColumns
            }
        }
    }

    /**
     * Source for the Relevant and price orders and for ccode and hasProductWithTargetType; only
     * updateUnsortedProducts refills it.
     */
    private val unsortedProducts = mutableListOf<MNCProduct>()
    /**
     * Shown as is for ViewAlsoView; its emptiness is also passed to the sort bar when bound.
     */
    private val viewAlsoViewProducts = mutableListOf<MNCProduct>()

    /**
     * Created once on first use and shared by every product holder this adapter creates.
     */
    private val pricePresentSpecFactory: ProductPricePresentSpecFactory by lazy {
        ProductPricePresentSpecFactory(property)
    }

    private val topPromoImagePresentSpecFactory: ProductTopPromoImagePresentSpecFactory by lazy {
        ProductTopPromoImagePresentSpecFactory(
            property,
            ImageView.ScaleType.FIT_CENTER,
            MNCImageType.Small
        )
    }

    /**
     * ccode of the first unsorted product, or an empty string when there is none.
     */
    val ccode: String
        get() = unsortedProducts.firstOrNull()?.ccode ?: ""

    override val configuration: AdapterConfiguration get() = configurableAdapter.configuration

    /**
     * Rows map one to one onto items in the data set, so adapter positions are list indices.
     */
    override fun getItemCount(): Int = size

    /**
     * Only MNCProduct and SortBar items are supported; adding any other object to the list makes
     * layout throw here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (get(position)) {
            is MNCProduct -> when (displayMode) {
                MNCDisplayMode.Grid -> VIEW_TYPE_PRODUCT_GRID
                MNCDisplayMode.List -> VIEW_TYPE_PRODUCT_LIST
            }
            is SortBar -> VIEW_TYPE_SORT_BAR
            else -> throw IllegalStateException("Unsupported view type at $position")
        }
    }

    val numColumns: Int
        get() = when (displayMode) {
            MNCDisplayMode.Grid -> GRID_COLUMNS
            else -> 1
        }

    /**
     * This is the count after subtracting headerCount, the rows before the first product. With a
     * sort bar and 5 products it gives 6 - 1 = 5.
     */
    val productCount: Int
        get() = itemCount - headerCount

    /**
     * With a sort bar at 0, adapter position 3 gives product position 2; positions inside the
     * header clamp to 0.
     */
    fun getProductPosition(adapterPosition: Int): Int =
        max(0, adapterPosition - headerCount)

    override val size: Int
        get() = dataSet.size

    /**
     * Checks unsortedProducts, not the rows currently displayed.
     */
    fun hasProductWithTargetType(value: String) = unsortedProducts.any { product ->
        product.targetType == value
    }

    override fun add(index: Int, element: Any) {
        dataSet.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<Any>): Boolean {
        return dataSet.addAll(index, elements)
    }

    override fun contains(element: Any): Boolean {
        return dataSet.contains(element)
    }

    override fun containsAll(elements: Collection<Any>): Boolean {
        return dataSet.containsAll(elements)
    }

    override fun get(index: Int): Any {
        return dataSet.get(index)
    }

    override fun indexOf(element: Any): Int {
        return dataSet.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return dataSet.isEmpty()
    }

    override fun iterator(): MutableIterator<Any> {
        return dataSet.iterator()
    }

    override fun lastIndexOf(element: Any): Int {
        return dataSet.lastIndexOf(element)
    }

    override fun listIterator(): MutableListIterator<Any> {
        return dataSet.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<Any> {
        return dataSet.listIterator(index)
    }

    override fun remove(element: Any): Boolean {
        return dataSet.remove(element)
    }

    override fun removeAt(index: Int): Any {
        return dataSet.removeAt(index)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any> {
        return dataSet.subList(fromIndex, toIndex)
    }

    /**
     * Both product holders receive the shared lazy factories. configuration.applyTo runs after the
     * when, so it reaches every holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_PRODUCT_GRID -> {
                MNCSimilarProductGridViewHolder(parent).apply {
                    pricePresentSpecFactory = this@MNCSimilarProductsAdapter.pricePresentSpecFactory
                    topPromoImagePresentSpecFactory = this@MNCSimilarProductsAdapter.topPromoImagePresentSpecFactory
                }
            }
            VIEW_TYPE_PRODUCT_LIST -> {
                MNCSimilarProductListViewHolder(parent).apply {
                    pricePresentSpecFactory = this@MNCSimilarProductsAdapter.pricePresentSpecFactory
                    topPromoImagePresentSpecFactory = this@MNCSimilarProductsAdapter.topPromoImagePresentSpecFactory
                }
            }
            VIEW_TYPE_SORT_BAR -> {
                MNCSimilarProductSortBarViewHolder(parent)
                    .apply {
                        setOnFilterConfirmListener(requireNotNull(filterConfirmListener))
                    }
            }
            else -> throw IllegalStateException("Unsupported viewType: $viewType")
        }
        configuration.applyTo(holder)
        return holder
    }

    /**
     * setData stores position and item on the holder; UpdateAllSelectedProductsPayload later reads
     * that data back through getConfiguration.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = get(position)
        holder.setData(position, item)

        when (holder) {
            is MNCSimilarProductListViewHolder -> {
                // The cast holds because getItemViewType gives product view types only to
                // MNCProduct items.
                holder.bindTo(item as MNCProduct)
                holder.setIsInSelectionMode(isInSelectionMode)
                // Selection comes from MNCProductsComparisonManager, not from adapter state, so a
                // rebind shows the manager's current selection.
                holder.setIsSelected(MNCProductsComparisonManager.isProductContains(item))
            }
            is MNCSimilarProductGridViewHolder -> {
                holder.bindTo(item as MNCProduct)
                holder.setIsInSelectionMode(isInSelectionMode)
                holder.setIsSelected(MNCProductsComparisonManager.isProductContains(item))
            }
            is MNCSimilarProductSortBarViewHolder -> {
                // The sort bar gets the current sortType, the last slideOffset, and whether any
                // view-also-view products exist.
                holder.bindTo(
                    sortType,
                    slideOffset,
                    viewAlsoViewProducts.isNotEmpty(),
                )
            }
        }
    }

    /**
     * An empty payload list means a full bind. Otherwise each payload is applied in order, and
     * payloads of any other type are ignored.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach { payload ->
                when (payload) {
                    is UpdateSortBarMarginPayload -> payload.applyTo(holder)
                    is UpdateInSelectionModePayload -> payload.applyTo(holder)
                    is UpdateProductSelectedPayload -> payload.applyTo(holder)
                    is UpdateAllSelectedProductsPayload -> payload.applyTo(holder)
                }
            }
        }
    }

    /**
     * Only product holders react, so sending it over the whole range through setIsInSelectionMode
     * leaves the sort bar unchanged.
     */
    class UpdateInSelectionModePayload(
        private val isInSelectionMode: Boolean,
    ) {
        fun applyTo(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is MNCSimilarProductGridViewHolder -> {
                    holder.setIsInSelectionMode(isInSelectionMode)
                }
                is MNCSimilarProductListViewHolder -> {
                    holder.setIsInSelectionMode(isInSelectionMode)
                }
            }
        }
    }

    /**
     * Asks MNCProductsComparisonManager again for each holder, and returns at once when the
     * holder's stored data is not an MNCProduct, as for the sort bar.
     */
    class UpdateAllSelectedProductsPayload {
        fun applyTo(holder: RecyclerView.ViewHolder) {
            val product = holder.getConfiguration().data as? MNCProduct ?: return
            when (holder) {
                is MNCSimilarProductGridViewHolder -> {
                    holder.setIsSelected(MNCProductsComparisonManager.isProductContains(product))
                }
                is MNCSimilarProductListViewHolder -> {
                    holder.setIsSelected(MNCProductsComparisonManager.isProductContains(product))
                }
            }
        }
    }

    /**
     * Sets one holder's selected state directly without asking the comparison manager.
     */
    class UpdateProductSelectedPayload(
        private val isSelected: Boolean,
    ) {
        fun applyTo(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is MNCSimilarProductGridViewHolder -> holder.setIsSelected(isSelected)
                is MNCSimilarProductListViewHolder -> holder.setIsSelected(isSelected)
            }
        }
    }

    /**
     * Only the sort bar holder reacts; product holders ignore it.
     */
    class UpdateSortBarMarginPayload(
        private val slideOffset: Float,
    ) {
        fun applyTo(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is MNCSimilarProductSortBarViewHolder -> holder.updateMargin(slideOffset)
            }
        }
    }

    override fun add(element: Any): Boolean {
        return dataSet.add(element)
    }

    override fun addAll(elements: Collection<Any>): Boolean {
        return dataSet.addAll(elements)
    }

    override fun clear() {
        dataSet.clear()
    }

    override fun removeAll(elements: Collection<Any>): Boolean {
        return dataSet.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any>): Boolean {
        return dataSet.retainAll(elements)
    }

    override fun set(index: Int, element: Any): Any {
        return dataSet.set(index, element)
    }

    // Items before the first product; all items when there is no product
    private val headerCount: Int
        get() = indexOfFirst { it is MNCProduct }.let { index ->
            if (index == -1) size else index
        }

    /* replaces the unsorted products when the given sort type is the current one */

    private fun updateUnsortedProducts(
        sortType: MNCSimilarProductsSortType,
        products: List<MNCProduct>,
    ) {
        // For example, when sortType is PriceAsc, setViewAlsoViewProducts changes only
        // viewAlsoViewProducts and leaves unsortedProducts as it was.
        if (this.sortType == sortType) {
            this.unsortedProducts.clear()
            this.unsortedProducts.addAll(products)
        }
    }

    /* add the sort bar header, then the products in the current sort order */

    internal fun addProductsWithHeaders() {
        // Appends after any items already present and sends no notification; the caller handles
        // both.
        if (enableSortBar) {
            add(SortBar)
        }
        val sortedProducts = when (sortType) {
            // Appends the stored list's current elements directly, while the price orders build
            // new sorted lists.
            MNCSimilarProductsSortType.Relevant -> this.unsortedProducts
            MNCSimilarProductsSortType.ViewAlsoView -> this.viewAlsoViewProducts
            MNCSimilarProductsSortType.PriceAsc -> this.unsortedProducts.run {
                // Prices are parsed once per product up front, so the comparator only looks them
                // up.
                val priceFactory = ProductPricePresentSpecFactory(property)
                // Keyed by product id, so products sharing an id share the last parsed price.
                val producPrices = associate { product ->
                    val productId = product.id
                    val spec = priceFactory.create(product)
                    productId to StringUtils.parsePrice(spec.price1)
                }

                // A missing price counts as 0f. Prices 20, none and 5 sort as none, 5, 20;
                // sortedWith is stable, so equal prices keep their earlier order.
                sortedWith { p1, p2 ->
                    compareValues(producPrices[p1.id] ?: 0f, producPrices[p2.id] ?: 0f)
                }
            }
            MNCSimilarProductsSortType.PriceDesc -> this.unsortedProducts.run {
                val priceFactory = ProductPricePresentSpecFactory(property)
                val producPrices = associate { product ->
                    val productId = product.id
                    val spec = priceFactory.create(product)
                    productId to StringUtils.parsePrice(spec.price1)
                }

                // p2 and p1 are swapped for descending order, so the same three prices give 20, 5,
                // none.
                sortedWith { p1, p2 ->
                    compareValues(producPrices[p2.id] ?: 0f, producPrices[p1.id] ?: 0f)
                }
            }
        }
        // Goes through this class's addAll into the data set with no notify call.
        addAll(sortedProducts)
    }

    /**
     * Always replaces viewAlsoViewProducts, but copies into unsortedProducts only while sortType
     * is ViewAlsoView.
     */
    internal fun setViewAlsoViewProducts(products: List<MNCProduct>) {
        viewAlsoViewProducts.clear()
        viewAlsoViewProducts.addAll(products)
        updateUnsortedProducts(MNCSimilarProductsSortType.ViewAlsoView, products)
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        filterConfirmListener = listener
    }

    /**
     * Stores the flag first, so rows bound later match rows that receive the payload now.
     */
    fun setIsInSelectionMode(isInSelectionMode: Boolean) {
        this.isInSelectionMode = isInSelectionMode
        notifyItemRangeChanged(
            0,
            itemCount,
            UpdateInSelectionModePayload(isInSelectionMode)
        )
    }

    /**
     * position is an adapter position, so a sort bar row shifts each product's position by one.
     */
    fun setIsSelected(position: Int, isSelected: Boolean) {
        notifyItemChanged(position, UpdateProductSelectedPayload(isSelected))
    }

    /**
     * Re-reads every row's selection from MNCProductsComparisonManager without a full rebind.
     */
    fun updateSelectedProducts() {
        notifyItemRangeChanged(0, itemCount, UpdateAllSelectedProductsPayload())
    }

    /**
     * The offset is stored even when no sort bar exists, so a sort bar bound later starts with it.
     */
    fun updateSortBarMargin(slideOffset: Float) {
        this.slideOffset = slideOffset

        val index = indexOfFirst { item ->
            item is SortBar
        }
        // With no SortBar row there is nothing to notify.
        if (index == -1) return

        notifyItemChanged(index, UpdateSortBarMarginPayload(slideOffset))
    }

    /**
     * GRID_COLUMNS feeds numColumns and therefore the sort bar's span in Grid mode.
     */
    companion object {
        private const val GRID_COLUMNS = 3
        const val VIEW_TYPE_PRODUCT_GRID = 1
        const val VIEW_TYPE_PRODUCT_LIST = 2
        const val VIEW_TYPE_SORT_BAR = 3
    }
}
