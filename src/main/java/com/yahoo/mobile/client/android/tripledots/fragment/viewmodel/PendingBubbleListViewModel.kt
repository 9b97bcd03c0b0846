/*
 * Loads pending bubbles page by page from the data source into one growing list, and publishes a
 * snapshot of that list through displayPendingBubbles. Both loadMore and refreshData go through
 * loadData. loadData cancels any running load, requests the page for pageToken, appends a
 * successful result and moves the token on. A failure replaces the published state and stops
 * paging until refreshData resets the token, the list and the flags.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.datasource.LoadPendingBubblesResult
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

internal class PendingBubbleListViewModel(
    private val dataSource: PendingBubbleDataSource,
    private val telemetryTracker: TelemetryTracker?,
) : ViewModel() {

    companion object {
        private const val TAG = "PendingBubbleListViewModel"
    }

    /**
     * Kept so that a new load can cancel the previous collection before it appends to the shared
     * list.
     */
    private var loadingJob: Job? = null

    /**
     * True from the start of a load until its first result arrives; while it is true, loadMore
     * ignores calls.
     */
    private var isLoadingMore = false

    /**
     * Timestamp 0 requests the first page, and refreshData puts pageToken back to it.
     */
    private val firstPageToken = PageToken.ByTimestamp(0)

    /**
     * Becomes null after the last page, so requireNotNull in loadData holds only because loadMore
     * checks canLoadMore first.
     */
    private var pageToken: PageToken.ByTimestamp? = firstPageToken

    private var canLoadMore = true

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    /**
     * Holds every page collected since the last refresh and is published only as a toList copy, so
     * collectors never hold the live list.
     */
    private val pendingBubbles = mutableListOf<PendingBubble>()

    private val _displayPendingBubbles: MutableStateFlow<LoadPendingBubblesResult> =
        MutableStateFlow(LoadPendingBubblesResult.Succeed(emptyList(), null))
    val displayPendingBubbles: StateFlow<LoadPendingBubblesResult> = _displayPendingBubbles.asStateFlow()

    private val _showLoading = MutableLiveData<Boolean>()

    init {
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register(::_showLoading.name)
                    .busyOn(_showLoading, true)
            }
        }
    }

    private fun loadData() {

        isLoadingMore = true

        // Cancelling first keeps an older request from appending stale bubbles after a refresh has
        // cleared the list.
        loadingJob?.cancel()

        _showLoading.value = true

        loadingJob = viewModelScope.launch {
            // Upstream errors are logged and turned into a Failed result, so they reach the same
            // collector branch instead of ending the coroutine.
            dataSource.load(requireNotNull(pageToken)).catch { error ->
                telemetryTracker?.logEvent(error)
                emit(LoadPendingBubblesResult.Failed(error))
            }.collect { result ->
                if (result is LoadPendingBubblesResult.Succeed) {
                    pendingBubbles.addAll(result.bubbles)
                    // The published result carries the next page's token, not the one just loaded.
                    _displayPendingBubbles.value =
                        LoadPendingBubblesResult.Succeed(pendingBubbles.toList(), result.nextPageToken)
                    pageToken = result.nextPageToken
                    /**
                     * If the next pageToken is ready, allow it to load more. Otherwise, disable
                     * load more now.
                     */
                    canLoadMore = result.nextPageToken != null
                } else if (result is LoadPendingBubblesResult.Failed) {
                    _displayPendingBubbles.value = result

                    onErrorOccurred?.invoke(result.error)

                    result.error.printStackTrace()
                    // After a failure paging stays off, and only refreshData turns it back on.
                    canLoadMore = false
                }

                // Both flags are cleared on each result, not when the flow completes.
                _showLoading.value = false
                isLoadingMore = false
            }
        }
    }

    fun loadMore() {
        // For example, once a page returns a null nextPageToken, canLoadMore is false and this
        // call does nothing.
        if (canLoadMore && !isLoadingMore) {
            loadData()
        }
    }

    fun refreshData() {
        // Resetting the flag and token before loadData lets a refresh recover from a failure or
        // from reaching the end.
        canLoadMore = true
        pageToken = firstPageToken
        pendingBubbles.clear()
        loadData()
    }

    fun removeBubble(bubble: PendingBubble) {
        // Removes the first equal element; the current pageToken is kept, so later loadMore calls
        // continue from the same page.
        pendingBubbles.remove(bubble)
        _displayPendingBubbles.value =
            LoadPendingBubblesResult.Succeed(pendingBubbles.toList(), pageToken)
    }
}
