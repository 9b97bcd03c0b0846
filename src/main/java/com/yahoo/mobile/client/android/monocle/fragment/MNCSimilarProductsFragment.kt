/*
 * Shows a bottom sheet of similar products. Builder packs every setting into a parcelable
 * condition data stored in the arguments. onViewCreated wires the product header, comparison
 * banner and grid list, then starts a load unless the view model already holds a result. The
 * result observer fills the adapter and shows a retry view, a no-content view, or logs each
 * displayed product. The compare button toggles selection mode, where rows and the header checkbox
 * add or remove products in the shared comparison manager; sort choices come back through
 * onFiltersConfirmed and reorder the list without loading again.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.DefaultSimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCSimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCProductCompareTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSimilarPanelTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetName
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.SimilarProductsCompositeTracker
import com.yahoo.mobile.client.android.monocle.tracking.SimilarProductsDefaultTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsUiSpec
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingCompareBanner
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult
import com.yahoo.mobile.client.android.monocle.viewmodel.SimilarProductsViewModel
import java.io.File
import kotlin.math.max

/**
 * Bottom sheet listing the products similar to one product (from the search results) or to a
 * region of an image (from image search). All input travels in the condition data of the
 * arguments; listeners, trackers and the data source are held in memory only.
 */
class MNCSimilarProductsFragment : BottomSheetDialogFragment(), IMNCOnFilterConfirmListener {

    /**
     * Collects the settings into one condition data object; build stores that object as the new
     * fragment's only argument.
     */
    class Builder {
        /**
         * Starts with a fresh UI spec so that the setters below can change its fields; the uiSpec
         * getter throws only if conditionData.uiSpec is null.
         */
        private val conditionData = MNCSimilarProductsConditionData(uiSpec = MNCSimilarProductsUiSpec())
        private val uiSpec: MNCSimilarProductsUiSpec get() = requireNotNull(conditionData.uiSpec)

        fun setProduct(product: MNCProduct) = apply { conditionData.product = product }
        fun setDisplayMode(displayMode: MNCDisplayMode) = apply { uiSpec.displayMode = displayMode }
        fun setDefaultExpanded(defaultExpanded: Boolean) = apply { uiSpec.defaultExpanded = defaultExpanded }
        fun setEnableSheetBackgroundTopRounded(enabled: Boolean) = apply { uiSpec.enableSheetBackgroundTopRounded = enabled }
        fun setEnableProductComparison(enabled: Boolean) = apply { uiSpec.enableProductComparison = enabled }
        fun setEnableSortBar(enabled: Boolean) = apply { uiSpec.enableSortBar = enabled }
        fun setEnableProductInfo(enabled: Boolean) = apply { uiSpec.enableProductInfo = enabled }
        fun setForceThemeId(forceThemeId: Int?) = apply { uiSpec.forceThemeId = forceThemeId }
        fun setCustomTrackingParams(params: MNCTrackingParams?) = apply { conditionData.customTrackingParams = params }

        /**
         * Stores the image file, region string, model version and detected category as one group
         * in the condition data; nothing here checks their values.
         */
        fun setImageSearchParameters(imageFile: File, roi: String, modelVersion: Int, detectedCategory: Int) = apply {
            conditionData.imageFile = imageFile
            conditionData.roi = roi
            conditionData.modelVersion = modelVersion
            conditionData.detectedCategory = detectedCategory
        }

        fun build(): MNCSimilarProductsFragment {
            return MNCSimilarProductsFragment().apply {
                // conditionData reads this back under the same key the first time it is used.
                arguments = Bundle().apply { putParcelable(EXTRA_CONDITION_DATA, conditionData) }
            }
        }
    }

    /**
     * Lets the host open pages for products picked in this panel; only showProductItemPage has to
     * be implemented.
     */
    interface IMNCSearchPerformListener {
        fun showProductItemPage(product: MNCProduct)

