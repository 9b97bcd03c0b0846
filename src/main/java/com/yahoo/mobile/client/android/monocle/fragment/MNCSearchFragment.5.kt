package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentSearchBinding
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.model.MNCBackfillStatus
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.model.getParentCategory
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.viewmodel.SearchViewModel
import java.util.HashMap

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {
    companion object {
        private const val KEY_CONDITION_DATA = "CONDITION_DATA"

        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment =
            MNCSearchFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_CONDITION_DATA, conditionData)
                }
            }
    }

    interface IMNCSearchPerformListener {
        fun editSearchKeyword()

        fun notifySearchConditionChanged(conditionData: MNCSearchConditionData)

        fun showSearchPage(conditionData: MNCSearchConditionData)

        fun showProductItemPage(product: MNCProduct): HashMap<String, Any> {
            return hashMapOf()
        }
    }

    private lateinit var trackingParams: MNCTrackingParams
    private val binding: YmncFragmentSearchBinding by viewBinding(YmncFragmentSearchBinding::bind)
    private val viewModel: SearchViewModel by activityViewModels()
    private val isLoading = MutableLiveData<Boolean>()
    private var overlayLoadingView: MNCLoadingView by autoCleared()
    private var emptyView: ComposeView by autoCleared()
    private var loadingView: View by autoCleared()
    private var recyclerView: RecyclerView by autoCleared { it.adapter = null }
    private val emptyViewPresenter: EmptyViewPresenter by lazy { EmptyViewPresenter() }

    // Assigned when the fragment is constructed.
    private var tracker: IMNCSrpTracker
    private var searchExtListener: IMNCSearchExtListener? = null
    private var currentSearchProductRequest: MNCCancellableRequest? = null
    internal var searchPerformListener: IMNCSearchPerformListener? = null
    private lateinit var property: MNCAppProperty
    private lateinit var dataSource: MNCSrpDataSource
    private lateinit var dialogBox: DialogBox
    private var merchantBackfillData: MNCSearchResult? = null
    private val cpBackfillProductData: MutableMap<String, MNCSearchResult> = mutableMapOf()
    private var offset = 0
    private var searchResult: MNCSearchResult? = null
    private var screenViewLogged = false
    private var originalConditionData: MNCSearchConditionData? = null

    internal val conditionData: MNCSearchConditionData
        get() = viewModel.conditionData
    private var enableTelemetry: Boolean = false

    /**
     * Fills in a missing category title, from the search result's category info when there is one,
     * otherwise with a fallback error title.
     */
    private fun handleCategoryInfoIfCategoryNoTitle(result: MNCSearchResult?) {
        // Does nothing when the search has no category.
        val category = conditionData.category ?: return
        val title = category.title
        val errorTitle = string(R.string.ymnc_category_title_error)

        // With no result, only an empty title is replaced with the error title. With a result, an
        // empty title or a previous error title is replaced with the first category info title.
        // The listener is notified only when the title changed.
        if (result == null) {
            if (title.isEmpty()) {
                category.title = errorTitle
            } else {
                return
            }
        } else {
            val categoryInfo = result.categoryInfo
            if (categoryInfo.isNotEmpty()) {
                if (title.isEmpty() || title == errorTitle) {
                    category.title = categoryInfo.first().title
                } else {
                    return
                }
            } else {
                return
            }
        }

        searchPerformListener?.notifySearchConditionChanged(conditionData)
    }

    private fun handleDataFromBack() {
        emptyView.isVisible = false
        logScreenView(null)
        searchExtListener?.onDataReload(conditionData, "back")
    }

    /**
     * Restarts from page one: cancels pending requests, resets the offset, and logs a new screen
     * view on load. The full-page loading view is shown only when the refresh was not started by
     * the user's swipe.
     */
    private fun handleRefresh(byUserSwipe: Boolean) {
        cancelAllTask()
        offset = 0
        adapter.notifyLoadMoreStarted()

        if (!byUserSwipe) {
            loadingView.isVisible = true
        }

        emptyView.isVisible = false
        dialogBox.dismiss()

        isLoading.value = true
        screenViewLogged = false
        if (enableTelemetry) {
            TelemetryTracker.startDurationEvent("search_page_first_load")
        }
        conditionData.setLimit(20)
        conditionData.setOffset(offset)
        conditionData.spaceId = trackingParams.spaceId.toString()
        // The listener is wrapped weakly, so a pending request does not hold this fragment through
        // onFirstPageLoaded.
        currentSearchProductRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    private fun handleSellerName(result: MNCSearchResult) {
        val sellerList = result.sellers
        val merchant = if (sellerList.isNotEmpty()) sellerList[0] else null
        val sellerName = merchant?.storeName

        // The seller is updated on both the original and the current condition data, but only the
        // current data notifies the listener. An empty or missing store name leaves both
        // unchanged.
        originalConditionData?.let { original ->
            if (original.isInStoreOrSeller) {
                if (merchant != null && sellerName.isNullOrEmpty().not()) {
                    original.seller = original.seller?.copy(
                        storeName = sellerName,
                        logoUrl = merchant.logoUrl,
                    )
                }
            }
        }

        conditionData.also { conditionData ->
            if (conditionData.isInStoreOrSeller) {
                if (merchant != null && sellerName.isNullOrEmpty().not()) {
                    conditionData.seller =
                        conditionData.seller?.copy(storeName = sellerName, logoUrl = merchant.logoUrl)
                    searchPerformListener?.notifySearchConditionChanged(conditionData)
                }
            }
        }
    }

    private fun handleBackfill(result: MNCSearchResult?) {
        result?.backFill?.firstOrNull()?.let { backFill ->
            if (backFill.isAllSiteSearch) {
                conditionData.category = null
                conditionData.cluster = null
                conditionData.categoryExtra = null
            }

            if (backFill.status == MNCBackfillStatus.ClusterAll) {
                conditionData.filterSet.clearAll()
            }

            searchPerformListener?.notifySearchConditionChanged(conditionData)
        }
    }

    private fun isAdvancedBackfill(): Boolean {
        return cpBackfillProductData.isNotEmpty() || merchantBackfillData?.sellers?.isNotEmpty() == true
    }

    /**
     * Logs at most once per load. handleRefresh re-arms the flag, and success, error and cancel
     * each try to log.
     */
    @Synchronized
    private fun logScreenView(result: MNCSearchResult?) {
        if (screenViewLogged) return
        screenViewLogged = true
        tracker.logScreen(conditionData, result)
    }

    private val onFirstPageLoaded = object : MNCSearchResultLoadedListener(this@MNCSearchFragment) {
        override fun onSuccess(
            source: MNCSrpDataSource,
            data: MNCSearchResult,
        ) {
            if (enableTelemetry) TelemetryTracker.endDurationEvent("search_page_first_load")

            searchResult = data

            // Exits when no result is stored; searchResult was set one line above, so this is only
            // a smart-cast local for the rest of the callback.
            val result = searchResult ?: return

            logScreenView(result)
            hidePullDownRefreshing()
            if (result.isNotEmpty) {
                result.trimItems(zoneSponsored)
                if (!result.isAdsValid && result.skipAd) {
                    updateSkipAd()
                }
                // For the first page the offset grows by result.count, while load-more grows it by
                // the number of items received. Example: count 20 and totalCount 57 gives offset
                // 20, so more pages are offered; totalCount 20 marks the end.
                offset += result.count
                if (offset < result.totalCount) {
                    adapter.totalCount = result.totalCount
                } else {
                    adapter.isEndOfResults = true
                }
                submitInternal(result)
            } else if (!isAdvancedBackfill()) {
                recyclerView.recycledViewPool.clear()
                adapter.submitList(listOf())
                adapter.isEmpty = true
                emptyViewPresenter.bind(result)
                setLoadingViewVisibility(false)
            }
            if (result.jsClient != null) {
                val additionalData = HashMap<String, Any?>()
                additionalData[EnvironmentConstants.DATA_VALUE_KEY] = result
                MonocleEnvironment.notifyJsClient(
                    EnvironmentConstants.DATA_EVENT_ON_SEARCH_RESULT,
                    result.jsClient,
                    additionalData,
                )
            }
            // These run after the list is submitted and in this order: seller name, then backfill,
            // then category title. Each may rewrite conditionData and notify the listener, so the
            // category title is filled in only after backfill may have cleared the category.
            handleSellerName(result)

            handleBackfill(result)

            handleCategoryInfoIfCategoryNoTitle(result)

            dialogBox.onSearchResultUpdated(result)
            searchExtListener?.onPageLoadSuccess(conditionData)
        }

        override fun onError(
            source: MNCSrpDataSource,
            error: MNCError,
        ) {
            logScreenView(null)
            offset = 0
            adapter.hasMore = false
            adapter.isVisibilitySensorEnabled = false
            setLoadingViewVisibility(false)
            if (adapter.itemCount == 0) {
                emptyViewPresenter.bind(error)
            } else {
                binding.root.showError(R.string.ymnc_error_search_network_error, Toast.LENGTH_SHORT)
            }
            searchExtListener?.onPageLoadError(conditionData)
        }

        override fun onCancelled(source: MNCSrpDataSource) {
            logScreenView(null)
            searchExtListener?.onPageLoadError(conditionData)
        }
    }

    private val onLoadMoreFinished = object : MNCSearchResultLoadedListener(this@MNCSearchFragment) {
        override fun onSuccess(
            source: MNCSrpDataSource,
            data: MNCSearchResult,
        ) {
            if (enableTelemetry) TelemetryTracker.endDurationEvent("search_query_response")
            data.trimItems(zoneSponsored)
            setLoadingViewVisibility(false)
            // A null items list adds 0, so the offset stays put and the next check falls to
            // end-of-results only if the offset already reaches totalCount.
            offset += data.items?.size ?: 0

            if (offset < data.totalCount) {
                adapter.totalCount = data.totalCount
            } else {
                adapter.isEndOfResults = true
            }

            submitInternal(data)
            isLoading.value = false
            searchExtListener?.onPageLoadSuccess(conditionData)
        }

        override fun onError(
            source: MNCSrpDataSource,
            error: MNCError,
        ) {
            // A failed page resets the offset to 0 and stops paging (hasMore false), so no further
            // load-more can start until a refresh.
            offset = 0
            adapter.hasMore = false
            adapter.isVisibilitySensorEnabled = false
            isLoading.value = false
            setLoadingViewVisibility(false)
            if (adapter.itemCount == 0) {
                emptyViewPresenter.bind(error)
                // Pull-to-refresh is disabled only when a load-more fails with nothing shown; the
                // first-page error path leaves it on.
                swipeRefreshLayout.isEnabled = false
            } else {
                binding.root.showError(R.string.ymnc_error_search_network_error, Toast.LENGTH_SHORT)
            }
            searchExtListener?.onPageLoadError(conditionData)
        }

        override fun onCancelled(source: MNCSrpDataSource) {
            isLoading.value = false
            searchExtListener?.onPageLoadError(conditionData)
        }
    }

    private fun onCpHeaderEmptyViewActionClicked(): (Int) -> Unit = {
        searchPerformListener?.editSearchKeyword()
    }

    // Action ids are the negative codes reported by the empty view.
    private fun onEmptyViewActionClicked(): (Int) -> Unit = onAction@{ action ->
        tracker.logEmptyViewAction(conditionData, action)
        when (action) {
            -10 -> {
                val parentCategory = searchResult?.getParentCategory()
                if (parentCategory != null && (parentCategory.level ?: 0) > 0) {
                    updateCategoryAndShowSRP(parentCategory, MNCSearchConditionData.SrpEntry.CategoryExpand)
                    // Returns before the shared reload below, so a parent-category expand does not
                    // also trigger onDataReload and handleRefresh here.
                    return@onAction
                }
                conditionData.category = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -8, -5 -> {
                conditionData.filterSet.clearAll()
                searchPerformListener?.notifySearchConditionChanged(conditionData)
                MonocleEnvironment.showToast(
                    MNCToastType.Success,
                    string(R.string.ymnc_filter_cleared_message),
                    binding.root,
                )
            }
            -7 -> {
                conditionData.category = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -6 -> {
                conditionData.seller = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            else -> {
                searchPerformListener?.editSearchKeyword()
                return@onAction
            }
        }
        // Every handled action reaches this point after changing conditionData, then reloads from
        // the first page without showing a swipe indicator.
        searchExtListener?.onDataReload(conditionData, IMNCSearchExtListener.getReloadReason(action))
        handleRefresh(false)
    }

    private fun onEmptyViewAltActionClicked(): (Int) -> Unit = { action ->
        if (action == -11 || action == -5 || action == -4) {
            val emptyViewBestPriceUrl = property.emptyViewBestPriceUrl
            if (!emptyViewBestPriceUrl.isNullOrEmpty()) {
                showWebPage(emptyViewBestPriceUrl)
            }
        }
    }

    private fun onLoadMoreTriggered(): () -> Unit = onLoadMore@{
        // Ignores triggers while a load is in flight. isLoading is set true synchronously below,
        // before the posted load runs, so repeated triggers in the same frame do not queue a
        // second request.
        if (isLoading.value == true) return@onLoadMore
        // A totalCount of 0 means no first page has reported a total yet, so nothing is loaded.
        if (adapter.totalCount != 0 && offset < adapter.totalCount) {
            // Deferred with post, so the adapter change for the loading-more row runs outside the
            // current layout or scroll pass.
            recyclerView.post {
                if (enableTelemetry) {
                    TelemetryTracker.startDurationEvent("search_query_response")
                }
                adapter.setLoadingMoreVisible(true)
                conditionData.setLimit(20)
                conditionData.setOffset(offset)
                conditionData.spaceId = trackingParams.spaceId.toString()
                currentSearchProductRequest = dataSource.load(conditionData, onLoadMoreFinished)
            }
            // Logged with the offset of the page being requested, before it loads.
            tracker.logLoadMore(conditionData, offset)
            isLoading.value = true
        } else {
            isLoading.value = false
        }
    }

    private fun openItemPage(
        product: MNCProduct,
        atPosition: Int,
        clickedView: View,
    ) {
        var i13nTargetType: String? = null
        // Items open their own page when they are not duplicates, or when this search is already
        // scoped to a duplicate group. Otherwise a new search for the item's duplicate group is
        // opened.
        if (conditionData.nddGroupId.isNullOrEmpty().not() || product.isDuplicateItem.not()) {
            adapter.setBrowsedItem(atPosition, product)

            val map = searchPerformListener?.showProductItemPage(product)
            val propertyValue =
                product.property?.value ?: MonocleEnvironment.appProperty.name
            i13nTargetType = MNCTrackEventUtils.getI13nTargetType(map, propertyValue)
        } else {
            // The clone keeps the shared conditionData untouched. The tracking call below still
            // uses the fragment's own conditionData, because this local is block-scoped.
            val conditionData = this.conditionData.clone()
            conditionData.nddGroupId = product.duplicateGroupId
            searchPerformListener?.showSearchPage(conditionData)
        }

        searchExtListener?.onItemClicked(clickedView, product, atPosition)
        tracker.logItemClicked(conditionData, product, adapter.getProductPosition(atPosition), i13nTargetType)
    }

    override fun onMoreManyColorsClicked(position: Int) {
        tracker.logMoreManyColorsClicked(conditionData, adapter.getProductPosition(position))
    }

    private fun showWebPage(url: String) {
        activity ?: return
        webActivityLauncher.launch(url)
    }

    private fun setLoadingViewVisibility(shouldShow: Boolean) {
        // Writes visibility only on change, so repeated calls cause no redundant view updates.
        if (loadingView.isVisible != shouldShow) {
            loadingView.isVisible = shouldShow
        }
    }
}
