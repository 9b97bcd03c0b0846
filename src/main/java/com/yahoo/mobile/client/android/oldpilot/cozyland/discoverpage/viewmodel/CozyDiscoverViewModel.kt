/*
 * Drives a paged list of discover articles for one CozyType, exposing the list and a load State
 * through LiveData. The first page comes from loadInitPage, reached through refresh or
 * applyCategory, and later pages from loadMore, each run as a coroutine stored in fetchItemJob.
 * Both paths share nextOffset and resultsTotal, which hasMoreData reads to decide whether another
 * page exists and whether a Footer closes the list. A Loader item is appended while a further page
 * loads and is stripped before new articles are merged. checkToRefreshStream compares the time of
 * the last first-page load against the auto-refresh duration.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.oldpilot.autorefresh.AutoRefreshConst
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyDiscovery
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.cozyland.network.CozylandApiClient
import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CozyDiscoverViewModel(
    private val cozylandApiClient: CozylandApiClient = CozylandApiClient,
    private val cozyType: CozyType
) : ViewModel() {

    companion object {
        private const val TAG = "CozyDiscoverViewModel"
    }

    enum class State {
        REFRESHING, LOADED, EMPTY, ERROR
    }

    /**
     * Holds the latest first-page or next-page coroutine, so loadInitPage can cancel it and
     * loadMore can skip while it is active.
     */
    private var fetchItemJob: Job? = null

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    //  category
    var checkedCategory: CozyCategory? = null

    /**
     * Both are set to -1 while a first page loads or when the response has no pagination, which
     * makes hasMoreData false.
     */
    private var nextOffset = 0
    private var resultsTotal = 0
    /**
     * Epoch seconds of the last first-page request; null until the first load, which makes
     * checkToRefreshStream return true.
     */
    private var streamLoadedTime: Long? = null
    private val _itemList = MutableLiveData<List<CozyDiscoverItem>>()
    val itemList: LiveData<List<CozyDiscoverItem>> = _itemList

    val categories = cozyType.categories

    init {
        emitLoadingItems()
    }

    private fun emitLoadingItems() {
        // The range 0..3 is inclusive, so four placeholder items are shown.
        _itemList.value = (0..3).map { CozyDiscoverItem.CozyEmptyArticleItem }
    }

    private fun getCurrentItems(): List<CozyDiscoverItem> {
        return itemList.value ?: emptyList()
    }

    private fun getCurrentItemsWithoutLoader() = getCurrentItems().filter {
        it !is CozyDiscoverItem.Loader
    }

    /**
     * For example, nextOffset 20 with resultsTotal 50 gives true, while nextOffset 50 or -1 gives
     * false.
     */
    private fun hasMoreData() =
        nextOffset >= 0 && resultsTotal > 0 && nextOffset < resultsTotal

    private fun loadInitPage(isPullToRefresh: Boolean = false) {
        // A pull-to-refresh keeps the current items on screen and only shows placeholders when
        // there is nothing to keep.
        if (isPullToRefresh && itemList.value.isNullOrEmpty()) {
            emitLoadingItems()
        }
        // Cancelling the running job keeps a slower, older response from overwriting the new page.
        fetchItemJob?.takeIf { it.isActive }?.cancel()
        val errorHandler = CoroutineExceptionHandler { _, e ->
            Log.e(TAG, "unable to get from remote: ", e)
            // On failure the list is cleared to null, and getCurrentItems then treats it as empty.
            if (viewModelScope.isActive) {
                _state.value = State.ERROR
                _itemList.value = null
            }
        }
        fetchItemJob = viewModelScope.launch(errorHandler) {
            if (!isPullToRefresh) {
                _state.value = State.REFRESHING
            }
            streamLoadedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            // Resetting before the request means a loadMore call made during this load sees no
            // more data.
            resultsTotal = -1
            nextOffset = -1
            val discovery = cozylandApiClient.getCozylandDiscovery(
                typeId = cozyType.id, category = checkedCategory?.name
            )
            resultsTotal = discovery.pagination?.resultsTotal ?: -1
            nextOffset = discovery.pagination?.nextOffset ?: -1

            val articles = toCozyArticleItem(discovery)
            _state.value = if (articles.isEmpty()) {
                State.EMPTY
            } else {
                State.LOADED
            }
            // The Footer is added only when a category is chosen, articles exist and no further
            // page remains.
            val articlesWithFooter = if (!hasMoreData()
                && articles.isNotEmpty() && checkedCategory != null
            ) {
                articles + CozyDiscoverItem.Footer
            } else {
                articles
            }
            _itemList.value = articlesWithFooter
        }
    }

    private fun toCozyArticleItem(discovery: CozyDiscovery): List<CozyDiscoverItem.CozyArticleItem> {
        return discovery.articles.map { article ->
            CozyDiscoverItem.CozyArticleItem(
                cozyArticle = article,
                unit = cozyType.entityUnit
            )
        }
    }

    fun applyCategory(cozyCategory: CozyCategory?, applySuccess: ((Boolean) -> Unit)? = null) {
        // Reselecting the same category reports false and does not reload.
        if (checkedCategory == cozyCategory) {
            applySuccess?.invoke(false)
        } else {
            checkedCategory = cozyCategory
            applySuccess?.invoke(true)
            refresh()
        }
    }

    fun checkToRefreshStream(): Boolean {
        val currentSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        return streamLoadedTime?.let {
            (currentSec - it) >= AutoRefreshConst.AUTO_REFRESH_DURATION
        } ?: true
    }

    fun loadMore() {
        //  if loading then ignore
        fetchItemJob?.takeIf { it.isActive }?.let { return }

        //  check whether has more data
        if (!hasMoreData()) return

        // Any old Loader is removed first, so only one Loader is ever appended.
        _itemList.value = getCurrentItemsWithoutLoader() + CozyDiscoverItem.Loader

        fetchItemJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            // The check runs again because a first-page load may have reset the offsets before
            // this coroutine started.
            val articleItems = if (!hasMoreData()) {
                emptyList()
            } else {
                try {
                    val discovery = cozylandApiClient.getCozylandDiscovery(
                        typeId = cozyType.id, category = checkedCategory?.name,
                        offset = nextOffset
                    )
                    nextOffset = discovery.pagination?.nextOffset ?: -1
                    toCozyArticleItem(discovery)
                } catch (e: Exception) {
                    // Cancellation is rethrown so a cancelled job stops instead of merging an
                    // empty page.
                    if (e is CancellationException) throw e
                    //  just omit it to prevent exception
                    Log.e(TAG, "unable to load more from remote: ", e)
                    emptyList()
                }
            }

            val newItems = getCurrentItemsWithoutLoader() + articleItems
            // Same Footer rule as the first page, except that an empty page result still ends with
            // a Footer when a category is set.
            val newItemsWithFooter = if (hasMoreData() || checkedCategory === null) {
                newItems
            } else {
                newItems.toMutableList() + CozyDiscoverItem.Footer
            }
            _itemList.value = newItemsWithFooter
        }
    }

    fun refresh(isPullToRefresh: Boolean = false) {
        loadInitPage(isPullToRefresh)
    }

    fun spaceId(): Long {
        return SpaceIdUtils.spaceIdGroup.spaceIdDiscover
    }

    fun tabId(): String {
        return cozyType.id
    }
}
