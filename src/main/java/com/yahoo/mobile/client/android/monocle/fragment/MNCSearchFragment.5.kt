/*
 * A paged search list: newInstance puts the search condition into the fragment's arguments, and
 * two result callbacks handle pages returned by the data source. The first-page callback stores
 * the result, logs the screen view and moves the running offset forward. It then either submits
 * items or shows the empty view, and passes the result on to a JS client and other handlers. The
 * load-more callback appends later pages. Both callbacks share the offset and adapter state, and
 * on error both reset the offset to zero and stop further paging.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import java.util.HashMap

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {
    companion object {

        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment =
            MNCSearchFragment().apply {
                arguments = Bundle().apply {
                    // The condition is stored as a Parcelable so it can be kept in the fragment's
                    // arguments Bundle.
                    putParcelable(KEY_CONDITION_DATA, conditionData)
                }
            }
    }

    private val onFirstPageLoaded = object : MNCSearchResultLoadedListener(this@MNCSearchFragment) {
        override fun onSuccess(
            source: MNCSrpDataSource,
            data: MNCSearchResult,
        ) {
            if (enableTelemetry) TelemetryTracker.endDurationEvent("search_page_first_load")

            searchResult = data

            // Reading the field back into a local gives a non-null value for the rest of the
            // method.
            val result = searchResult ?: return

            logScreenView(result)
            hidePullDownRefreshing()
            if (result.isNotEmpty) {
                result.trimItems(zoneSponsored)
                if (!result.isAdsValid && result.skipAd) {
                    updateSkipAd()
                }
                // The offset counts items received so far. With count 20 and totalCount 55, the
                // offset becomes 20, which is less than 55, so the adapter gets the total and
                // paging goes on. With totalCount 20, the list is marked as ended instead.
                offset += result.count
                if (offset < result.totalCount) {
                    adapter.totalCount = result.totalCount
                } else {
                    adapter.isEndOfResults = true
                }
                submitInternal(result)
            } else if (!isAdvancedBackfill()) {
                // Clearing the recycled view pool drops cached item views before the empty list is
                // shown.
                recyclerView.recycledViewPool.clear()
                adapter.submitList(listOf())
                adapter.isEmpty = true
                emptyViewPresenter.bind(result)
                setLoadingViewVisibility(false)
            }
            if (result.jsClient != null) {
                val additionalData = HashMap<String, Any?>()
                // The whole result object is sent to the JS client under the data value key.
                additionalData[EnvironmentConstants.DATA_VALUE_KEY] = result
                MonocleEnvironment.notifyJsClient(
                    EnvironmentConstants.DATA_EVENT_ON_SEARCH_RESULT,
                    result.jsClient,
                    additionalData,
                )
            }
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
            hidePullDownRefreshing()
            offset = 0
            adapter.hasMore = false
            adapter.isVisibilitySensorEnabled = false
            setLoadingViewVisibility(false)
            // If nothing is on screen, the error is shown in the empty view; otherwise the current
            // list stays and a short message is shown over it.
            if (adapter.itemCount == 0) {
                emptyViewPresenter.bind(error)
            } else {
                binding.root.showError(R.string.ymnc_error_search_network_error, Toast.LENGTH_SHORT)
            }
            searchExtListener?.onPageLoadError(conditionData)
        }

        // On cancellation, the screen view is logged with no result and the external listener is
        // told of an error; the list state is left as it was.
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
            // Load-more moves the offset by the actual item list size, counting null items as
            // zero, whereas the first page uses result.count.
            offset += data.items?.size ?: 0

            if (offset < data.totalCount) {
                adapter.totalCount = data.totalCount
            } else {
                adapter.isEndOfResults = true
            }

            submitInternal(data)
            // The shared loading flag is cleared only after the page has been submitted.
            isLoading.value = false
            searchExtListener?.onPageLoadSuccess(conditionData)
        }

        override fun onError(
            source: MNCSrpDataSource,
            error: MNCError,
        ) {
            offset = 0
            adapter.hasMore = false
            adapter.isVisibilitySensorEnabled = false
            isLoading.value = false
            setLoadingViewVisibility(false)
            if (adapter.itemCount == 0) {
                emptyViewPresenter.bind(error)
                // Pull-to-refresh is turned off while the empty error view stands in for the list.
                swipeRefreshLayout.isEnabled = false
            } else {
                binding.root.showError(R.string.ymnc_error_search_network_error, Toast.LENGTH_SHORT)
            }
            searchExtListener?.onPageLoadError(conditionData)
        }

        override fun onCancelled(source: MNCSrpDataSource) {
            // Cancellation clears the loading flag but leaves the offset and adapter paging state
            // unchanged.
            isLoading.value = false
            searchExtListener?.onPageLoadError(conditionData)
        }
    }

}
