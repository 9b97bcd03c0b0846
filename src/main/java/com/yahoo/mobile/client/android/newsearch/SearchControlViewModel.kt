package com.yahoo.mobile.client.android.newsearch

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotData
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotServiceClient
import com.yahoo.mobile.client.android.newsearch.hint.SearchHintData
import com.yahoo.mobile.client.android.newsearch.hint.SearchHintServiceClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The model of the search page ([SearchControlFragment]): the typed keyword, which screen is shown
 * (the entry screen with history and trending keywords, or the suggestions for the typed text),
 * and the lists of each. The search history is kept on the device, newest first.
 */
class SearchControlViewModel(application: Application) : AndroidViewModel(application) {

    enum class State {
        ENTRY, HINT
    }

    private val hotClient = SearchHotServiceClient()
    private val hintClient = SearchHintServiceClient()
    private val prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private var hintJob: Job? = null

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    private val _keyword = MutableLiveData<String>()
    val keyword: LiveData<String> = _keyword

    private val _hotList = MutableLiveData<List<SearchHotData>>()
    val hotList: LiveData<List<SearchHotData>> = _hotList

    private val _hintList = MutableLiveData<List<SearchHintData>>()
    val hintList: LiveData<List<SearchHintData>> = _hintList

    private val _historyList = MutableLiveData<List<String>>()
    val historyList: LiveData<List<String>> = _historyList

    private val _isEditingHistory = MutableLiveData(false)
    val isEditingHistory: LiveData<Boolean> = _isEditingHistory

    /**
     * Shows the entry screen on the first call (a kept state survives a new view) and loads the
     * trending keywords and the history.
     */
    fun initState() {
        if (_state.value == null) {
            _state.value = State.ENTRY
        }
        if (_hotList.value.isNullOrEmpty()) {
            viewModelScope.launch(defaultCoroutineExceptionHandler(TAG)) {
                _hotList.value = hotClient.getSearchHotList()
            }
        }
        refreshHistoryKeywordsIfNeed()
    }

    /**
     * Reads the history again; the list is only replaced when it changed (for example by a search
     * made on another screen).
     */
    fun refreshHistoryKeywordsIfNeed() {
        val stored = readHistory()
        if (stored != _historyList.value) {
            _historyList.value = stored
        }
    }

    /**
     * The text of the search bar changed. Repeating the current keyword does nothing; an empty
     * text goes back to the entry screen, any other shows its suggestions.
     */
    fun onEditTextChanged(s: CharSequence?) {
        val text = s?.toString().orEmpty()
        if (text != _keyword.value) {
            updateKeyword(text)
        }
    }

    fun updateKeyword(key: String) {
        _keyword.value = key
        if (key.isBlank()) {
            hintJob?.cancel()
            _state.value = State.ENTRY
        } else {
            _state.value = State.HINT
            hintJob?.cancel()
            hintJob = viewModelScope.launch(defaultCoroutineExceptionHandler(TAG)) {
                _hintList.value = hintClient.getSearchSuggestions(key.trim())
            }
        }
    }

    /**
     * Searches for [key] (the current keyword by default): it is put first in the history and
     * [action] gets the search page's URL. A blank key does nothing.
     */
    fun startSearch(key: String = _keyword.value.orEmpty(), action: (url: String) -> Unit) {
        val query = key.trim()
        if (query.isEmpty()) return
        _keyword.value = query
        addHistoryKeyword(query)
        action(getSearchUrl(query))
    }

    fun removeHistoryKeyword(key: String) {
        writeHistory(readHistory().filter { it != key })
    }

    fun removeHistoryAllKeywords() {
        writeHistory(emptyList())
    }

    fun switchEditHistoryMode(isEditing: Boolean) {
        _isEditingHistory.value = isEditing
    }

    private fun addHistoryKeyword(key: String) {
        writeHistory((listOf(key) + readHistory().filter { it != key }).take(MAX_HISTORY_COUNT))
    }

    private fun readHistory(): List<String> {
        val json = prefs.getString(KEY_HISTORY, null) ?: return emptyList()
        return try {
            val array = JSONArray(json)
            (0 until array.length()).map { array.getString(it) }
        } catch (e: org.json.JSONException) {
            emptyList()
        }
    }

    private fun writeHistory(list: List<String>) {
        prefs.edit().putString(KEY_HISTORY, JSONArray(list).toString()).apply()
        _historyList.value = list
    }

    /**
     * The web search page of the app's region for [query].
     */
    private fun getSearchUrl(query: String): String {
        val region = if (CommonModule.isTaiwan) "tw" else "hk"
        return Uri.Builder()
            .scheme("https")
            .authority("$region.$SEARCH_HOST")
            .path("/search")
            .appendQueryParameter("p", query)
            .build().toString()
    }

    companion object {
        private const val TAG = "SearchControlViewModel"
        private const val PREFS_NAME = "newsearch_history"
        private const val KEY_HISTORY = "history_keywords"
        private const val MAX_HISTORY_COUNT = 10
        private const val SEARCH_HOST = "search.yahoo.com"
    }
}
