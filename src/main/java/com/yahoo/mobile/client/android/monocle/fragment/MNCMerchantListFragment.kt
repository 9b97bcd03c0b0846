/*
 * Shows a paged list of merchants for a search condition passed in the fragment arguments. Pages
 * come from MonocleApiClient and are fed to MerchantListAdapter. handleRefresh requests the first
 * page, and onFirstPageLoaded either fills the adapter or shows the no-content or error view.
 * After that, PreloadTrigger scroll callbacks run checkLoadMore, which posts requestNextPage, and
 * onLoadMoreCompleted appends sellers and advances conditionData's offset. adapter.totalCount also
 * serves as shared state: 0 means no first page yet or no results, -1 means the first page failed,
 * and a positive value is the total. The sort popup rewrites the filter and restarts from the
 * first page, and screen-view tracking is guarded so it is sent once per visible session.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MerchantListAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantCountViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentMerchantListBinding
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCMerchantListTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetStatus
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCSortPopupWindow
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import java.util.UUID

/**
 * A merchant list view presenting Monocle merchant items.
 */
class MNCMerchantListFragment : Fragment() {

    /**
     * Bound to the fragment view, so it is only usable between onViewCreated and onDestroyView;
     * this is why the response callbacks check the view first.
     */
    private val binding by viewBinding(YmncFragmentMerchantListBinding::bind)
    /**
     * Inflated from the stub in onViewCreated and cleared with the view, so every access must
     * happen while a view exists.
     */
    private var loadingView by autoCleared<View>()
    private val emptyViewPresenter by lazy { EmptyViewPresenter() }
    /**
     * True while a first-page or next-page request is in flight; checkLoadMore reads it so that
     * scroll events don't start a second page request.
     */
    private val isLoading = MutableLiveData<Boolean>()

    private lateinit var property: MNCAppProperty
    private var searchPerformListener: IMNCSearchPerformListener? = null
    /**
     * Assigned in onCreate from the arguments parcel; its offset records how far paging has
     * reached and is changed by refresh, the page callbacks and sorting.
     */
    internal lateinit var conditionData: MNCSearchConditionData
    private lateinit var adapter: MerchantListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds the id of the latest request, first page or next page, so that handleRefresh and
     * onDestroyView can cancel it.
     */
    private var currentTaskId: UUID? = null
    /**
     * Kept outside the view so that a recreated view can show the error page again with the same
     * code.
     */
    private var errorStatusCode = 0
    /**
     * Guards logScreenView so each visible session sends one screen view; handleRefresh and onStop
     * reset it.
     */
    private var screenViewLogged = false

    /**
     * Set in onStop, so onResume sends a screen view only after the fragment has been stopped and
     * come back.
     */
    private var isFromBackStack = false

    private var errorMsg: String? = null

    /**
     * Until onCreate stores params, each read builds a new instance through createTrackingParams.
     */
    val trackingParams: MNCTrackingParams
        get() = storedTrackingParams ?: createTrackingParams()
    private var storedTrackingParams: MNCTrackingParams? = null

