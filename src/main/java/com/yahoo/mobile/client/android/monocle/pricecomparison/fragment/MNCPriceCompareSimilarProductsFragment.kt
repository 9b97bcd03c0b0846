/*
 * Shows a paged list of products similar to a price-compare search condition, loading the first
 * page when the view is first created or refreshed and appending more pages as the user scrolls.
 * Before each request to SimilarProductsDataSource, the condition data taken from the arguments is
 * mutated with page, pageSize and spaceId. The first-page listener resets the adapter and moves
 * page to 2. The load-more listener keeps advancing page while full pages of 20 arrive. Only one
 * currentRequest is tracked; it is cancelled on refresh and when the view is destroyed, while the
 * adapter, paging state and isLoading outlive the view and are reused when it is recreated.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.EmptyView
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentPriceCompareProductsBinding
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.SimilarProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.SimilarProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.listener.IMNCPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource.SimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.IMNCPartnerSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PriceCompareViewModel
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec

class MNCPriceCompareSimilarProductsFragment : Fragment() {

    companion object {
        fun newInstance(conditionData: MNCPartnerSearchConditionData) : MNCPriceCompareSimilarProductsFragment {
            return MNCPriceCompareSimilarProductsFragment().apply {
                arguments = Bundle().apply {
                    // The clone is stored in the arguments, so the object this fragment reads back
                    // and mutates before each request is not the caller's instance.
                    putParcelable("condition_data", conditionData.clone())
                }
            }
        }
    }

    private lateinit var dataSource: SimilarProductsDataSource
    private val binding by viewBinding(YmncFragmentPriceCompareProductsBinding::bind)
    private val viewModel: PriceCompareViewModel by viewModels()

    private var emptyView: ComposeView by autoCleared()
    private var loadingView: View by autoCleared()
    /**
     * Clearing detaches the adapter from the old RecyclerView, so the adapter itself can be kept
     * and given to the next view.
     */
    private var recyclerView: RecyclerView by autoCleared { it.adapter = null }
    private var delegate: IMNCPriceCompareDelegate? = null

    private lateinit var conditionData: MNCPartnerSearchConditionData
    /**
     * This becomes true at the first onStop, so onResume logs a screen view only on returns after
     * that. The first display is logged by onFirstPageLoaded instead.
     */
    private var isFromBackStack = false
    private var screenViewLogged = false
    private val trackingParams: MNCTrackingParams =
        MNCTrackingParams.buildTrackingParams {
            setEventPrefix(TrackEventPrefix.PriceCompareSimilar)
            setSpaceId(MNCSpaceId.PriceCompareSimilar)
        }
    private val tracker: PriceCompareTracker = PriceCompareTracker(trackingParams)

    /** the page index to request */
    private var page = 1
    /**
     * Holds the last first-page failure, written by onFirstPageLoaded.onFailure.
     */
    private var errorStatusCode = 0
    private var errorMsg: String? = null
    /** whether there are more data than fetched */
    private var canLoadMore = true
    /**
     * Blocks onLoadMoreTriggered from starting overlapping loads. setupRecyclerViewAndAdapter also
     * reads it to detect a first load cut off by view destruction. It is set through value, so it
     * is written on the main thread.
     */
    private val isLoading = MutableLiveData<Boolean>()
    private lateinit var adapter: SimilarProductAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var currentRequest: MNCCancellableRequest? = null

    private val onFirstPageLoaded: IMNCPartnerSrpDataLoadedListener = object :
        IMNCPartnerSrpDataLoadedListener {
        override fun onSuccess(result: MNCPriceCompareResult?) {
            // Results that arrive after the view is gone are dropped. A result that arrives while
            // the fragment is stopped is still shown, so the loading views do not stay up.
            if (view == null) {
                return
            }

            binding.ymncPriceCompareChartSwiperefresh.isRefreshing = false
            isLoading.value = false
            loadingView.visibility = View.GONE
            if (result != null) {
                // start from page 2 for loadMore
                adapter.clearData()
                // page goes from 1 to 2 here, even when the first page is empty. An empty adapter
                // still blocks load-more, because onLoadMoreTriggered checks adapter.size.
                page++
                if (result.products.isNotEmpty()) {
                    emptyView.visibility = View.GONE
                    adapter.setData(result, trackingParams)
                    // When the result arrives before STARTED, the screen view is not logged here
                    // and is left to onResume.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) logScreenView()
                    logItemsDisplayed(result)
                } else {
                    emptyView.visibility = View.VISIBLE
                }
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) {
            // Below STARTED the failure is dropped, so isLoading stays true and the loading view
            // keeps its state. With an empty adapter, the next view creation restarts the first
            // load.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
            // the request was cancelled
            if (statusCode == -99) {
                return
            }

            errorStatusCode = statusCode
            this@MNCPriceCompareSimilarProductsFragment.errorMsg = errorMsg

            isLoading.value = false
            binding.ymncPriceCompareChartSwiperefresh.isRefreshing = false
            loadingView.visibility = View.GONE
            displayEmptyViewForError(statusCode)
            // This hides any options-menu items of this fragment after a first-page failure.
            setMenuVisibility(false)
        }
    }

    /**
     * PreloadTrigger calls this from scroll events. A load starts only when none is running, the
     * list is not empty and the last page was full.
     */
    private val onLoadMoreTriggered: () -> Unit = {
        if (isLoading.value != true) {
            if (adapter.size != 0 && canLoadMore) {
                // The adapter change and the request run in a posted runnable, after the current
                // scroll callback returns.
                recyclerView.post {
                    adapter.setLoadingMoreVisible(true)
                    conditionData.pageSize = 20
                    conditionData.page = page
                    conditionData.spaceId = trackingParams.spaceId.toString()
                    currentRequest = dataSource.load(
                        conditionData,
                        onLoadMoreFinished
                    )
                }
                // This is set before the posted runnable runs, so further scroll triggers in
                // between are ignored.
                isLoading.value = true
            } else {
                isLoading.value = false
            }
        }
    }

    /**
     * This handles pages after the first and is passed to the data source directly, without
     * WeakSrpDataLoadedListener.
     */
    private val onLoadMoreFinished: IMNCPartnerSrpDataLoadedListener = object :
        IMNCPartnerSrpDataLoadedListener {
        override fun onSuccess(result: MNCPriceCompareResult?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
            if (result != null) {
                // A full page means more may follow. For example, if page 2 returns 20 items, page
                // becomes 3 and loading continues. If it returns 7, canLoadMore becomes false and
                // later triggers only reset isLoading.
                if (result.productCount == 20) {
                    canLoadMore = true
                    page++
                } else {
                    canLoadMore = false
                }
                adapter.appendData(result.products)
                logItemsDisplayed(result)
            }
        }

        // page and canLoadMore stay unchanged, so the next scroll trigger requests the same page
        // again.
        override fun onFailure(errorCode: Int, errorMsg: String?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }
    }

    /**
     * The empty-view button retries the first page only while the adapter holds no products;
     * otherwise the click does nothing.
     */
    private val onEmptyViewActionClicked: (Int) -> Unit = { code: Int ->
        if (adapter.getProductCount() <= 0) {
            handleRefresh(false)
        }
    }

    private val onFeebeeUrlClicked = object : MNCPoweredByFeebeeView.OnUrlClickListener {
        override fun onUrlClicked(url: String) {
            // Only URLs with this fixed prefix are reported to the view model, but every URL is
            // then opened.
            if (url.startsWith("https://feebee.com.tw/?utm_source=yahoo&utm_medium=")) {
                viewModel.sendFeebeeUrlClickEvent(url)
            }

            // When there is no delegate or it returns false, the URL goes to an ACTION_VIEW
            // intent. Any throwable from starting it, such as having no matching activity, is
            // printed and swallowed.
            if (delegate?.showWebPage(url) != true) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    private val onItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Click events whose data is not a product are ignored.
            val data = event.data as? MNCPriceCompareProduct ?: return
            delegate?.showPriceCompareProductItemPage(data)
            viewModel.sendProductClickEvent(data)
            tracker.logItemClicked(conditionData, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // newInstance always supplies this argument. Creating the fragment any other way without
        // it fails here with IllegalStateException.
        conditionData =
            (arguments ?: throw IllegalStateException("argument is missing"))
                .getParcelable("condition_data")
                ?: throw IllegalStateException("searchConditionData is missing")
        if (!this::dataSource.isInitialized) {
            // The data source runs its loads in the view model's scope, so they are bound to the
            // view model's lifetime rather than the view's.
            dataSource = SimilarProductsDataSource(viewModel.viewModelScope)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.ymnc_fragment_price_compare_products,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.ymncPriceCompareList
        emptyView = binding.ymncPriceCompareEmptyView
        loadingView = binding.ymncPriceCompareLoadingView.apply {
            visibility = View.GONE
            isClickable = false
        }

        setupRecyclerViewAndAdapter()
        setupSwipeRefreshLayout()

    }

    /**
     * This relies on conditionData being set in onCreate, which runs before the inflater is
     * requested, to apply the forced theme to every view this fragment inflates.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(this
                .requireContext()
                .withMonocleStyle(conditionData.uiSpec.forceThemeId)
            )
    }

    override fun onResume() {
        super.onResume()
        if (isFromBackStack) {
            logScreenView()
        }
    }

    /**
     * Resetting the flag lets the next onResume log a screen view again.
     */
    override fun onStop() {
        screenViewLogged = false
        isFromBackStack = true
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancelling here makes a pending first load report status -99, which onFirstPageLoaded
        // ignores. isLoading then stays true, so the recreated view restarts the load.
        cancelAllTask()
        super.onDestroyView()
    }

    override fun onDestroy() {
        delegate = null
        super.onDestroy()
    }

    fun onBackPressed(): Boolean {
        return BackEventDispatcher.onBackPressed()
    }

    /**
     * This checks and sets the flag under the fragment's lock, so the screen view is logged once
     * until the flag is reset by onStop or handleRefresh.
     */
    @Synchronized
    private fun logScreenView() {
        if (screenViewLogged) {
            return
        }
        screenViewLogged = true
        // log screen view
        tracker.logScreen(conditionData)
    }

    fun setPriceCompareDelegate(delegate: IMNCPriceCompareDelegate?) {
        this.delegate = delegate
    }

    private fun setupSwipeRefreshLayout() {
        binding.ymncPriceCompareChartSwiperefresh.apply {
            setOnRefreshListener { handleRefresh(true) }
            setColorSchemeColors(
                requireThemedContext()
                    .getStyledAttrs()
                    .getColor(R.attr.ymncLinkActive)
            )
        }
    }

    private fun setupRecyclerViewAndAdapter() {

        // Reuse the existing adapter when the view is recreated
        if (!this::adapter.isInitialized) {

            // The first view creation starts the first-page load and hides the empty view until a
            // result decides otherwise.
            adapter = SimilarProductAdapter()
            emptyView.visibility = View.GONE
            handleRefresh(false)

        } else if (adapter.size == 0 && isLoading.value == true) {
            // The first load was cancelled with the previous view, so start it again.
            handleRefresh(false)
        } else {
            // A reused adapter restores the empty view's visibility from its own content.
            emptyView.isVisible = adapter.size <= 0
        }

        // The listeners are attached on every view creation, including when the adapter is reused.
        adapter.apply {
            setOnFeebeeUrlClickListener(onFeebeeUrlClicked)
            eventHub {
                setOnClickListener(SimilarProductViewHolder::class.java, onItemClicked)
            }
        }

        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = null
        val context = requireContext()
        // Each new RecyclerView gets its own decoration, since the old view is discarded with its
        // decorations.
        recyclerView.addItemDecoration(ItemDecoration(context))
        recyclerView.addOnScrollListener(buildPreloadScrollListener())
        recyclerView.adapter = adapter
    }

    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
        return PreloadTrigger(
            layoutManager,
            adapter,
            10,
            onLoadMoreTriggered
        )
    }

    /**
     * Every first-page failure gets the same no-network message and refresh button, whatever the
     * status code. The button leads to onEmptyViewActionClicked.
     */
    private fun displayEmptyViewForError(statusCode: Int) {
        emptyView.setContent {
            MNCTheme {
                val message = string(R.string.ymnc_search_no_network)
                val buttonText = string(R.string.ymnc_search_refresh)
                EmptyView(
                    spec = MNCEmptyViewPresentSpec(
                        message = message,
                        actionCode = statusCode,
                        actionText = buttonText,
                        onActionClicked = onEmptyViewActionClicked
                    )
                )
            }
        }
        emptyView.visibility = View.VISIBLE
    }

    /**
     * This resets paging to page 1 and cancels any running request. A user swipe keeps only the
     * swipe spinner, while other callers show the full loading view. screenViewLogged is cleared
     * so the refreshed first page logs a screen view again.
     */
    private fun handleRefresh(byUserSwipe: Boolean) {
        cancelAllTask()

        page = 1
        canLoadMore = true
        if (!byUserSwipe) {
            loadingView.visibility = View.VISIBLE
        }
        emptyView.visibility = View.GONE
        isLoading.value = true
        screenViewLogged = false
        conditionData.pageSize = 20
        conditionData.page = page

        currentRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    private fun logItemsDisplayed(result: MNCPriceCompareResult) {
        result.products.forEach { product ->
            tracker.logItemDisplayed(conditionData, product)
        }
    }

    /**
     * Clearing currentRequest makes a second call do nothing until a new request is stored.
     */
    private fun cancelAllTask() {
        currentRequest?.let {
            it.cancel()
            currentRequest = null
        }
    }

    fun getTitle(): String = string(R.string.ymnc_price_compare_similar_products_title)

    /**
     * The divider uses a fixed drawable, and item offsets are reserved for only one position.
     */
    class ItemDecoration(context: Context) : DividerItemDecoration(context, RecyclerView.VERTICAL) {
        init {
            val divider = drawable(R.drawable.ymnc_divider_price_compare_similar_products)
            setDrawable(divider)
        }

        // super is not called, so every item gets zero offsets except adapter position 1.
        override fun getItemOffsets(
            rect: Rect,
            view: View,
            parent: RecyclerView, s: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // Need to add offsets for divider positions
            if (position == 1) {
                // With a drawable 2 px tall, item 1 gets 2 px of space below it. Without a
                // drawable, the offset is 0.
                rect.set(0, 0, 0, drawable?.intrinsicHeight ?: 0)
            }
        }
    }
}
