/*
 * Backs a search screen by exposing LiveData for keyword events, assist suggestions, search bar
 * mode, add-friend results and categories, and by saving and deleting per-user search history
 * through a DAO. A keyword event that navigates to the result page also stores the keyword as
 * history. loadAssistItems builds quick-search entries at once, then adds history and recommended
 * biz-connect entries inside a coroutine, and publishes the list when that work ends. Callers push
 * and pop result records on a back stack, and can replace the per-entry search configs that decide
 * which quick types appear.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.SearchConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.config.toSearchQuickType
import com.yahoo.mobile.client.android.tripledots.database.DatabaseRegistry
import com.yahoo.mobile.client.android.tripledots.database.dao.SearchHistoryDao
import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.model.SearchResultRecord
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarView
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {
    companion object {
        private const val TAG = "SearchViewModel"
    }

    /**
     * When navigateToResultPage is true, updateKeywordEvent also saves the keyword to history.
     */
    data class UpdateKeywordEvent(
        val keyword: String,
        val navigateToResultPage: Boolean
    )

    /**
     * The UI sets this handler; while it is null, toasts raised by addFriend are dropped because
     * the call goes through `?.invoke`.
     */
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null
    var searchBarBackPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * Lazy, so the database is first reached on the first history read, write or delete.
     */
    private val searchHistoryDao: SearchHistoryDao by lazy {
        DatabaseRegistry.database.searchHistoryDao()
    }

    private val _keywordEvent = MutableLiveData<UpdateKeywordEvent>()
    val keywordEvent: LiveData<UpdateKeywordEvent> = _keywordEvent

    private val _searchAssistItems = MutableLiveData<List<SearchAssistItem>>()
    val searchAssistItems: LiveData<List<SearchAssistItem>> = _searchAssistItems

    private val _searchBarDisplayMode = MutableLiveData<SearchBarView.DisplayMode>()
    val searchBarDisplayMode: LiveData<SearchBarView.DisplayMode> = _searchBarDisplayMode

    private val _addFriendResult = MutableLiveData<TDSBizConnectFriend>()
    val addFriendResult: LiveData<TDSBizConnectFriend> = _addFriendResult

    private val _categories = MutableLiveData<List<BizConnectCategory>>()
    val categories: LiveData<List<BizConnectCategory>> = _categories

    /**
     * Only updateSearchBarText changes this value, and it is a plain field, so nothing is notified
     * when it changes.
     */
    var searchBarText = ""
        private set

    /**
     * Used as a LIFO stack: the push method adds at the end and the pop method removes from the
     * end, returning null when the stack is empty.
     */
    private val searchResultBackRecord = ArrayDeque<SearchResultRecord>()
    /**
     * Default configs for the three known entries; the placeholders are resolved from string
     * resources when the ViewModel is built. replaceDefaultSearchConfig can overwrite these or add
     * others.
     */
    private var searchConfigMap: MutableMap<SearchEntry, SearchConfig> = mutableMapOf(
        SearchEntry.Channel to SearchConfig(
            entry = SearchEntry.Channel,
            placeholder = string(R.string.tds_channel_list_search_hint),
            messageTypes = SearchConfig.channelDefaultTypeList
        ),
        SearchEntry.ChannelList to SearchConfig(
            entry = SearchEntry.ChannelList,
            placeholder = string(R.string.tds_search_view_hint),
            messageTypes = SearchConfig.channelListDefaultTypeList
        ),
        SearchEntry.Discover to SearchConfig(
            entry = SearchEntry.Discover,
            placeholder = string(R.string.tds_search_view_hint),
            messageTypes = SearchConfig.discoverDefaultTypeList
        )
    )

    /**
     * On success this shows a toast, publishes the friend, then tells the core service that this
     * entity's friendship changed. Any failure is only printed, so no toast, LiveData update or
     * notification happens.
     */
    fun addFriend(entityId: String) {
        viewModelScope.launch {
            try {
                val friend = ApiClient.addBizConnectFriend(entityId)

                friend.experiencePoints.let { addKimochi ->
                    val text = when {
                        // A positive experiencePoints value is put into the message; for example,
                        // 5 selects the kimochi string formatted with 5, and 0 or less selects the
                        // plain success text.
                        addKimochi > 0 -> string(R.string.tds_biz_connect_get_kimochi, addKimochi)
                        else -> string(R.string.tds_biz_connect_add_friend_success)
                    }
                    showToastHandler?.invoke(text, TDSToastType.SUCCESS)
                }

                _addFriendResult.value = friend
                TDSCoreServiceManager.getInternalCoreService().notifyFriendChanged(true, entityId)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Nothing is stored when the keyword is empty or there is no current profile or registerId.
     */
    private fun addHistory(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }

        TDSEnvironment.currentUserProfile?.registerId?.let { registerId ->
            val uid = keyword.hashCode()
            viewModelScope.launch {
                try {
                    val entity = SearchHistoryEntity(uid, registerId, keyword, now())
                    searchHistoryDao.insertHistory(entity)
                } catch (ex: Throwable) {
                    TDSLog.e(TAG, ex.stackTraceString)
                }
            }
        }
    }

    /**
     * After the DAO delete, this edits a copy of the current assist list and reassigns it, so
     * observers see the removal without a reload. If no list has been published yet, only the
     * database row is removed.
     */
    fun deleteHistory(keyword: String) {
        val registerId = TDSEnvironment.currentUserProfile?.registerId ?: return
        viewModelScope.launch {
            searchHistoryDao.deleteHistory(keyword.hashCode(), registerId)
            _searchAssistItems.value?.toMutableList()?.let { items ->
                // Removes only the first history entry with this keyword
                items.remove(items.find { it is SearchAssistItem.History && it.keyword == keyword })
                _searchAssistItems.value = items
            }
        }
    }

    /**
     * With a user profile, the quick types come from the config for this entry, or an empty list
     * if no config is mapped. Without a profile, only the BizConnect channel-list type is offered.
     */
    private fun createQuickItems(
        searchEntry: SearchEntry,
        enableOneIM: Boolean
    ): List<SearchAssistItem.Quick.QuickItem> {
        return if (UserProfileRegistry.hasUserProfile()) {
            val messageTypes = searchConfigMap[searchEntry]?.messageTypes
            if (messageTypes != null) {
                messageTypes.toSearchQuickType(enableOneIM)
            } else {
                emptyList()
            }
        } else {
            listOf(TDSSearchConfig.Type.ChannelList.BizConnect).toSearchQuickType(
                enableOneIM
            )
        }
    }

    /**
     * Final order is quick header and items, history header and items, then biz-connect header and
     * items. Each section is added only when it is non-empty.
     */
    fun loadAssistItems(
        enableQuickSearch: Boolean,
        searchEntry: SearchEntry,
        enableOneIM: Boolean = false
    ) {
        val registerId = TDSEnvironment.currentUserProfile?.registerId

        val tempItems = mutableListOf<SearchAssistItem>()
        val quickItems = SearchAssistItem.Quick(createQuickItems(searchEntry, enableOneIM))

        // The quick section is built synchronously, before the coroutine starts, so it is always
        // part of the published list when enabled and non-empty.
        if (enableQuickSearch && quickItems.types.isNotEmpty()) {
            tempItems.add(SearchAssistItem.SectionHeader(string(R.string.tds_search_section_quick)))
            tempItems.add(quickItems)
        }

        viewModelScope.launch {
            try {
                // Quick search on gives 4 history rows, off gives 10.
                val limit = if (enableQuickSearch) 4 else 10
                val historyItems = searchHistoryDao.getHistoryList(registerId ?: "", limit)
                    ?.map { SearchAssistItem.History(it.keyword) }
                    ?: emptyList()
                if (historyItems.isNotEmpty()) {
                    tempItems.add(
                        SearchAssistItem.SectionHeader(string(R.string.tds_search_section_history))
                    )
                    tempItems.addAll(historyItems)
                }

                // Recommended biz-connect entries are fetched only when both flags are true.
                // Entries that are already friends are filtered out, so every built item carries
                // isFriend = false. Missing text fields become empty strings, and badges keep only
                // non-null icon URLs.
                if (enableQuickSearch && enableOneIM) {
                    val bizConnectAssistItems = ApiClient.queryBizConnect(
                        "",
                        isRecommend = true
                    ).entities
                        ?.mapNotNull { item ->
                            val isFriend = item.friend?.isFriend ?: false
                            if (isFriend) {
                                null
                            } else {
                                SearchAssistItem.BizConnect(
                                    title = item.title ?: "",
                                    summary = item.description ?: "",
                                    avatar = item.avatar?.url ?: "",
                                    channelId = item.imChannelId ?: "",
                                    isFriend = isFriend,
                                    entityId = item.id ?: "",
                                    badges = item.badges?.mapNotNull { it.iconUrl }
                                )
                            }
                        } ?: emptyList()

                    if (bizConnectAssistItems.isNotEmpty()) {
                        tempItems.add(
                            SearchAssistItem.SectionHeader(
                                string(R.string.tds_search_section_biz_connect_text)
                            )
                        )
                        tempItems.addAll(bizConnectAssistItems)
                    }
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            } finally {
                // Publishing in finally means a failure still emits what was gathered; for
                // example, if history loads but queryBizConnect throws, the quick and history
                // sections are still shown.
                _searchAssistItems.value = tempItems
            }
        }
    }

    /**
     * On failure the exception is printed and categories keeps its previous value.
     */
    fun loadSubCategories(categoryId: String) {
        viewModelScope.launch {
            try {
                val categories = ApiClient.getCategories(categoryId)
                _categories.value = categories
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
    }

    fun popSearchResultRecord(): SearchResultRecord? {
        return searchResultBackRecord.removeLastOrNull()
    }

    fun pushSearchResultRecord(record: SearchResultRecord) {
        searchResultBackRecord.add(record)
    }

    /**
     * The config's own entry is the key, so this replaces the default for that entry or adds a new
     * one, and later createQuickItems calls use it.
     */
    fun replaceDefaultSearchConfig(searchConfig: SearchConfig) {
        searchConfigMap[searchConfig.entry] = searchConfig
    }

    /**
     * The event is emitted before history is saved, and a history insert is started only for
     * navigating events.
     */
    fun updateKeywordEvent(keyword: String, navigateToResultPage: Boolean = false) {
        _keywordEvent.value = UpdateKeywordEvent(keyword, navigateToResultPage)
        if (navigateToResultPage) {
            addHistory(keyword)
        }
    }

    fun updateSearchBarDisplayMode(mode: SearchBarView.DisplayMode) {
        _searchBarDisplayMode.value = mode
    }

    fun updateSearchBarText(text: String) {
        searchBarText = text
    }
}