        /**
         * Only the image search host opens an image search page; others keep this no-op.
         */
        fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData) {}
    }

    private val binding by viewBinding(MNCSimilarProductsFragmentBinding)
    /**
     * The view model is scoped to the fragment, so its result outlives recreation of the view.
     */
    private val viewModel: SimilarProductsViewModel by viewModels()
    private val property: MNCAppProperty by lazy { MonocleEnvironment.appProperty }
    private val emptyViewPresenter by lazy { EmptyViewPresenter() }

    /**
     * Read from the arguments once, on first use. A fragment created without Builder has no
     * condition data and fails here with an IllegalStateException.
     */
    internal val conditionData: MNCSimilarProductsConditionData by lazy {
        arguments?.getParcelable<MNCSimilarProductsConditionData>(EXTRA_CONDITION_DATA) ?: error("conditionData is null")
    }
    /**
     * When the arguments carry no spec, each read returns a new default spec, so changes made to
     * that fallback are not kept.
     */
    private val uiSpec: MNCSimilarProductsUiSpec get() = conditionData.uiSpec ?: MNCSimilarProductsUiSpec()

    /**
     * Custom params from the caller take precedence; otherwise the panel's own space id and event
     * prefix are used. Only the default tracker reads this value.
     */
    private val trackingParams: MNCTrackingParams by lazy {
        conditionData.customTrackingParams ?: MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.Similar)
            setEventPrefix(TrackEventPrefix.Similar)
        }
    }

    // setTracker replaces the default tracker; addTracker adds to it. Both are called before show.
    private var mainTracker: IMNCSimilarPanelTracker? = null
    private val extraTrackers = SimilarProductsCompositeTracker()
    /**
     * Built the first time any event is logged, and mainTracker is read only at that moment. A
     * later setTracker has no effect, and the default tracker is created only when none was set.
     */
    internal val tracker: SimilarProductsCompositeTracker by lazy {
        SimilarProductsCompositeTracker().apply {
            add(mainTracker ?: SimilarProductsDefaultTracker(trackingParams))
            add(extraTrackers)
        }
    }
    /**
     * Passed to each comparison sheet started from here; when it is null, setTracker is not called
     * on that sheet.
     */
    private var productCompareTracker: IMNCProductCompareTracker? = null

    /**
     * Null until it is set or until the first load creates a default source on the view model's
     * scope and keeps it.
     */
    private var dataSource: MNCSimilarProductsDataSource? = null
    internal var searchPerformListener: IMNCSearchPerformListener? = null
        private set

    internal val adapter: MNCSimilarProductsAdapter by lazy { MNCSimilarProductsAdapter(property) }

    /**
     * Changed only through setIsInSelectionMode, which keeps the adapter, banner and header
     * checkbox in step with it.
     */
    internal var isInSelectionMode = false
        private set

    // 0 until the first result arrives; the dismissed event tells the two apart.
    private var loadedAt = 0L
    /**
     * Ensures the swipe-to-full event fires at most once per fragment instance.
     */
    private var hasLoggedSwipeToFull = false

    private val pricePresentSpecFactory by lazy { ProductPricePresentSpecFactory(property) }
    private val topPromoImagePresentSpecFactory by lazy {
        ProductTopPromoImagePresentSpecFactory(property, ImageView.ScaleType.FIT_CENTER)
    }

    // region Public API
    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    fun setTracker(tracker: IMNCSimilarPanelTracker) {
        mainTracker = tracker
    }

    fun addTracker(tracker: IMNCSimilarPanelTracker) {
        extraTrackers.add(tracker)
    }

    fun setProductCompareTracker(tracker: IMNCProductCompareTracker) {
        productCompareTracker = tracker
    }

    fun setDataSource(dataSource: MNCSimilarProductsDataSource) {
        this.dataSource = dataSource
    }
    // endregion

    // region Lifecycle
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Every view this fragment inflates uses a context styled by withMonocleStyle, which
        // receives the spec's forced theme id; that id may be null.
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withMonocleStyle(uiSpec.forceThemeId))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.apply {
            // Opening expanded with skipCollapsed set means a drag down hides the sheet instead of
            // settling at the peek height.
            if (uiSpec.defaultExpanded) {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
            // The callback logs the first swipe to full height and moves the sort bar as the sheet
            // slides.
            addBottomSheetCallback(bottomSheetCallback)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ymnc_fragment_similar_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (uiSpec.enableSheetBackgroundTopRounded) {
            // Converts dp to pixels: 12 dp on a screen with density 2.0 gives a 24 px radius. The
            // bottom corners stay square.
            val radius = TOP_CORNER_RADIUS_DP * resources.displayMetrics.density
            view.background = MaterialShapeDrawable(
                ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                    .setTopRightCorner(CornerFamily.ROUNDED, radius)
                    .build()
            ).apply {
                // The fill uses colorBackground resolved from the view's themed context.
                fillColor = android.content.res.ColorStateList.valueOf(
                    MaterialColors.getColor(view, android.R.attr.colorBackground)
                )
            }
        }
        binding.ymncTitle.text = string(R.string.ymnc_find_item_similar)
        binding.ymncCloseButton.setOnClickListener { dismiss() }
        binding.ymncEmptyView.visibility = View.GONE
        // Hidden until a load starts. It is made clickable so that, while shown, it takes taps
        // itself instead of letting them through.
        binding.ymncLoadingView.apply {
            visibility = View.GONE
            isClickable = true
        }
        setupProductInfo()
        setupCompareBanner()
        setupRecyclerView()

        // The observer is tied to the view's lifecycle, so a recreated view receives the stored
        // result again as soon as it starts observing.
        viewModel.searchResult.observe(viewLifecycleOwner, ::onSimilarProductsLoaded)
        // A recreated view keeps the view model's result, so only a first view loads.
        if (viewModel.searchResult.value == null) {
            loadSimilarProducts()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to the sheet counts as another screen view.
        tracker.logScreen(conditionData)
    }

    override fun onDismiss(dialog: DialogInterface) {
        tracker.logDismissed(conditionData, loadedAt, adapter.productCount)
        // Products picked here stay in the comparison set for the page below.
        if (!MNCProductsComparisonManager.isEmpty) {
            tracker.logKeepComparedProducts(MNCTrackTargetName.SimilarPanel.i13nValue)
        }
        super.onDismiss(dialog)
    }
    // endregion

    // region Setup
    private fun setupProductInfo() {
        val product = conditionData.product
        val info = binding.ymncProductInfoContainer
        // Shown only when the spec enables it and a product is present; with no product, the
        // header stays hidden whatever the spec says.
        info.root.isVisible = uiSpec.enableProductInfo && product != null
        // The early return also protects the listeners below, which need a non-null product.
        if (!info.root.isVisible || product == null) return

        info.ymncProductInfoImage.loadImage(product.defaultImageUrl)
        info.ymncProductInfoTitle.text = product.title
        // The price and the top promo image each go through a spec factory and then a presenter
        // bound to their view.
        pricePresentSpecFactory.create(product).let(::ProductPricePresenter).bindTo(info.ymncProductInfoPrice)
        topPromoImagePresentSpecFactory.create(product).let(::ProductTopPromoImagePresenter)
            .bindTo(info.ymncProductInfoTopPromoImage)

        info.ymncProductCompareButton.isVisible = uiSpec.enableProductComparison
        info.ymncProductCompareButton.setOnClickListener {
            tracker.logCompareButtonClicked(conditionData)
            // The click is logged before the mode flips, so the event carries no on/off state.
            setIsInSelectionMode(!isInSelectionMode)
        }
        info.ymncPrimaryProductCheckbox.setOnClickListener {
            // The checkbox follows the outcome of the toggle, so when the comparison set is full
            // it stays unselected.
            toggleProductSelectedState(product) { info.ymncPrimaryProductCheckbox.isSelected = it }
        }
        // Sets the checkbox from the current mode and the comparison set. That set lives outside
        // this fragment and may already contain the product.
        updatePrimaryProductCheckbox()
    }

    private fun updatePrimaryProductCheckbox() {
        val checkbox = binding.ymncProductInfoContainer.ymncPrimaryProductCheckbox
        val product = conditionData.product
        checkbox.isVisible = isInSelectionMode
        // Selected only when the comparison manager already holds this product; with no product it
        // is never selected.
        checkbox.isSelected = product != null && MNCProductsComparisonManager.isProductContains(product)
    }

    private fun setupCompareBanner() {
        binding.ymncCompareBanner.apply {
            // Follows the fragment's field, so a recreated view shows the banner again if
            // selection mode was left on.
            isVisible = isInSelectionMode
            setOnProductChangedListener(onCompareProductChanged)
            setOnStartComparisonListener { startProductComparison() }
        }
    }

    private fun setupRecyclerView() {
        adapter.displayMode = uiSpec.displayMode
        adapter.enableSortBar = uiSpec.enableSortBar
        adapter.setOnFilterConfirmListener(this)
        // The list row and the grid cell share one click listener built around this fragment.
        adapter.eventHub {
            val listener = MNCSimilarProductsItemClickListener(this@MNCSimilarProductsFragment)
            setOnClickListener(MNCSimilarProductListViewHolder::class.java, listener)
            setOnClickListener(MNCSimilarProductGridViewHolder::class.java, listener)
        }
        binding.ymncSimilarProductList.apply {
            // Both the column count and the span sizes come from the adapter.
            layoutManager = GridLayoutManager(context, this@MNCSimilarProductsFragment.adapter.numColumns).apply {
                spanSizeLookup = this@MNCSimilarProductsFragment.adapter.spanSizeLookup
            }
            // With no item animator, the full rebinds after each load or sort appear without
            // change animations.
            itemAnimator = null
            adapter = this@MNCSimilarProductsFragment.adapter
        }
    }
    // endregion

    // region Loading
    private fun loadSimilarProducts() {
        binding.ymncLoadingView.visibility = View.VISIBLE
        binding.ymncEmptyView.visibility = View.GONE
        // The first load creates a default source and keeps it, so a retry reuses it; a source set
        // through setDataSource is used as it is.
        val source = dataSource ?: DefaultSimilarProductsDataSource(property, viewModel.viewModelScope).also {
            dataSource = it
        }
        // The outcome arrives through searchResult, which onViewCreated observes.
        viewModel.loadSimilarProducts(source, conditionData)
    }

    private fun onSimilarProductsLoaded(result: MNCSimilarProductsResult) {
        binding.ymncLoadingView.visibility = View.GONE
        // Stamped on every result, errors included, so the dismissed event sees the time of the
        // latest one.
        loadedAt = System.currentTimeMillis()
        // The result is handed to the adapter first; clear and addProductsWithHeaders then rebuild
        // the rows, and headers are added only when there are products.
        adapter.setViewAlsoViewProducts(result.products)
        adapter.clear()
        if (result.products.isNotEmpty()) {
            adapter.addProductsWithHeaders()
        }
        adapter.notifyDataSetChanged()

        // An error takes precedence even when products came back: the rows are built, but the
        // no-network view is shown. Otherwise an empty list shows the no-content view, and only a
        // non-empty list logs display events.
        when {
            // The retry action runs the same load with the same source and condition data.
            result.error != null -> showEmptyView(
                MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_network),
                    actionText = string(R.string.ymnc_search_refresh),
                    onActionClicked = { loadSimilarProducts() }
                )
            )
            result.products.isEmpty() -> showEmptyView(MNCEmptyViewPresentSpec(string(R.string.ymnc_search_no_content)))
            else -> {
                binding.ymncEmptyView.visibility = View.GONE
                // One event is logged per product, each with the total product count; a missing
                // target type is sent as an empty string.
                result.products.forEach { product ->
                    tracker.logItemDisplayed(conditionData, product, product.targetType ?: "", adapter.ccode, adapter.productCount)
                }
            }
        }
    }

    private fun showEmptyView(spec: MNCEmptyViewPresentSpec) {
        // The presenter fills the view from the spec; making it visible is done here.
        emptyViewPresenter.showEmptyView(binding.ymncEmptyView, spec)
        binding.ymncEmptyView.visibility = View.VISIBLE
    }
    // endregion

    // region Sort
    override fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet) {
        // The checks run in this order and the first match wins. A set holding both price sorts
        // gives PriceAsc, and a set holding none of the three gives Relevant.
        val sortType = when {
            filterSet.hasSort(R.id.ymnc_filter_sort_price_asc) -> MNCSimilarProductsSortType.PriceAsc
            filterSet.hasSort(R.id.ymnc_filter_sort_price_desc) -> MNCSimilarProductsSortType.PriceDesc
            filterSet.hasSort(R.id.ymnc_filter_sort_image_view_also_view) -> MNCSimilarProductsSortType.ViewAlsoView
            else -> MNCSimilarProductsSortType.Relevant
        }
        // Choosing the current sort again causes no rebuild and no tracking event.
        if (sortType == adapter.sortType) return
        adapter.sortType = sortType
        // No new load starts; the adapter rebuilds its rows under the new sort.
        adapter.clear()
        adapter.addProductsWithHeaders()
        adapter.notifyDataSetChanged()
        tracker.logSortButtonClicked(conditionData, sortType)
    }
    // endregion

    // region Comparison
    private fun setIsInSelectionMode(isInSelectionMode: Boolean) {
        // The mode is stored first, and then the adapter, banner and header checkbox are updated
        // to match it.
        this.isInSelectionMode = isInSelectionMode
        adapter.setIsInSelectionMode(isInSelectionMode)
        binding.ymncCompareBanner.isVisible = isInSelectionMode
        if (isInSelectionMode) {
            // The product this panel was opened for is the first one to compare.
            conditionData.product?.let { binding.ymncCompareBanner.addProduct(it) }
            binding.ymncCompareBanner.updateViewFromData()
        }
        updatePrimaryProductCheckbox()
    }

    /**
     * Adds the product to the comparison set, or removes it when it is there already; onChanged
     * gets the new state. Nothing changes when the set is full.
     */
    internal fun toggleProductSelectedState(product: MNCProduct, onChanged: (Boolean) -> Unit) {
        // Membership is read from the shared comparison manager, not from the banner.
        if (MNCProductsComparisonManager.isProductContains(product)) {
            binding.ymncCompareBanner.removeProduct(product)
            onChanged(false)
        } else if (!MNCProductsComparisonManager.isReachLimitedSize && binding.ymncCompareBanner.addProduct(product)) {
            onChanged(true)
        }
    }

    private val onCompareProductChanged = MNCFloatingCompareBanner.OnProductChangedListener { product, _ ->
        // A chip removed from the banner must also clear its row's checkbox.
        adapter.updateSelectedProducts()
        // The header checkbox is refreshed only when the changed product is the one this panel was
        // opened for.
        if (product == conditionData.product) updatePrimaryProductCheckbox()
    }

    private fun startProductComparison() {
        tracker.logStartProductComparison(conditionData)
        // The comparison sheet opens as a child fragment, so it is removed together with this
        // panel.
        MNCProductCompareFragment.newInstance()
            .setSearchPerformListener(MNCSimilarProductsComparisonSearchListener(this))
            .setOnDismissListener {
                // The comparison sheet may close after this panel has been removed; isAdded stops
                // the resync from touching a view that no longer exists. Otherwise, the banner,
                // rows and header checkbox are redrawn from the comparison set, which that sheet
                // may have changed.
                if (isAdded) {
                    binding.ymncCompareBanner.updateViewFromData()
                    adapter.updateSelectedProducts()
                    updatePrimaryProductCheckbox()
                }
            }
            .apply { productCompareTracker?.let(::setTracker) }
            .show(childFragmentManager, null)
    }
    // endregion

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Logged once, and only when the user dragged the sheet to full height; sheets that
            // open expanded never log it.
            if (newState == BottomSheetBehavior.STATE_EXPANDED && !hasLoggedSwipeToFull && !uiSpec.defaultExpanded) {
                hasLoggedSwipeToFull = true
                tracker.logSwipeToFull(conditionData)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Below the collapsed height the offset is negative; the sort bar stays at its start.
            adapter.updateSortBarMargin(max(0f, slideOffset))
        }
    }

    companion object {
        /**
         * Bundle key shared by Builder.build and conditionData.
         */
        private const val EXTRA_CONDITION_DATA = "similar_products_condition_data"
        /**
         * In dp; onViewCreated converts it to pixels using the screen density.
         */
        private const val TOP_CORNER_RADIUS_DP = 12
    }
}
