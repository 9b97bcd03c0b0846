/*
 * Tracks paging state for a message list that can grow at both ends: a token for each side,
 * whether each side may still fetch, and whether a fetch is in progress on each side. When a page
 * arrives, setNextPageToken or setPrevPageToken builds that side's token from the page's edge
 * messages. The same call closes that side when the page holds fewer than fetchSize messages.
 * Callers bracket each fetch with setIsLoading, so canPreloadNextPage and canPreloadPrevPage
 * refuse a second request on a side until its flag is cleared.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * The next side starts closed when spec.messageStartPosition is LATEST and open otherwise, while
 * the prev side always starts open.
 */
internal class MessagePagination(spec: TDSChannelTabUiSpec, private val fetchSize: Int) {

    /**
     * Page Token used to get prev page
     */
    var prevPageToken: PageToken? = null
        private set

    /**
     * Page Token used to get next page
     */
    var nextPageToken: PageToken? = null
        private set

    /**
     * Check if we can load more data from the prev side
     */
    private var canLoadPrevPage: Boolean = true

    /**
     * Check if we can load more data from the next side
     */
    private var canLoadNextPage: Boolean =
        spec.messageStartPosition != TDSMessageStartPosition.LATEST

    /**
     * Changed only through setIsLoading; while it is true, canPreloadNextPage returns false even
     * if more pages remain.
     */
    private var isLoadingNextPage: Boolean = false

    private var isLoadingPrevPage: Boolean = false

    private fun resetToken() {
        prevPageToken = null
        nextPageToken = null
    }

    fun canLoadNextPage(): Boolean = canLoadNextPage

    fun canLoadPrevPage(): Boolean = canLoadPrevPage

    /**
     * Unlike canLoadNextPage, this also returns false while a next-page fetch is in progress.
     */
    fun canPreloadNextPage() = !isLoadingNextPage && canLoadNextPage

    fun canPreloadPrevPage() = !isLoadingPrevPage && canLoadPrevPage

    // TODO It requires one improvement: Even the list size is the same,
    // the next page and prev page token may be different in different scenario and use case.
    // So track where the token is from is a must for future improvement.

    fun getNextPageToken(messages: List<TDSMessage>): PageToken? {
        // The last message's sendTime wins over its id when it exists. Otherwise the last message
        // that has a sendTime is used: for [a(t=5), b(t=null)] the result is ByTimestamp(5), not
        // ByMessageId(b). An empty list gives null.
        val messageId = messages.lastOrNull()?.messageId
        val createdTime = messages.findLast { it.sendTime != null }?.sendTime
        return if (createdTime != null) {
            PageToken.ByTimestamp(createdTime).also {
                TDSLog.i(TAG, "getNextPageToken(): createdTime=$createdTime")
            }
        } else if (messageId != null) {
            PageToken.ByMessageId(messageId).also {
                TDSLog.i(TAG, "getNextPageToken(): messageId=$messageId")
            }
        } else null
    }

    fun getPrevPageToken(messages: List<TDSMessage>): PageToken? {
        // This mirrors getNextPageToken from the front of the list: it uses the first sendTime
        // found, and falls back to the first message's id.
        val messageId = messages.firstOrNull()?.messageId
        val createdTime = messages.find { it.sendTime != null }?.sendTime
        return if (createdTime != null) {
            PageToken.ByTimestamp(createdTime).also {
                TDSLog.i(TAG, "getPrevPageToken(): createdTime=$createdTime")
            }
        } else if (messageId != null) {
            PageToken.ByMessageId(messageId).also {
                TDSLog.i(TAG, "getPrevPageToken(): messageId=$messageId")
            }
        } else null
    }

    /**
     * Both tokens are dropped before the flags are reset, so a side that this direction reopens
     * starts again with no token.
     */
    fun resetAll(direction: ChannelViewModel.LoadMoreDirection) {
        resetToken()
        resetCanLoadPage(direction)
    }

    fun resetCanLoadPage(direction: ChannelViewModel.LoadMoreDirection) {
        when (direction) {
            ChannelViewModel.LoadMoreDirection.PrevPage -> {
                canLoadPrevPage = true
                canLoadNextPage = false
            }
            ChannelViewModel.LoadMoreDirection.NextPage -> {
                canLoadPrevPage = false
                canLoadNextPage = true
            }
            ChannelViewModel.LoadMoreDirection.BiDirection -> {
                canLoadPrevPage = true
                canLoadNextPage = true
            }
        }
    }

    fun setIsLoading(direction: ChannelViewModel.LoadMoreDirection, isLoading: Boolean) {
        when (direction) {
            ChannelViewModel.LoadMoreDirection.PrevPage -> {
                isLoadingPrevPage = isLoading
            }
            ChannelViewModel.LoadMoreDirection.NextPage -> {
                isLoadingNextPage = isLoading
            }
            // Both in-progress flags move together, so a single call clears a fetch that was
            // started for both sides.
            ChannelViewModel.LoadMoreDirection.BiDirection -> {
                isLoadingPrevPage = isLoading
                isLoadingNextPage = isLoading
            }
        }
    }

    fun setNextPageToken(messages: List<TDSMessage>) {
        nextPageToken = getNextPageToken(messages)
        // A short page ends this side. With fetchSize 20, a 12-message page sets the flag to false
        // and exactly 20 keeps it true. An empty page also sets the token to null.
        canLoadNextPage = messages.size >= fetchSize
    }

    fun setPrevPageToken(messages: List<TDSMessage>) {
        prevPageToken = getPrevPageToken(messages)
        canLoadPrevPage = messages.size >= fetchSize
    }

    fun shouldLoadMore(direction: ChannelViewModel.LoadMoreDirection): Boolean {
        return when (direction) {
            ChannelViewModel.LoadMoreDirection.PrevPage -> {
                canLoadPrevPage
            }
            ChannelViewModel.LoadMoreDirection.NextPage -> {
                canLoadNextPage
            }
            // BiDirection always returns true and ignores both flags.
            ChannelViewModel.LoadMoreDirection.BiDirection -> true
        }
    }

    companion object {
        private const val TAG = "MessagePagination"
    }
}
