/*
 * Keeps the editable tab list for the onboarding or settings tab editor and a flag saying whether
 * the order differs from the default. init must run first: it starts NewslandTabManager and
 * subscribes to its tab list result, turning each success into a header item followed by tab items
 * and each failure into a failed Result. onEdit and restore rewrite that list directly and
 * recompute canRestore, while saveUserEditResult sends the current tab id order back to the
 * manager. The subscription is removed in onCleared.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandTabManager
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabList
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandUserTabOrderRequest

class TabPreferenceSegmentViewModel : ViewModel() {

    private val _list = MediatorLiveData<Result<List<TabEditorItem>>>()
    val list: LiveData<Result<List<TabEditorItem>>> = _list

    private val _canRestore = MutableLiveData<Boolean>()
    val canRestore: LiveData<Boolean> = _canRestore

    private var isOnboarding = false

    /**
     * The flag is stored so that getDefaultList can later build the default list with the same
     * header type.
     */
    fun init(isOnboarding: Boolean) {
        this.isOnboarding = isOnboarding
        NewslandTabManager.init()
        _list.addSource(NewslandTabManager.tabListResult) { result ->
            result.onSuccess {
                createList(it.tabList, isOnboarding).let { list ->
                    _list.value = Result.success(list)
                    // canRestore turns true as soon as the leading tabs stop matching the default
                    // order.
                    _canRestore.value = !isDefaultTabOrder(list)
                }
            }
            result.onFailure {
                _list.value = Result.failure(it)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        _list.removeSource(NewslandTabManager.tabListResult)
    }

    fun onEdit(fromIndex: Int, toIndex: Int) {
        // Indices count the header at position 0. For example, [Header, A, B, C] with onEdit(1, 3)
        // removes A to get [Header, B, C], then inserts it at 3 to give [Header, B, C, A]. Nothing
        // happens when there is no successful list.
        _list.value?.getOrNull()?.toMutableList()?.let { list ->
            list.add(toIndex, list.removeAt(fromIndex))
            _list.value = Result.success(list)
            _canRestore.value = !isDefaultTabOrder(list)
        }
    }

    fun reload() {
        NewslandTabManager.forceRefresh()
    }

    fun restore() {
        val currentList =
            _list.value?.getOrNull()?.toMutableList() ?: mutableListOf<TabEditorItem>()
        // The header comes from the default list; the current header is dropped because only Tab
        // items are carried over. For example, default [Header, A, B] and current [Header, C, B,
        // A] give [Header, A, B, C].
        val defaultList = getDefaultList() ?: emptyList()
        val defaultListTabNames =
            defaultList.filterIsInstance<TabEditorItem.Tab>().map { it.name }
        // Tabs the user has that are not part of the default list are kept after the defaults
        val remainingTabs = currentList.filterIsInstance<TabEditorItem.Tab>().toMutableList()
        remainingTabs.removeIf {
            defaultListTabNames.contains(it.name)
        }
        _list.value = Result.success(defaultList + remainingTabs)
        _canRestore.value = false
    }

    fun saveUserEditResult(): LiveData<out Result<*>> {
        // Despite the name, these are tab ids, in their edited order.
        val orderedNamesAfterEdit = _list.value?.getOrNull()?.filterIsInstance<TabEditorItem.Tab>()?.map { it.id }
        return if (orderedNamesAfterEdit != null) {
            val requestBody = NewslandUserTabOrderRequest(
                orderedNamesAfterEdit
            )

            NewslandTabManager.saveUserPreference(requestBody)
        } else {
            MutableLiveData(
                Result.failure<Unit>(
                    RuntimeException("no list to save")
                )
            )
        }
    }

    private fun getDefaultList() =
        NewslandTabManager.defaultTabList?.let { createList(it, isOnboarding) }

    private fun isDefaultTabOrder(target: List<TabEditorItem>): Boolean {
        return getDefaultList().let { defaultList ->
            val defaultListTabNames =
                defaultList?.filterIsInstance<TabEditorItem.Tab>()?.map { it.name }
                    ?: emptyList()
            val currentTabNames = target.filterIsInstance<TabEditorItem.Tab>().map { it.name }
            // Only the prefix is compared. With default names [A, B], current [A, B, C] matches
            // and [B, A, C] does not; an empty default always matches.
            currentTabNames.take(defaultListTabNames.size) == defaultListTabNames
        }
    }

    private fun createList(tabList: NewslandTabList, isOnboarding: Boolean): MutableList<TabEditorItem> {
        val userPreferredTabOrder = NewslandTabManager.userPreferredTabOrder.value

        val userOrderTabIds = userPreferredTabOrder?.tabOrder

        return mutableListOf<TabEditorItem>().apply {
            add(TabEditorItem.Header(
                if (isOnboarding) TabEditorItem.HeaderType.ONBOARDING else TabEditorItem.HeaderType.SETTING
            ))
            // The index is the tab's position in the source list. The fourth argument is true only
            // when the user's saved order is non-empty and lacks this tab's id.
            tabList.tabs.forEachIndexed { index, tab ->
                TabEditorItem.Tab(
                    tab.id,
                    tab.displayName,
                    tabList.pinnedTabIds.contains(tab.id),
                    userOrderTabIds?.isNotEmpty() ?: false && userOrderTabIds?.contains(tab.id) == false,
                    index
                ).let { tabEditorItem ->
                    add(
                        tabEditorItem
                    )
                }
            }
        }
    }
}
