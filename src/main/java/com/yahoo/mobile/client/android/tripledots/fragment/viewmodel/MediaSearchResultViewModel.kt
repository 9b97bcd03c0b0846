/*
 * Keeps one channel's messages of a single message type, fetched newest first from the core
 * service, and exposes them as LiveData along with a total count and a loading flag. queryMessage
 * makes the first request, sets the total and hides the loading indicator. loadMore then asks for
 * further pages from the offset stored in pagination. Both calls append to the current list and
 * share the isLoading flag, which stops a second request from starting while one is running.
 * loadMore does nothing until a query has returned a nonzero next offset.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.launch

/**
 * msgType and channelId are fixed for the model's lifetime and are sent with every request; when
 * telemetryTracker is null, thrown exceptions are only logged.
 */
class MediaSearchResultViewModel(
    private val msgType: TDSMessageType,
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker?,
) : ViewModel() {
    private val _searchResult = MutableLiveData<List<TDSMessage>>()
    val searchResult: LiveData<List<TDSMessage>>get() = _searchResult

    private val _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int>get() = _totalCount

    /**
     * Set to true in init so the indicator shows before the first query; only queryMessage sets it
     * back to false.
     */
    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean>get() = _showLoading

    /**
     * Replaced by each successful response; its nextOffset is what loadMore sends as offset, and
     * it is null before the first success.
     */
    private var pagination: TDSPagination? = null
    private var isLoading: Boolean = false
    /**
     * Stays false until a successful response carries a nonzero nextOffset, so loadMore is inert
     * before queryMessage succeeds.
     */
    private var canLoadMore: Boolean = false

    init {
        _showLoading.value = true
        // In functional tests, _showLoading is registered under TAG as a busy resource that is
        // busy while its value is true.
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_showLoading").busyOn(_showLoading, true)
            }
        }
    }

    fun loadMore() {
        // A request already in flight, or no further page, makes this a no-op.
        if (isLoading || !canLoadMore) {
            return
        }
        isLoading = true

        viewModelScope.launch {
            try {
                val response = TDSCoreServiceManager.getService()
                    .getMessages(
                        channelId,
                        TDSChannelType.SINGLE,
                        msgType = msgType,
                        sortOrder = TDSCoreService.SortOrder.DESCENDING,
                        offset = pagination?.nextOffset,
                        participator = UserProfileRegistry.requireRegisterId(),
                    )

                if (response is TDSApiResult.Success) {
                    val messages = response.response.messages
                    pagination = response.response.pagination
                    val list = _searchResult.value ?: emptyList()
                    // A missing pagination counts as 0 and ends paging: nextOffset 20 lets the
                    // next loadMore send offset 20, while 0 or null stops further calls.
                    val nextOffset = response.response.pagination?.nextOffset ?: 0
                    // The copy gives LiveData a new list instance instead of changing the one
                    // observers already hold.
                    val newList = list.toMutableList()
                    newList.addAll(messages ?: emptyList())
                    _searchResult.value = newList
                    isLoading = false
                    canLoadMore = nextOffset != 0
                } else if (response is TDSApiResult.Failure) {
                    TDSLog.e(TAG, response.throwable.getStackTraceString())
                    // canLoadMore and pagination are left as they were, so a later loadMore asks
                    // for the same offset again.
                    isLoading = false
                }
            } catch (throwable: Throwable) {
                // A thrown exception clears isLoading, so later loadMore and queryMessage
                // calls can run again.
                isLoading = false
                telemetryTracker?.logEvent(throwable)
                TDSLog.e(TAG, throwable.getStackTraceString())
            }
        }
    }

    /**
     * Sends no offset, so the first page is requested; canLoadMore is not checked, and the results
     * are appended to whatever list is already held.
     */
    fun queryMessage() {
        if (isLoading) return
        isLoading = true

        viewModelScope.launch {
            try {
                val response = TDSCoreServiceManager.getService()
                    .getMessages(
                        channelId,
                        TDSChannelType.SINGLE,
                        msgType = msgType,
                        sortOrder = TDSCoreService.SortOrder.DESCENDING,
                        participator = UserProfileRegistry.requireRegisterId(),
                    )

                if (response is TDSApiResult.Success) {
                    val messages = response.response.messages
                    pagination = response.response.pagination
                    val list = _searchResult.value ?: emptyList()
                    val nextOffset = response.response.pagination?.nextOffset ?: 0
                    // The total falls back to 0 when the response has no pagination.
                    val total = response.response.pagination?.resultsTotal ?: 0
                    val newList = list.toMutableList()
                    newList.addAll(messages ?: emptyList())
                    _searchResult.value = newList
                    _totalCount.value = total
                    isLoading = false
                    canLoadMore = (nextOffset != 0)
                    // Loading is hidden on success, on failure and when an exception is
                    // thrown.
                    _showLoading.value = false
                } else if (response is TDSApiResult.Failure) {
                    TDSLog.e(TAG, response.throwable.getStackTraceString())
                    isLoading = false
                    _showLoading.value = false
                }
            } catch (throwable: Throwable) {
                // Clearing both flags lets a later query run and removes the indicator.
                isLoading = false
                _showLoading.value = false
                telemetryTracker?.logEvent(throwable)
                TDSLog.e(TAG, throwable.getStackTraceString())
            }
        }
    }

    companion object {
        private const val TAG = "MediaSearchResultViewModel"
    }
}
