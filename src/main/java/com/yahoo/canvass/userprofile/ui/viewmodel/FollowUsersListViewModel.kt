/*
 * Pages through a user's followers or followees list from UserProfileApi and exposes the gathered
 * list, total count and load state as LiveData. Construction starts the first page, and each later
 * loadFollowUsers call sends the index cursor from the previous response, appending users to
 * followUsersList until a page comes back empty. addFollow and deleteFollow call the API, then set
 * isFollowing on the matching entry. They adjust count only when the list is the viewer's own
 * followees. onRefresh clears the cursor and list before reloading, and deleteFollowInternal
 * removes an entry locally, refreshing after a delay once the list is empty.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.userprofile.data.entity.follow.FollowUser
import com.yahoo.canvass.userprofile.data.entity.follow.FollowUsersListWrapper
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.enums.FollowUsersListType
import com.yahoo.canvass.userprofile.utils.FollowUsersListUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class FollowUsersListViewModel(
    private val userProfileApi: UserProfileApi,
    store: AuthorStore,
    private val canvassUser: CanvassUser,
    private val listType: FollowUsersListType
) : BaseViewModel() {

    /**
     * Read once at construction; its id keys every list request and the isSelf check.
     */
    private val author: Author = store.author.copy()

    private val mutableCount = MutableLiveData(0)
    private val mutableFollowUsers = MutableLiveData<List<FollowUser>>()
    private val mutableHasLoaded = MutableLiveData(false)
    /**
     * Starts as null, which the `!= true` guard in loadFollowUsers treats as not loading.
     */
    private val mutableLoading = MutableLiveData<Boolean>()
    val count: LiveData<Int> get() = mutableCount
    val followUsers: LiveData<List<FollowUser>> get() = mutableFollowUsers
    val hasLoaded: LiveData<Boolean> get() = mutableHasLoaded
    val type: FollowUsersListType get() = listType

    /**
     * Paging cursor sent with each request; the empty string asks for the first page.
     */
    private var index: String = EMPTY_STRING
    private val followUsersList = ArrayList<FollowUser>()
    private var hasMore: Boolean = true

    /**
     * Runs after the field initializers above, so the first load sees the empty cursor, hasMore
     * true and the backing lists already created.
     */
    init {
        loadFollowUsers()
    }

    // Loads the next page, unless the last page was empty or a load is already running.
    fun loadFollowUsers() {
        if (hasMore && mutableLoading.value != true) {
            viewModelScope.launch {
                mutableLoading.value = true
                // Network errors are caught here and reach onFailure; checkIsSelf maps only a
                // successful result.
                val result = runCatching {
                    when (type) {
                        FollowUsersListType.FOLLOWERS -> userProfileApi.getFollowersList(author.id, index, region, lang)
                        FollowUsersListType.FOLLOWEES -> userProfileApi.getFolloweesList(author.id, index, region, lang)
                    }
                }
                    .checkIsSelf()
                // Loading is cleared and hasLoaded set before the result is inspected, so a failed
                // first load still counts as loaded.
                mutableLoading.value = false
                if (mutableHasLoaded.value == false) {
                    mutableHasLoaded.value = true
                }
                result
                    .onSuccess { followUsersListWrapper ->
                        val meta = followUsersListWrapper.meta
                        // A response without a count keeps the current value; for example, 12
                        // stays 12, and a null current value becomes 0.
                        val newCount = meta?.count ?: count.value ?: 0
                        updateCount(newCount)
                        index = meta?.index ?: EMPTY_STRING
                        val followList = meta?.users ?: emptyList()
                        // Once a page returns no users, loadFollowUsers does nothing until
                        // onRefresh sets hasMore back to true.
                        hasMore = followList.isNotEmpty()
                        followUsersList.addAll(followList)
                        // The same ArrayList instance is posted each time, now holding every page
                        // loaded so far.
                        mutableFollowUsers.postValue(followUsersList)
                    }
                    .onFailure {
                        LoggingUtilsImpl.logHandledException(it)
                    }
            }
        }
    }

    fun addFollow(userId: String?, position: Int) {
        viewModelScope.launch {
            runCatching {
                userProfileApi.addFollow(userId, region, lang)
            }
                .onSuccess {
                    // The entry is looked up by id, since a refresh in between can shift positions
                    // or remove the user from followUsersList.
                    followUsersList.firstOrNull { it.guid == userId }?.isFollowing = true
                    // Only the viewer's own followees count changes; a successful follow adds one
                    // to it.
                    if (type == FollowUsersListType.FOLLOWEES && isSelf()) {
                        mutableCount.postValue(mutableCount.value?.inc())
                    }
                }
                .onFailure {
                    LoggingUtilsImpl.logHandledException(it)
                }
        }
    }

    fun deleteFollow(userId: String?, position: Int) {
        viewModelScope.launch {
            runCatching {
                userProfileApi.deleteFollow(userId, region, lang)
            }
                .onSuccess {
                    followUsersList.firstOrNull { it.guid == userId }?.isFollowing = false
                    if (type == FollowUsersListType.FOLLOWEES && isSelf()) {
                        mutableCount.postValue(mutableCount.value?.dec())
                    }
                }
                .onFailure {
                    LoggingUtilsImpl.logHandledException(it)
                }
        }
    }

    fun deleteFollowInternal(userId: String) {
        // removeAll returns true only if an entry matched, so nothing is posted for an unknown id.
        if (followUsersList.removeAll { it.guid == userId }) {
            // An emptied list triggers a delayed full reload instead of posting an empty list.
            if (followUsersList.isEmpty()) {
                onRefreshWithDelay()
            } else {
                mutableFollowUsers.postValue(followUsersList)
            }
        }
    }

    fun isLoading(): LiveData<Boolean> = mutableLoading

    private fun Result<FollowUsersListWrapper>.checkIsSelf(): Result<FollowUsersListWrapper> {
        return map { FollowUsersListUtils.checkIsSelf(it, canvassUser) }
    }

    fun isSelf(): Boolean {
        return canvassUser.authorId == author.id
    }

    /**
     * Cursor, flags and list are reset first, so the reload fetches page one into an empty list; a
     * load still running makes loadFollowUsers skip.
     */
    fun onRefresh() {
        index = EMPTY_STRING
        hasMore = true
        mutableHasLoaded.postValue(false)
        followUsersList.clear()
        loadFollowUsers()
    }

    /**
     * Defaults to a one-second wait before the refresh.
     */
    fun onRefreshWithDelay(delayInMillis: Long = 1000) {
        viewModelScope.launch {
            delay(delayInMillis)
            onRefresh()
        }
    }

    fun updateCount(count: Int) {
        mutableCount.postValue(count)
    }

    companion object {
        private const val EMPTY_STRING = ""
    }
}
