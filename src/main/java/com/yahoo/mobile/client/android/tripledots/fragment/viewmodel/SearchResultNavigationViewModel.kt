/*
 * Keeps a growing list of message ids matching a keyword search in one channel, fetched page by
 * page, so callers can step through results by position or locate a given message. setup must run
 * first to reset the query. getMsgId and getSearchPosition each post their answer to a fresh
 * LiveData from a coroutine that reads cached ids and loads more pages when needed.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

internal class SearchResultNavigationViewModel(
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker,
) : ViewModel() {
    companion object {
        private const val TAG = "SearchResultNavigationViewModel"
    }

    /**
     * Set only by setup; reading it earlier, directly or through a page load, throws.
     */
    private lateinit var msgType: TDSMessageType

    var keyword: String = ""
        private set

    private var channelType: TDSChannelType? = null

    private var pagination: TDSPagination? = null

    /**
     * Server-reported match total from the latest page, not the count of cached ids.
     */
    var totalResultSize = 0
        private set

    /**
     * Index i holds the id at 1-based result position i + 1.
     */
    private var messageIdList: MutableList<String> = mutableListOf()

    /**
     * The first call after setup passes a null offset, and later calls pass the previous page's
     * nextOffset. Messages without an id are dropped.
     */
    private suspend fun loadNextPageResult() {
        val usrId = UserProfileRegistry.requireRegisterId()
        val res = TDSCoreServiceManager.getInternalCoreService().queryMessages(
            channelId,
            channelType,
            usrId,
            msgType,
            keyword,
            pagination?.nextOffset
        )
        messageIdList.addAll((res.messages ?: emptyList()).mapNotNull { it.messageId })
        pagination = res.pagination
        // A page without pagination resets the total to 0.
        totalResultSize = pagination?.resultsTotal ?: 0
    }

    fun getMessageType() = msgType

    // position is 1-based; loads one more page if the id is not cached yet
    fun getMsgId(position: Int): LiveData<String> {
        // If the id is still absent after one extra page, or loading fails, this LiveData never
        // gets a value.
        return MutableLiveData<String>().also { mId ->
            viewModelScope.launch {
                kotlin.runCatching {
                    (messageIdList.getOrNull(position - 1) ?: run {
                        loadNextPageResult()
                        messageIdList.getOrNull(position - 1)
                    })?.let { mId.value = it }
                }.onFailure {
                    // Failures are logged, not rethrown.
                    telemetryTracker.logEvent(it)
                    TDSLog.e(TAG, it.getStackTraceString())
                }
            }
        }
    }

    fun getSearchPosition(msgId: String): LiveData<Pair<Int, Int>> {
        return MutableLiveData<Pair<Int, Int>>().also { searchPosition ->
            viewModelScope.launch {
                kotlin.runCatching {
                    var idx = messageIdList.indexOf(msgId)
                    // A zero total means no page has loaded yet, so one is fetched even if the id
                    // is already cached.
                    if (idx == -1 || totalResultSize == 0) {
                        loadNextPageResult()
                        idx = messageIdList.indexOf(msgId)
                        // Keep paging until the message is found or no further page exists
                        while (idx == -1 && totalResultSize != 0 && pagination?.nextOffset != 0) {
                            loadNextPageResult()
                            idx = messageIdList.indexOf(msgId)
                        }
                    }
                    // A missing id gives indexOf -1 and is reported as position 0. For example, an
                    // id at index 4 of 12 results yields (5, 12).
                    searchPosition.value = idx + 1 to totalResultSize
                }.onFailure {
                    telemetryTracker.logEvent(it)
                    TDSLog.e(TAG, it.getStackTraceString())
                }
            }
        }
    }

    /**
     * Clearing ids and pagination makes the next load start from the first page.
     */
    fun setup(config: NavigateSearchResultConfig) {
        keyword = config.keyword
        msgType = config.msgType
        totalResultSize = 0
        pagination = null
        messageIdList.clear()
        channelType = config.channelType
    }
}
