/*
 * Holds the suggestion list for the current search input and refreshes it from
 * SearchHintServiceClient in viewModelScope. Observers of hintList receive each fetched list.
 * hintJob keeps the running request so that a newer key can cancel it. Requests are tied to the
 * ViewModel's lifetime.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchHintViewModel constructor(
        private val hintClient: SearchHintServiceClient = SearchHintServiceClient()
) : ViewModel() {
    private val _hintList = MutableLiveData<List<SearchHintData>>()
    val hintList: LiveData<List<SearchHintData>> = _hintList
    private var hintJob: Job? = null

    fun updateHintList(key: String?) {
        // A null or empty key starts no request and leaves both the previous list and any running
        // request in place.
        if (!TextUtils.isEmpty(key)) {
            hintJob?.cancel()
            // viewModelScope runs on the main thread, so the result can be assigned to value
            // directly; failures are passed to defaultCoroutineExceptionHandler.
            hintJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                // An earlier request is cancelled before a new one starts, so only the latest
                // response updates the list.
                _hintList.value = hintClient.getSearchSuggestions(key!!)
            }
        }
    }
}
