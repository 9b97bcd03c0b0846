/*
 * Backs a user-profile screen's activity stream with LiveData. It pages activities from the
 * profile API into one accumulated list and tracks loading, first-load and self-profile flags.
 * Deletes, abuse reports and votes go through the stream interactor. On success, deletes and
 * reports remove the message locally, and votes publish per-position stat changes. An emptied list
 * triggers a delayed full refresh. The first page is requested during construction.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityWrapper
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.utils.UserActivityStreamUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The profile author is read from the store once here; later store changes only reach isSelf,
 * through authorIdChanges.
 */
abstract class ActivityStreamViewModel constructor(
    private val profileApi: UserProfileApi,
    authorStore: AuthorStore,
    private val interactor: StreamInteractor,
    private val canvassUser: CanvassUser,
    val type: ActivityStreamType
) : BaseViewModel() {
    private val profileAuthor: Author = authorStore.author.copy()
    private val userActivities = MutableLiveData<List<UserActivityWrapper>>()
    private val loadingState = MutableLiveData<Boolean>()
    private val hasLoadedState = MutableLiveData(false)
    private val positionChangeState = MutableLiveData<Map<Int, Bundle>>()
    private val selfState = MutableLiveData(canvassUser.authorId == authorStore.author.id)

    val author: LiveData<Author> = MutableLiveData(authorStore.author)
    val userActivity: LiveData<List<UserActivityWrapper>> = userActivities
    val isLoading: LiveData<Boolean> = loadingState
    val hasLoaded: LiveData<Boolean> = hasLoadedState
    val itemPositionChanges: LiveData<Map<Int, Bundle>> = positionChangeState
    val isSelf: LiveData<Boolean> = selfState

    /**
     * These pagination fields are declared above init because init calls fetchUserActivity, which
     * reads them; declared below, they would be uninitialized at that call.
     */
    private var paginationIndex = ""
    private val activityList: ArrayList<UserActivityWrapper> = ArrayList()
    private var hasMore = true

    init {
        viewModelScope.launch {
            // Keeps isSelf current as the signed-in author id changes, comparing each new id with
            // the profile author's id.
            canvassUser.authorIdChanges.collect { selfState.value = it == profileAuthor.id }
        }
        fetchUserActivity()
    }

    fun fetchUserActivity() {
        // An empty page sets hasMore to false, so later calls stop here until onRefresh resets it.
        if (!hasMore) {
            return
        }
        if (loadingState.value == true) {
            return
        }
        // Set synchronously before launching, so a second call made while the request is in flight
        // returns at the check above.
        loadingState.value = true
        viewModelScope.launch {
            kotlin.runCatching {
                profileApi.getActivityStream(
                    userId = profileAuthor.id,
                    region = region,
                    lang = lang,
                    namespace = CanvassParamsProvider.canvassParams?.namespace,
                    index = paginationIndex,
                    streamType = type.value
                )
            }.onSuccess { (stream) ->
                loadingState.value = false
                if (hasLoadedState.value ==false) {
                    hasLoadedState.value = true
                }
                // A null index becomes "", the same value used to request the first page.
                paginationIndex = stream.index ?: ""
                hasMore = stream.userActivityList.isNotEmpty()
                activityList.addAll(stream.userActivityList)
                // The filter runs over the whole accumulated list, not just the new page.
                UserActivityStreamUtils.filterInvalidReplyActivityTypes(activityList)
                // The same ArrayList instance is posted each time, so observers always receive the
                // full accumulated list.
                userActivities.postValue(activityList)
            }.onFailure {
                // On failure the index and hasMore are left unchanged, so the next call requests
                // the same page again.
                loadingState.value = false
                if (hasLoadedState.value == false) {
                    hasLoadedState.value = true
                }
                LoggingUtilsImpl.logHandledException(it)
            }
        }
    }

    fun deleteMessage(message: Message) {
        val namespace = message.namespace
        val contextId = message.contextId
        val messageId = message.messageId
        viewModelScope.launch {
            // Replies are deleted with their replyId as well; top-level comments need only
            // namespace, context and message id.
            val deleteResult =
                if (message.isReply) interactor.deleteReply(namespace, contextId, messageId, message.replyId)
                else interactor.deleteComment(namespace, contextId, messageId)
            deleteResult
                .onSuccess { deleteMessageInternal(message) }
                .onFailure { LoggingUtilsImpl.logHandledException(it) }
        }
    }

    @VisibleForTesting
    fun deleteMessageInternal(message: Message) {
        if (UserActivityStreamUtils.deleteMessage(activityList, message)) {
            // Instead of posting an empty list, the stream is reloaded after a delay, which may
            // bring back later activity.
            if (activityList.isEmpty()) {
                onRefreshWithDelay()
            } else {
                userActivities.postValue(activityList)
            }
        }
    }

    @VisibleForTesting
    fun deleteUserMessagesInternal(userId: String) {
        // Removes all activities for the given user id, then reacts the same way as a single
        // deletion.
        if (UserActivityStreamUtils.deleteUserMessages(activityList, userId)) {
            if (activityList.isEmpty()) {
                onRefreshWithDelay()
            } else {
                userActivities.postValue(activityList)
            }
        }
    }

    fun onRefresh() {
        // Clears the cursor, the more-pages flag and the list, so the fetch starts again from the
        // first page.
        paginationIndex = ""
        hasMore = true
        activityList.clear()
        fetchUserActivity()
    }

    /**
     * With the default, the refresh runs about 1000 ms after this call, on the view-model scope.
     */
    fun onRefreshWithDelay(delayInMillis: Long = 1_000L) {
        viewModelScope.launch {
            delay(delayInMillis)
            onRefresh()
        }
    }

    fun reportAbuse(message: Message, reason: String) {
        viewModelScope.launch {
            interactor.abuseVote(message.contextId, message, message.replyId, reason)
                .onSuccess { deleteMessageInternal(message) }
                .onFailure { LoggingUtilsImpl.logHandledException(it) }
        }
    }

    fun vote(message: Message, voteAction: String) {
        viewModelScope.launch {
            val voteResult = when(voteAction){
                UP_VOTE -> interactor.upVote(message.contextId, message, message.replyId)
                DOWN_VOTE -> interactor.downVote(message.contextId, message, message.replyId)
                CLEAR_VOTE -> interactor.clearVote(message.contextId, message, message.replyId)
                else -> return@launch
            }
            voteResult.onSuccess { updateMessagesInternal(message) }
                .onFailure { LoggingUtilsImpl.logHandledException(it) }
        }
    }

    @VisibleForTesting
    fun updateMessagesInternal(message: Message) {
        // The result maps list positions to bundles of changed stats; an empty map means nothing
        // matched, so no update is posted.
        val result = UserActivityStreamUtils.calculateVoteAndReactionStatsChanges(activityList, message)
        if (result.isNotEmpty()) positionChangeState.postValue(result)
    }

    companion object {
        private const val UP_VOTE = "up"
        private const val DOWN_VOTE = "down"
        private const val CLEAR_VOTE = "clear"
    }
}
