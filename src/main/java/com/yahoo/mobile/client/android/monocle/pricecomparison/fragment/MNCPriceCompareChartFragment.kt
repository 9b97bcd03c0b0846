/*
 * Shows a paged, swipe-refreshable list of price-comparison products and reports screen views,
 * item impressions and clicks to a tracker. onCreate reads the search condition from the arguments
 * and builds the data source. onViewCreated binds the views and calls setupRecyclerViewAndAdapter,
 * which starts handleRefresh on the first view to load page 1 into onFirstPageLoaded. Scrolling
 * then calls triggerLoadMore through the PreloadTrigger, which posts requestNextPage, and
 * onLoadMoreFinished appends each page it gets. The fields page, canLoadMore, isLoading and
 * currentRequest are shared by all of these paths, and screenViewLogged is reset on stop and on
 * refresh so that each visit logs one screen view.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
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
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.ChartProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ChartProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.listener.IMNCPriceCompareDelegate
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource.ChartProductsDataSource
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

/**
 * Shows the price comparison chart as a list of products.
 */
internal class MNCPriceCompareChartFragment : Fragment() {

    private val binding: YmncFragmentPriceCompareProductsBinding by viewBinding(
        YmncFragmentPriceCompareProductsBinding::bind
    )

    /**
     * Returns the title of the page.
     */
    fun getTitle(): String = string(R.string.ymnc_price_compare_chart_title)

    /**
     * This function is used to handle the back navigation action of the price compare chart page.
     *
     * @return True if this event is consumed, otherwise false.
     */
    fun onBackPressed(): Boolean = BackEventDispatcher.onBackPressed()

    /**
     * The views are held through autoCleared and are reset each time a new view is bound in
     * onViewCreated.
     */
    private var emptyView: ComposeView by autoCleared()
    private var loadingView: View by autoCleared()
    /**
     * When this field is cleared, the adapter is detached, because the adapter field outlives the
     * view and is reattached to each new RecyclerView.
     */
    private var recyclerView: RecyclerView by autoCleared { it.adapter = null }
    /**
     * Kept across view recreation, so whether it is initialized tells setupRecyclerViewAndAdapter
     * if this is the first view.
     */
    private lateinit var adapter: ChartProductAdapter
    private val viewModel by viewModels<PriceCompareViewModel>()

    /**
     * Set once the page has been stopped, so the screen view is logged again on resume.
     */
    private var isFromBackStack = false
    /**
     * Makes logScreenView log only once until onStop or handleRefresh sets it back to false.
     */
    private var screenViewLogged = false
    private lateinit var layoutManager: LinearLayoutManager
    private var errorStatusCode: Int = 0
    private var errorMsg: String? = null
    private lateinit var conditionData: MNCPartnerSearchConditionData
    /**
     * Its spaceId is copied into conditionData in requestNextPage.
     */
    private val trackingParams: MNCTrackingParams =
        MNCTrackingParams.buildTrackingParams {
            setEventPrefix(TrackEventPrefix.PriceCompareRanking)
            setSpaceId(MNCSpaceId.PriceCompareRanking)
        }
    private val tracker = PriceCompareTracker(trackingParams)
    private lateinit var dataSource: ChartProductsDataSource
    private var currentRequest: MNCCancellableRequest? = null
    /**
     * The next page to request. For example, handleRefresh sets 1, a first-page success moves it
     * to 2, a full 20-item load-more moves it to 3, and a shorter page leaves it where it is.
     */
    private var page = 1
    private var delegate: IMNCPriceCompareDelegate? = null
    /**
     * True while a request is in flight. It starts as null, which every check treats as not
     * loading.
     */
    private val isLoading = MutableLiveData<Boolean>()
    /**
     * Becomes false once a load-more page comes back with fewer than PAGE_SIZE products, and
     * handleRefresh sets it back to true.
     */
    private var canLoadMore = true
    /**
     * Handles three cases: the first view starts a load, a view whose first load was cut off
     * reloads, and a recreated view with data only restores the empty view and logs the screen.
     */
    private fun setupRecyclerViewAndAdapter() {

        if (!this::adapter.isInitialized) {
            adapter = ChartProductAdapter()

            emptyView.setVisibility(View.GONE)
            handleRefresh(false)
        } else if (adapter.size == 0 && isLoading.value == true) {
            // The first load was cancelled with the previous view, so start it again.
            handleRefresh(false)
        } else {
            emptyView.setVisibility(if (adapter.size > 0) View.GONE else View.VISIBLE)
            logScreenView()
        }

        adapter.setOnFeebeeUrlClickListener(onFeebeeUrlClicked)
        adapter.eventHub {
            setOnClickListener(ChartProductViewHolder::class.java, onChartItemClicked)
        }

        // Each new RecyclerView gets its own layout manager, and it must be set before
        // buildPreloadScrollListener, which captures it.
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(buildPreloadScrollListener())
        recyclerView.adapter = adapter
    }