    /**
     * In functional tests, registers isLoading with the busy-resource config under this class
     * name, with true as the busy value.
     */
    init {
        if (MNCConfigManager.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("MNCMerchantListFragment") {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    private var customTracker: IMNCMerchantListTracker? = null

    fun setTracker(tracker: IMNCMerchantListTracker) {
        customTracker = tracker
    }

    private fun createTrackingParams(): MNCTrackingParams {
        return MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.SearchMerchantListing)
        }
    }

    /**
     * First-page handler, passed through a WeakResponseListener in handleRefresh; it returns early
     * if the view is gone, because binding and loadingView need one.
     */
    private val onFirstPageLoaded = object : ResponseListener<MNCSearchResult> {
        override fun onSuccess(result: MNCSearchResult) {
            // Finish processing if the view is no longer there.
            if (view == null) {
                return
            }
            binding.ymncSwipeRefreshLayout.isRefreshing = false
            isLoading.value = false
            adapter.totalCount = result.total
            // The first page covered offset 0 with PAGE_SIZE items, so the next request starts at
            // 10; with a total of 25, later pages start at 10 and 20, and then an offset of 30
            // stops paging.
            conditionData.setOffset(PAGE_SIZE)
            // The old rows are cleared only after a response arrives, so during a refresh the
            // previous list stays visible under the loading view.
            adapter.clearData()
            layoutManager.scrollToPosition(0)
            loadingView.isVisible = false
            if (result.total > 0) {
                adapter.setSearchResultData(result, conditionData, trackingParams)
                // The screen view is sent here only when the fragment is at least STARTED.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) logScreenView()
            } else {
                // With a total of 0, adapter.totalCount stays 0, which onViewCreated later maps
                // back to this same no-content view.
                displayEmptyViewForNoContent()
            }
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            // Finish processing if the view is no longer there.
            if (view == null) {
                return
            }
            errorStatusCode = statusCode
            errorMsg = msg
            // -1 marks failure; onEmptyViewActionClicked reads it to decide on a retry, and
            // onViewCreated reads it to restore the error view.
            adapter.totalCount = -1
            isLoading.value = false
            binding.ymncSwipeRefreshLayout.isRefreshing = false
            loadingView.isVisible = false
            displayEmptyViewForError(statusCode)
            setMenuVisibility(false)
        }
    }

    /**
     * Next-page handler, passed to the client directly; it checks isValid instead of the view.
     */
    private val onLoadMoreCompleted = object : ResponseListener<MNCSearchResult> {
        override fun onSuccess(result: MNCSearchResult) {
            if (!this@MNCMerchantListFragment.isValid()) {
                return
            }
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
            // The offset moves forward only on success, so a failed page is requested again at the
            // same offset on the next scroll trigger.
            conditionData.setOffset(conditionData.offset + PAGE_SIZE)
            val hits = result.sellers
            // An empty seller list still advances the offset, so paging ends once the offset
            // reaches totalCount.
            if (hits.isNotEmpty()) {
                adapter.appendData(hits)
            }
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            if (!this@MNCMerchantListFragment.isValid()) {
                return
            }
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }
    }

    private fun displayEmptyViewForNoContent() {
        // The no-content spec points at the shared click handler, which picks its action from
        // adapter.totalCount.
        val emptyViewPresentSpec = MNCEmptyViewPresentSpec(
            message = string(R.string.ymnc_find_store_no_content),
            actionText = string(R.string.ymnc_find_store_no_content_action),
            actionCode = -4,
            onActionClicked = onEmptyViewActionClicked
        )
        emptyViewPresenter.showEmptyView(binding.ymncEmptyView, emptyViewPresentSpec)
        logEmptyView()
    }

    /**
     * Runs through post from checkLoadMore and sends the current offset. It replaces currentTaskId
     * so that a refresh or view destruction cancels this page.
     */
    private fun requestNextPage() {
        adapter.setLoadingMoreVisible(true)
        currentTaskId = MonocleApiClient.getMerchantListByKeyword(
            property,
            conditionData,
            onLoadMoreCompleted
        )
    }

    /**
     * When totalCount is -1 (the first page failed), it retries with the loading view shown;
     * otherwise, in the no-content case, it asks the host to show the search page for the current
     * condition.
     */
    private val onEmptyViewActionClicked: (action: Int) -> Unit = {
        if (adapter.totalCount == -1) {
            handleRefresh(false)
        } else {
            searchPerformListener?.showSearchPage(conditionData)
        }
    }

    private fun displayEmptyViewForError(statusCode: Int) {
        val emptyViewPresentSpec = MNCEmptyViewPresentSpec(
            message = string(R.string.ymnc_search_no_network),
            actionText = string(R.string.ymnc_search_refresh),
            actionCode = statusCode,
            onActionClicked = onEmptyViewActionClicked
        )
        emptyViewPresenter.showEmptyView(binding.ymncEmptyView, emptyViewPresentSpec)
        logErrorView()
    }

    /**
     * Handles MerchantItemViewHolder clicks. A tap on the like view sends a like event with Add or
     * Remove, read from MNCLikeButton.isLiked. Any other tap opens the merchant page and sends the
     * item's adapter position.
     */
    private val onMerchantClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val item = holder.getConfiguration().data
            if (item is MNCSeller) {
                if (event.view.id == R.id.ymnc_frp_item_like) {
                    val status = if ((event.view as MNCLikeButton).isLiked) {
                        MNCTrackTargetStatus.Add
                    } else {
                        MNCTrackTargetStatus.Remove
                    }
                    TrackEventName.MerchantListingLikeClicked
                        .createEvent(trackingParams, conditionData)
                        .withSearchKeyword()
                        .withTargetId(item)
                        .withTargetStatus(status)
                        .send()
                } else {
                    searchPerformListener?.showMerchantPage(item)

                    TrackEventName.MerchantListingItemClicked
                        .createEvent(trackingParams, conditionData)
                        .withSearchKeyword()
                        .withTargetId(item)
                        .withLinkPosition(holder.adapterPosition)
                        .send()
                }
            }
        }
    }

    /**
     * Does the same as onMerchantClicked for MerchantItemViewHolderV2, where the like view is an
     * MNCTrackButton whose state comes from isLiked().
     */
    private val onMerchantClickedV2 = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val item = holder.getConfiguration().data
            if (item is MNCSeller) {
                if (event.view.id == R.id.ymnc_frp_item_like) {
                    val status = if ((event.view as MNCTrackButton).isLiked()) {
                        MNCTrackTargetStatus.Add
                    } else {
                        MNCTrackTargetStatus.Remove
                    }
                    TrackEventName.MerchantListingLikeClicked
                        .createEvent(trackingParams, conditionData)
                        .withSearchKeyword()
                        .withTargetId(item)
                        .withTargetStatus(status)
                        .send()
                } else {
                    searchPerformListener?.showMerchantPage(item)

                    TrackEventName.MerchantListingItemClicked
                        .createEvent(trackingParams, conditionData)
                        .withSearchKeyword()
                        .withTargetId(item)
                        .withLinkPosition(holder.adapterPosition)
                        .send()
                }
            }
        }
    }

    /**
     * Set in onCreate only when both the sort id list and the sort name list are non-empty; they
     * stay null otherwise.
     */
    private var optionIds: List<Int>? = null
    private var optionNames: List<String>? = null

    /**
     * Returns the position of currentSortId in optionIds. For ids [3, 5, 7] and a current id of 5
     * it returns 1; it returns -1 if the id is absent, and null when there are no options or the
     * id is 0 or below.
     */
    private fun findMerchantSelection(): Int? {
        val ids = optionIds ?: return null
        return if (currentSortId > 0 && ids.isNotEmpty()) {
            ids.indexOf(currentSortId)
        } else {
            null
        }
    }

    private var sortPopupWindow: MNCSortPopupWindow? = null
    /**
     * Time of the last popup dismissal; opening within 500 ms of it is ignored. For example, after
     * a dismissal at t=1000, a click at t=1300 returns without showing the popup.
     */
    private var popupWindowDismissTime = 0L
    private var showSortButton = false
    /**
     * Creates the popup once with the themed context and reuses it later. It refreshes the data
     * and listener on every call, and shows the popup only when options exist, the 500 ms window
     * has passed and it isn't already showing.
     */
    private fun openSortPopupWindow(
        v: View,
        selectedItem: Int,
        arrowLocationX: Int,
        offsetX: Int,
        offsetY: Int,
        sortClickListener: MNCSortPopupWindow.OnSortClickListener
    ) {
        val optionIds = optionIds ?: return
        val optionNames = optionNames ?: return
        if (optionIds.isEmpty() || optionNames.isEmpty()) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (currentTime - popupWindowDismissTime < 500) {
            return
        }

        var sortWindow = sortPopupWindow
        if (sortWindow == null) {
            sortWindow = MNCSortPopupWindow(requireThemedContext())
            sortPopupWindow = sortWindow
        }

        sortWindow.setData(
            optionIds = optionIds,
            optionNames = optionNames,
            selectedItem = selectedItem,
            arrowLocationX = arrowLocationX
        )

        sortWindow.setSortClickListener(sortClickListener)
        // Records the dismissal time that the 500 ms check above compares against.
        sortWindow.setOnDismissListener { popupWindowDismissTime = System.currentTimeMillis() }

        if (!sortWindow.isShowing) {
            sortWindow.showAsDropDown(v, offsetX, offsetY)
        }
    }

    /**
     * Registered for MerchantCountViewHolder and active only when showSortButton is true. It
     * places the popup arrow at the horizontal screen center of the sort button; a button at x=600
     * with width 120 gives 660.
     */
    private val onSortButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (!showSortButton) return
            val holder = event.holder as MerchantCountViewHolder
            val selectedOptionId = findMerchantSelection()
            val sortButton = holder.getSortButton()
            val p = IntArray(2)
            sortButton.getLocationOnScreen(p)
            val startOnX = p[0] + sortButton.width / 2
            openSortPopupWindow(
                v = sortButton,
                selectedItem = selectedOptionId ?: -1,
                arrowLocationX = startOnX,
                offsetX = 0,
                offsetY = 0,
                sortClickListener = object : MNCSortPopupWindow.OnSortClickListener {
                    override fun onSortClicked(view: View, optionId: Int, optionName: String) {
                        currentSortId = optionId
                        onSortPopupWindowItemClicked.onSortClicked(view, optionId, optionName)
                    }
                }
            )
        }
    }

    private var currentSortId = 0

    /**
     * Records the chosen id, replaces the sort filter in filterSet with one built from the
     * option's id and name, reloads from the first page, and tracks the choice.
     */
    private val onSortPopupWindowItemClicked = object : MNCSortPopupWindow.OnSortClickListener {
        override fun onSortClicked(view: View, optionId: Int, optionName: String) {
            currentSortId = optionId
            val newFilter = MNCUiFilter.Builder().setId(optionId).setName(optionName).build()
            conditionData.filterSet.updateFilter(newFilter, true)
            handleRefresh(false)
            TrackEventName.MerchantListingSortClicked
                .createEvent(trackingParams, conditionData)
                .withContentType("排序")
                .withContentName("排序_$optionName")
                .send()
        }
    }

    /**
     * Reads both the layoutManager and adapter fields, so it must be called only after both are
     * assigned, as onViewCreated does.
     */
    private fun buildLoadMoreScrollListener(): RecyclerView.OnScrollListener {
        return PreloadTrigger(layoutManager, adapter) { checkLoadMore() }
    }

    /**
     * Requests a page only when nothing is loading, the first page has set a non-zero total and
     * the offset is still below that total; otherwise isLoading is set to false.
     */
    private fun checkLoadMore() {
        // Skip if already loading.
        if (isLoading.value == true) {
            return
        }
        // If no first page yet, skip request load next page.
        if (adapter.totalCount == 0) {
            isLoading.value = false
            return
        }
        // Check has merchant to load.
        if (conditionData.offset >= adapter.totalCount) {
            isLoading.value = false
            return
        }
        // Now actually request to load next page.
        binding.ymncRecyclerView.post(::requestNextPage)
        isLoading.value = true
    }

    /**
     * Cancels any in-flight request and resets the offset and total to 0, which blocks paging
     * until the new first page arrives. It shows the full loading view only for non-swipe
     * refreshes and re-arms screen-view logging.
     */
    private fun handleRefresh(byUserSwipe: Boolean) {
        currentTaskId?.let { MonocleApiClient.cancelRequest(it) }
        conditionData.setOffset(0)
        adapter.totalCount = 0
        if (!byUserSwipe) {
            loadingView.isVisible = true
        }
        binding.ymncEmptyView.isVisible = false
        isLoading.value = true
        screenViewLogged = false
        currentTaskId = MonocleApiClient.getMerchantListByKeyword(
            property,
            conditionData,
            WeakResponseListener.from(onFirstPageLoaded)
        )
    }

    /**
     * The search keyword of this fragment.
     */
    val title: String?
        get() = searchCondition.keyword

    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    /**
     * Reads the sort configuration and takes the condition from the arguments. It sets the limit
     * to PAGE_SIZE and the offset to 0, targets merchants, applies the default filters and copies
     * the tracking space id into the condition; if the argument is missing it throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        property = MonocleEnvironment.appProperty
        val filterBarConfig = property.filterBarConfig
        currentSortId = filterBarConfig.getDefaultMerchantSortId()
        val optionIds = filterBarConfig.getMerchantSortIds()
        val optionNames = filterBarConfig.getMerchantSortStrings(requireContext())
        showSortButton = optionIds.isNotEmpty() && optionNames.isNotEmpty()
        if (showSortButton) {
            this.optionIds = optionIds.toList()
            this.optionNames = optionNames.toList()
        }
        // Read incoming data.
        val argumentValue = arguments?.getParcelable<MNCSearchConditionData>("condition_data")
        if (argumentValue != null) {
            conditionData = argumentValue
            conditionData.setLimit(PAGE_SIZE)
            conditionData.setOffset(0)
            conditionData.searchTarget = MNCSearchConditionData.SearchTarget.Merchant
            conditionData.applyDefaultFilterSet()
            // The params are stored before trackingParams is read on the next line, so the space
            // id comes from the stored instance.
            storedTrackingParams = createTrackingParams()
            conditionData.spaceId = trackingParams.spaceId.toString()
        } else {
            throw IllegalStateException("searchConditionData is missing")
        }
    }

    /**
     * Wraps the context in the Monocle style, using the forced theme id from the condition's
     * uiSpec; this depends on onCreate having already set conditionData.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val wrappedContext = requireContext().withMonocleStyle(
            conditionData.uiSpec.forceThemeId
        )
        return inflater.cloneInContext(wrappedContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ymnc_fragment_merchant_list, container, false)
    }

    /**
     * The adapter field lives beyond the view. On the first view it is created and the first load
     * starts; on a recreated view, the empty, error or list state is restored from totalCount
     * without a new request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initial swipe refresh.
        val refreshColor =
            requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive)
        with(binding.ymncSwipeRefreshLayout) {
            setOnRefreshListener { handleRefresh(true) }
            setColorSchemeColors(refreshColor)
        }
        // Initial progressbar.
        loadingView = binding.ymncLoadingStub.inflate().apply {
            // Hidden at first; handleRefresh shows it for non-swipe loads.
            isVisible = false
            // For any click over loading view, we just ignore it.
            isClickable = true
        }
        // Initial list adapter.
        if (!::adapter.isInitialized) {
            adapter = MerchantListAdapter(requireThemedContext(), showSortButton)
            binding.ymncEmptyView.isVisible = false
            handleRefresh(false)
            searchPerformListener?.notifySearchConditionChanged(conditionData)
        } else {
            when (adapter.totalCount) {
                -1 -> {
                    displayEmptyViewForError(errorStatusCode)
                }
                0 -> {
                    displayEmptyViewForNoContent()
                }
                else -> {
                    binding.ymncEmptyView.isVisible = false
                    logScreenView()
                }
            }
            // Rebuilds the options menu for the restored state.
            requireActivity().invalidateOptionsMenu()
        }

        // Click listeners are registered each time a view is created.
        adapter.eventHub { registerClickListeners(this) }

        // Propagate list layout manager.
        layoutManager = LinearLayoutManager(activity)

        // Initial recycler view.
        with(binding.ymncRecyclerView) {
            layoutManager = this@MNCMerchantListFragment.layoutManager
            // Item animations are turned off for this list.
            itemAnimator = null
            addOnScrollListener(buildLoadMoreScrollListener())
            adapter = this@MNCMerchantListFragment.adapter
        }
    }

    /**
     * Cancels the pending request so no page callback runs without a view, then clears the id so
     * later cancels skip it.
     */
    override fun onDestroyView() {
        currentTaskId?.let {
            MonocleApiClient.cancelRequest(it)
            currentTaskId = null
        }
        adapter.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops the host listener so no navigation calls reach the host after destruction.
        searchPerformListener = null
        super.onDestroy()
    }

    /**
     * Maps each view holder class to its listener: the two merchant item holders and the count
     * header that holds the sort button.
     */
    private fun registerClickListeners(hub: AdapterEventHub) {
        hub.setOnClickListener(MerchantItemViewHolder::class.java, onMerchantClicked)
        hub.setOnClickListener(MerchantItemViewHolderV2::class.java, onMerchantClickedV2)
        // Register merchant count view holder click listener.
        hub.setOnClickListener(MerchantCountViewHolder::class.java, onSortButtonClicked)
    }

    /**
     * Interface callback to the host to notify search API requested/performed.
     */
    interface IMNCSearchPerformListener {

        /**
         * Notify the host that the search condition changed.
         */
        fun notifySearchConditionChanged(condition: MNCSearchConditionData?)

        /**
         * Show the search page for the provided condition.
         */
        fun showSearchPage(condition: MNCSearchConditionData?)

        /**
         * Show a merchant page.
         */
        fun showMerchantPage(merchant: MNCSeller?)
    }

    /**
     * Sends a screen view again only when the fragment returns after an onStop.
     */
    override fun onResume() {
        super.onResume()
        // Log screen view again when coming back to this fragment.
        if (isFromBackStack) {
            logScreenView()
        }
    }

    /**
     * Re-arms screen-view logging and marks the fragment as returning from the back stack for
     * onResume.
     */
    override fun onStop() {
        screenViewLogged = false
        isFromBackStack = true
        super.onStop()
    }

    /**
     * Sends the standard screen view with the space id and keyword once per guard cycle, then
     * calls the custom tracker if one was set.
     */
    @Synchronized private fun logScreenView() {
        if (screenViewLogged) {
            return
        }
        screenViewLogged = true
        TrackEventName.SearchMerchantListing
            .createScreenView(MNCSpaceId.SearchMerchantListing, conditionData)
            .withSpaceId()
            .withSearchKeyword()
            .send()
        customTracker?.logScreen(conditionData)
    }

    /**
     * Sends the no-result screen view with the keyword; each display of the no-content view calls
     * it, without a guard.
     */
    private fun logEmptyView() {
        TrackEventName.SearchMerchantNoResult
            .createScreenView(MNCSpaceId.SearchMerchantNoResult, conditionData)
            .withSpaceId()
            .withSearchKeyword()
            .send()
    }

    /**
     * Sends the error screen view with the keyword each time the error view is displayed.
     */
    private fun logErrorView() {
        TrackEventName.SearchErrorPage
            .createScreenView(MNCSpaceId.SearchErrorPage, conditionData)
            .withSpaceId()
            .withSearchKeyword()
            .send()
    }

    companion object {

        private const val TAG = "MNCMerchantListFragment"

        /**
         * The pagination size.
         */
        private const val PAGE_SIZE = 10

        /**
         * Create a merchant fragment based on merchant data.
         */
        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCMerchantListFragment {
            // Stores the condition under the same key that onCreate and searchCondition read back.
            val data = Bundle().apply {
                putParcelable("condition_data", conditionData)
            }
            return MNCMerchantListFragment().apply {
                arguments = data
            }
        }
    }

    /**
     * Before onCreate has run, falls back to the argument parcel, and throws if that is absent
     * too; title reads its keyword through this getter.
     */
    val searchCondition: MNCSearchConditionData
        get() {
            if (::conditionData.isInitialized) {
                return conditionData
            }
            return arguments?.getParcelable<MNCSearchConditionData>("condition_data")
                ?: throw IllegalArgumentException("Required value was null.")
        }
}
