/*
 * Builds the follow tab's stream. A coroutine job loads widget items from FollowTabRepository into
 * widgetStreamList. A MediatorLiveData, streamList, rebuilds the visible list whenever that source
 * or the login flag changes. Logged-in users get their following stream with Taboola ads inserted
 * between the first and last content items, while logged-out users get a login hint ahead of
 * recommended entities. A trailing Loader item means more pages remain, and loadNextWidget only
 * appends a page when no load job is running.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.follow

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isStreamContentItem
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.common.insertItemToSublist
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FollowTabViewModel(
    widgets: List<NewslandTab.Widget>,
    private val tabIndex: Int,
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
) : ViewModel(), StreamTabViewModel {
    /**
     * Returns a FollowTabViewModel for any modelClass through an unchecked cast, so it only suits
     * requests for this class.
     */
    internal class Factory(
        private val widgets: List<NewslandTab.Widget>,
        private val tabIndex: Int,
        private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FollowTabViewModel(
                widgets, tabIndex, taboolaAdUnit,
            ) as T
        }
    }

    private val accountHelper = AccountHelper.getInstance()
    private val widgetStreamList = MutableLiveData<List<StreamAdapterItem>>()
    private val _loginLiveData = MutableLiveData<Boolean>()
    override val streamList = MediatorLiveData<List<StreamAdapterItem>>()
    /**
     * Holds the latest load job. Each new load replaces it, and isInitWidgetsAllLoaded reads its
     * state.
     */
    var widgetJob: Job? = null
    private val repository = FollowTabRepository(widgets)

    init {
        // Shows placeholder rows at once, before either source has emitted.
        emitLoadingItems()

        streamList.addSource(widgetStreamList, ::onWidgetStreamChanged)
        streamList.addSource(_loginLiveData, ::onLoginStatusChanged)
    }

    /**
     * The seven StreamEmptyItem entries form the loading skeleton, used at construction and on a
     * refresh that has no data yet.
     */
    private fun emitLoadingItems() {
        streamList.value = listOf(
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
        )
    }

    private fun emitStreamItems() {
        // When the user is logged in, an empty widget list yields an empty stream, and otherwise
        // ads go into a mutable copy. When logged out, the login hint is placed before whatever
        // widget items exist.
        streamList.value = if (accountHelper.isUserLoggedIn()) {
            (widgetStreamList.value ?: emptyList())
                .takeIf { it.isNotEmpty() }
                ?.toMutableList()
                ?.apply {
                    // These indexes bound the ad range. For example, content items at positions 2
                    // through 9 give the ad request a startIndex of 3.
                    val firstContentItemIndex = indexOfFirst { it.isStreamContentItem() }
                    val lastContentItemIndex = indexOfLast { it.isStreamContentItem() }

                    val widget = repository.followStreamWidget
                    val widgetId = widget?.id
                    val presentationStyle = widget?.presentationStyle
                    // Tags each inserted ad with the follow widget's id and presentation style.
                    // contentFeedback falls back to false when the widget or its extension is
                    // absent.
                    val taboolaInsertFunc: (StreamAdapterItem) -> Unit = { streamItem ->
                        streamItem.appendWidgetData(
                            widgetId,
                            1,
                            presentationStyle,
                            contentFeedback = widget?.extension?.contentFeedback ?: false,
                        )
                    }
                    val taboolStreamAdManagerRequest = TaboolaHelper.StreamAdManagerRequest(
                        taboolaAdUnit = taboolaAdUnit,
                        tabIndex = tabIndex,
                        startIndex = firstContentItemIndex + 1,
                    )
                    // Ads are placed within the range of the first and last content items
                    insertItemToSublist(
                        startIndex = firstContentItemIndex,
                        endIndex = lastContentItemIndex,
                        getInsertItem = { index ->
                            StreamAdapterItem.TaboolaAd(
                                index,
                                taboolStreamAdManagerRequest,
                            ).also(taboolaInsertFunc)
                        },
                        isHiddenItem = { false },
                    )
                }
                ?: emptyList()
        } else {
            // A logged-out stream gets no ads, only the hint plus the loaded items.
            val newList = listOf(StreamAdapterItem.LoginHint)
            newList + (widgetStreamList.value ?: emptyList())
        }
    }

    override fun isAllDataCompleted(): Boolean {
        return repository.isLoadPageCompleted()
    }

    override fun isInitWidgetsAllLoaded(): Boolean {
        // Returns true once the job has finished or been cancelled, and false while it runs or if
        // no job has started yet.
        return widgetJob?.isCancelled == true || widgetJob?.isCompleted == true
    }

    /**
     * Returns a single Loader while pages remain and an empty list after the last page, so callers
     * can append the result unconditionally.
     */
    private fun getLoaderIfNeed(): List<StreamAdapterItem.Loader> {
        return listOf(StreamAdapterItem.Loader).takeUnless {
            repository.isLoadPageCompleted()
        }.orEmpty()
    }

    /**
     * Strips the old Loader so that appending the next page never leaves one in the middle of the
     * list.
     */
    private fun getWidgetStreamListWithoutLoader() =
        (widgetStreamList.value ?: emptyList())
            .filter {
                it !is StreamAdapterItem.Loader
            }

    override fun loadInitWidgets(isRefresh: Boolean) {
        // Loads only on the first call or an explicit refresh. A refresh with no data shows the
        // placeholders again.
        if (widgetStreamList.value.isNullOrEmpty() || isRefresh) {
            if (isRefresh && widgetStreamList.value.isNullOrEmpty()) {
                emitLoadingItems()
            }
            // Cancels a running load so it cannot overwrite the list from this newer one.
            if (widgetJob?.isActive == true) {
                widgetJob?.cancel()
            }
            widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                if (accountHelper.isUserLoggedIn().not()) {
                    widgetStreamList.value = repository.getRecommendEntities()
                } else {
                    val followingItemList = repository.getFollowingEntitiesAndStream()
                    widgetStreamList.value = followingItemList + getLoaderIfNeed()

                    val entityItems =
                        followingItemList.filterIsInstance<StreamAdapterItem.EntityGalleryModule>()
                            .firstOrNull()

                    // When the entity gallery shows no followed entities, recommendations are
                    // appended after the following items. The list is therefore emitted twice,
                    // first without recommendations.
                    if (entityItems != null && entityItems.followingItemList?.isEmpty() == true) {
                        val recommends = repository.getRecommendEntities()
                        widgetStreamList.value =
                            followingItemList + recommends + getLoaderIfNeed()
                    }
                }
            }

            // Ads refresh as soon as the load is launched, not after it completes.
            if (isRefresh) {
                TaboolaHelper.getManagerFromCache(taboolaAdUnit, tabIndex)?.refreshAds()
            }
        }
    }

    override fun loadNextWidget() {
        // Also blocks paging while the initial load job is active.
        if (repository.isLoadPageCompleted().not() &&
            widgetJob?.isActive != true
        ) {
            widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                // For example, [A, B, Loader] with next page [C, D] becomes [A, B, C, D, Loader],
                // or [A, B, C, D] once the last page is loaded.
                widgetStreamList.value = getWidgetStreamListWithoutLoader() +
                    repository.getNextPageStream() +
                    getLoaderIfNeed()
            }
        }
    }

    public override fun onCleared() {
        super.onCleared()
        // Releases the cached ad manager for this ad unit and tab.
        TaboolaHelper.clearManager(taboolaAdUnit, tabIndex)
    }

    /**
     * Starts the reload before setting the flag. The flag change itself re-emits only when the
     * user is logged out and data is present.
     */
    fun updateLoginStatus() {
        loadInitWidgets(true)
        _loginLiveData.value = accountHelper.isUserLoggedIn()
    }

    override fun getStreamItemPosition(
        item: StreamAdapterItem,
        content: StreamContent,
    ): StreamItemPosition {
        // widgetItemIndex is the item's position among its widget's non-header items in the
        // visible stream, and -1 when it is absent.
        val widgetIndex = item.widgetIndex ?: 0
        val widgetItemIndex = streamList.value.orEmpty()
            .filter { it.widgetId == item.widgetId && it !is StreamAdapterItem.WidgetHeader }
            .indexOf(item)
        return StreamItemPosition(widgetIndex, widgetItemIndex)
    }

    private fun onWidgetStreamChanged(list: List<StreamAdapterItem>?) {
        emitStreamItems()
    }

    private fun onLoginStatusChanged(isLogin: Boolean) {
        // When the user is logged in, the rebuild comes from the reload started in
        // updateLoginStatus through widgetStreamList.
        if (!accountHelper.isUserLoggedIn() &&
            widgetStreamList.value.isNullOrEmpty().not()
        ) {
            emitStreamItems()
        }
    }
}