    /**
     * Hands the layout manager, the adapter and the value 10 to PreloadTrigger, which calls
     * onLoadMoreTriggered.
     */
    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener =
        PreloadTrigger(layoutManager, adapter, 10, onLoadMoreTriggered)

    private fun triggerLoadMore() {
        if (isLoading.value == true) return
        // Nothing is requested before a first page exists or after a short page, and isLoading is
        // set to false here.
        if (adapter.size == 0 || !canLoadMore) {
            isLoading.value = false
            return
        }

        // requestNextPage runs after the current scroll callback returns. isLoading is set right
        // away, so further scroll events before it runs return early.
        recyclerView.post { requestNextPage() }
        isLoading.value = true
    }

    /**
     * The status code is passed as the action code, and the refresh action goes to
     * onEmptyViewAction.
     */
    private fun displayEmptyViewForError(statusCode: Int) {
        emptyView.setContent {
            MNCTheme {
                EmptyView(
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_network),
                        actionCode = statusCode,
                        actionText = string(R.string.ymnc_search_refresh),
                        onActionClicked = onEmptyViewActionClicked
                    )
                )
            }
        }
        emptyView.setVisibility(View.VISIBLE)
    }

    /**
     * Reloads only while the list has no products, and the status code is ignored.
     */
    private fun onEmptyViewAction(value: Int) {
        if (adapter.getProductCount() <= 0) {
            handleRefresh(false)
        }
    }

    /**
     * Logs once per start because of screenViewLogged, and the check and the set happen together
     * under the fragment's lock.
     */
    private fun logScreenView() {
        synchronized(this) {
            if (screenViewLogged) {
                return
            }
            screenViewLogged = true
            tracker.logScreen(conditionData)
        }
    }

    private fun setupSwipeRefreshLayout() {
        binding.ymncPriceCompareChartSwiperefresh.let { refresh ->
            refresh.setOnRefreshListener {
                // Passes true so the full-screen loading view stays hidden while the swipe spinner
                // shows progress.
                handleRefresh(true)
            }
            refresh.setColorSchemeColors(requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive))
        }
    }

    private val onEmptyViewActionClicked: (Int) -> Unit = { statusCode -> onEmptyViewAction(statusCode) }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val li = super.onGetLayoutInflater(savedInstanceState)
        // Depends on conditionData, which onCreate sets before the fragment asks for its layout
        // inflater.
        return li.cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always sets these arguments, so the exceptions only fire when the fragment
        // is built some other way.
        val args = arguments ?: throw IllegalStateException("argument is missing")
        conditionData = args.getParcelable<MNCPartnerSearchConditionData>(ARG_CONDITION_DATA)
            ?: throw IllegalStateException("searchConditionData is missing")
        // Creates the data source only once per fragment instance, on the view model's scope.
        if (!this::dataSource.isInitialized) {
            dataSource = ChartProductsDataSource(viewModel.viewModelScope)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_price_compare_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recyclerView, emptyView and loadingView must be assigned before
        // setupRecyclerViewAndAdapter, which may call handleRefresh and touch all three.
        recyclerView = binding.ymncPriceCompareList

        binding.ymncPriceCompareEmptyView.let { emptyViewComposeView ->
            emptyViewComposeView.setVisibility(View.GONE)
            emptyView = emptyViewComposeView
        }

        binding.ymncPriceCompareLoadingView.apply {
            visibility = View.GONE
            isClickable = false
            loadingView = this
        }

        setupRecyclerViewAndAdapter()
        setupSwipeRefreshLayout()
    }
    override fun onResume() {
        super.onResume()
        // isFromBackStack is set only in onStop, so the first resume does not log here and the
        // first-page load logs instead.
        if (isFromBackStack) {
            logScreenView()
        }
    }

    override fun onStop() {
        screenViewLogged = false
        isFromBackStack = true
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancels the pending request with the view. If the first load is cut off this way, the
        // adapter is empty while isLoading stays true, and setupRecyclerViewAndAdapter checks for
        // that to restart the load.
        cancelAllTask()
        super.onDestroyView()
    }

    override fun onDestroy() {
        delegate = null
        super.onDestroy()
    }

    private fun cancelAllTask() {
        currentRequest?.let {
            it.cancel()
            currentRequest = null
        }
    }

    /**
     * Writes the paging fields into conditionData in place. That object is the clone made in
     * newInstance and is shared with handleRefresh.
     */
    private fun requestNextPage() {
        adapter.setLoadingMoreVisible(true)
        conditionData.pageSize = PAGE_SIZE
        conditionData.page = page
        conditionData.spaceId = trackingParams.spaceId.toString()
        currentRequest = dataSource.load(conditionData, onLoadMoreFinished)
    }

    /**
     * Cancels any running request and restarts from page 1. The full-screen loading view is shown
     * only when the refresh did not come from a swipe.
     */
    private fun handleRefresh(byUserSwipe: Boolean) {
        cancelAllTask()
        page = 1
        canLoadMore = true
        if (!byUserSwipe) {
            loadingView.setVisibility(View.VISIBLE)
        }
        emptyView.setVisibility(View.GONE)
        isLoading.value = true
        // Cleared so that a successful reload logs the screen view again.
        screenViewLogged = false
        conditionData.pageSize = PAGE_SIZE
        conditionData.page = page
        currentRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    /**
     * Handles the page-1 result. Unlike onLoadMoreFinished, it checks that the view still exists
     * before touching any views.
     */
    private val onFirstPageLoaded = object : IMNCPartnerSrpDataLoadedListener {
        override fun onSuccess(data: MNCPriceCompareResult?) {
            // Stop earlier if the view is gone.
            if (view == null) {
                return
            }
            binding.ymncPriceCompareChartSwiperefresh.isRefreshing = false
            isLoading.value = false
            loadingView.visibility = View.GONE
            // With null data the loading state is cleared, but the list and page stay as they
            // were.
            if (data == null) {
                return
            }
            adapter.clearData()
            // Moves page from 1 to 2. canLoadMore stays true whatever the size of this first page.
            page++

            if (data.products.isNotEmpty()) {
                emptyView.setVisibility(View.GONE)
                adapter.setData(data.products, trackingParams)
                // When the page is not yet started, no screen view is logged here.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) logScreenView()
                logItemsDisplayed(data)
            } else {
                emptyView.setVisibility(View.VISIBLE)
            }
        }

        override fun onFailure(errorCode: Int, errorMsg: String?) {
            // Stop earlier if the fragment is no longer started.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }

            // Status code -99 shows no error view.
            if (errorCode == -99) {
                return
            }

            errorStatusCode = errorCode
            this@MNCPriceCompareChartFragment.errorMsg = errorMsg
            isLoading.value = false
            binding.ymncPriceCompareChartSwiperefresh.isRefreshing = false
            loadingView.visibility = View.GONE

            displayEmptyViewForError(errorCode)
            // Hides this fragment's options menu while the error view is shown.
            setMenuVisibility(false)
        }
    }

    private val onLoadMoreTriggered: () -> Unit = this::triggerLoadMore

    /**
     * Handles a load-more result and decides from the page size whether another page may follow.
     */
    private val onLoadMoreFinished = object : IMNCPartnerSrpDataLoadedListener {
        override fun onSuccess(data: MNCPriceCompareResult?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)

            if (data != null) {
                // For example, 20 products move page on and allow more loads, while 7 products set
                // canLoadMore to false so triggerLoadMore stops asking.
                if (data.productCount == PAGE_SIZE) {
                    page++
                    canLoadMore = true
                } else {
                    canLoadMore = false
                }

                adapter.appendData(data.products)
                logItemsDisplayed(data)
            }
        }

        // page and canLoadMore stay unchanged, so the next scroll trigger asks for the same page
        // again.
        override fun onFailure(errorCode: Int, errorMsg: String?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }
    }

    private fun logItemsDisplayed(data: MNCPriceCompareResult) {
        data.products.forEach { tracker.logItemDisplayed(conditionData, it) }
    }

    private val onFeebeeUrlClicked = object : MNCPoweredByFeebeeView.OnUrlClickListener {
        override fun onUrlClicked(clickUrl: String) {
            // Only links that start with this fixed prefix are reported to the view model, but
            // every link is still opened below.
            if (clickUrl.startsWith("https://feebee.com.tw/?utm_source=yahoo&utm_medium=")) {
                viewModel.sendFeebeeUrlClickEvent(clickUrl)
            }

            // The delegate gets the first chance to show the page. Otherwise an ACTION_VIEW intent
            // is started, and any error it throws is only printed.
            if (delegate?.showWebPage(clickUrl) == true) {
                // handled by delegate
                return
            }
            // fallback to open web page by default
            runCatching {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)))
            }.onFailure { it.printStackTrace() }
        }
    }

    fun setPriceCompareDelegate(delegate: IMNCPriceCompareDelegate?) {
        this.delegate = delegate
    }

    private val onChartItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(holder: ViewHolderEvent) {
            // Clicks whose holder data is not a product are ignored, so nothing is tracked for
            // them.
            val priceCompareProduct = holder.data as? MNCPriceCompareProduct ?: return
            delegate?.showPriceCompareProductItemPage(priceCompareProduct)
            viewModel.sendProductClickEvent(priceCompareProduct)
            tracker.logItemClicked(conditionData, priceCompareProduct)
        }
    }

    companion object {
        private const val ARG_CONDITION_DATA = "condition_data"
        const val PAGE_SIZE = 20

        /**
         * Stores a clone of the condition data, so the in-place page and size updates never touch
         * the caller's object.
         */
        fun newInstance(conditionData: MNCPartnerSearchConditionData): MNCPriceCompareChartFragment {
            val args = Bundle()
            args.putParcelable(ARG_CONDITION_DATA, conditionData.clone())

            val fragment = MNCPriceCompareChartFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
