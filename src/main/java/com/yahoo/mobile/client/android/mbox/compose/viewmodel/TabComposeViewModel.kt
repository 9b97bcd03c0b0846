/*
 * Holds the message list and UI state for one mailbox tab and fetches data through MboxClient
 * inside viewModelScope, exposing results as Compose snapshot state. loadMessages replaces the
 * list and then calls onFetchCompleted. That method compares the first message id with the one
 * last recorded; when they differ, it sends the first message's creation time as the seen
 * timestamp, and it always invokes onDataLoaded. loadNextPage appends further pages from the
 * stored pivot. Network failures become UIErrorState values instead of propagating.
 */
package com.yahoo.mobile.client.android.mbox.compose.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.network.MboxClient
import com.yahoo.mobile.client.android.mbox.util.ErrorUtils
import com.yahoo.mobile.client.android.mbox.util.MboxLog

import kotlinx.coroutines.launch

class TabComposeViewModel(
    private val tabConfig: MboxTabConfig,
    private val tabHostConfig: MboxTabHostConfig,
    private val onDataLoaded: (() -> Unit)?
) : ViewModel() {

    companion object {
        private const val TAG = "TabComposeViewModel"
    }

    /**
     * Set by loadMessages from the first loaded message, so it is null after an empty load and no
     * seen update is sent then.
     */
    internal var firstMessageCreateTime: Long? = null

    /**
     * Pagination offset from the last response; while it is null, loadNextPage does nothing.
     */
    var nextPivot: String? = null

    val messages: SnapshotStateList<MboxMessage> = mutableStateListOf()
    /**
     * Set after each full load to whether the loaded list is empty.
     */
    val loadMessageSuccessState: MutableState<Boolean> = mutableStateOf(false)
    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)
    val errorState: MutableState<UIErrorState> = mutableStateOf(UIErrorState())
    val scrollToTopState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * First message id recorded by onFetchCompleted the last time it saw a change; compared by
     * isNewMessageComing.
     */
    private var currentFirstMessageId: String = ""

    private fun isNewMessageComing(): Boolean {
        val firstMsg = messages.firstOrNull()
        // On an empty list the null id never equals the stored String, so every empty fetch counts
        // as new, but updateAllToSeenStatus then sends nothing because firstMessageCreateTime is
        // null.
        return currentFirstMessageId != firstMsg?.id
    }

    private fun updateAllToSeenStatus() {
        firstMessageCreateTime?.let { timestamp ->
            updateSeenTimestamp(
                cookie = tabHostConfig.userInfo.cookie,
                categories = tabConfig.categories,
                timestamp = timestamp
            )
        }
    }

    private fun updateSeenTimestamp(cookie: String, categories: List<MboxCategory>, timestamp: Long) {
        // Runs without waiting; a failure is only logged and never reaches errorState.
        viewModelScope.launch {
            runCatching {
                MboxClient.updateSeenTimestamp(cookie, categories, timestamp)
            }.onFailure {
                MboxLog.e(TAG, "error happen while update all messages to seen status")
            }
        }
    }

    fun loadMessages(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
        limit: Int,
        scrollToTop: Boolean,
        refresh: Boolean = false
    ) {
        // Set before the launch so the indicator shows at once; the finally block clears it on
        // success or failure.
        if (refresh) {
            isRefreshing.value = true
        }
        viewModelScope.launch {
            try {
                val mboxListResponse = MboxClient.getMessages(cookie, categories, tags, limit)
                // Invalid messages are dropped, and a null message list becomes an empty one.
                val filteredData = mboxListResponse.messages?.filter { message ->
                    message.isValid()
                }
                nextPivot = mboxListResponse.pagination?.nextOffset
                // Clearing before adding replaces the whole list instead of appending to it.
                messages.clear()
                messages.addAll(filteredData ?: listOf())

                nextPivot = mboxListResponse.pagination?.nextOffset
                loadMessageSuccessState.value = (messages.isEmpty())

                firstMessageCreateTime = messages.firstOrNull()?.createdAt
                scrollToTopState.value = scrollToTop

                // Must come after messages and firstMessageCreateTime are updated, since
                // onFetchCompleted reads both.
                onFetchCompleted()
            } catch (error: Throwable) {
                // On failure the previous messages stay on screen.
                errorState.value = UIErrorState(message = ErrorUtils.getApiErrorMessage(
                    MboxResult.Failed(error).error
                ))
            } finally {
                isRefreshing.value = false
            }
        }
    }

    fun loadNextPage(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
        limit: Int,
    ) {
        if (nextPivot == null) return
        viewModelScope.launch {
            runCatching {
                val mboxListResponse = MboxClient.getMessages(cookie, categories, tags, limit, nextPivot)

                val filteredData = mboxListResponse.messages?.filter { message ->
                    message.isValid()
                }

                nextPivot = mboxListResponse.pagination?.nextOffset
                // Appends without calling onFetchCompleted, so later pages never change the seen
                // timestamp or trigger onDataLoaded.
                messages.addAll(filteredData ?: listOf())
            }.onFailure { error ->
                errorState.value = UIErrorState(
                    message = ErrorUtils.getApiErrorMessage(
                        MboxResult.Failed(error).error
                    )
                )
            }
        }
    }


    internal suspend fun loadUnseenMessagesCount(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null
    ): MboxResult {
        // Wraps the outcome in MboxResult instead of throwing; being suspend, it runs in the
        // caller's coroutine.
        return runCatching {
            MboxClient.getUnseenMessagesCount(
                cookie = cookie,
                categories = categories,
                tags = tags
            )
        }.fold(
            onSuccess = { MboxResult.Succeed(it) },
            onFailure = { MboxResult.Failed(it) }
        )
    }

    fun onFetchCompleted() {
        MboxLog.d(TAG, "isNewMessageComing : ${isNewMessageComing()}")
        if (isNewMessageComing()) {
            updateAllToSeenStatus()

            val firstMsg = messages.firstOrNull()
            currentFirstMessageId = firstMsg?.id ?: ""
        }
        // Invoked after every fetch, whether or not the first message changed.
        onDataLoaded?.invoke()
    }


    fun updateMessageStatus(
        cookie: String,
        messageId: String,
        status: MboxMessageStatus
    ) {
        // Only the server is updated; the local messages list is left as it is, and failures
        // surface through errorState.
        viewModelScope.launch {
            runCatching {
                MboxClient.updateMessageStatus(
                    cookie = cookie,
                    messageId = messageId,
                    status = status
                )
            }.onFailure { error ->
                errorState.value = UIErrorState(
                    message = ErrorUtils.getApiErrorMessage(
                        MboxResult.Failed(error).error
                    )
                )
            }
        }
    }


}
