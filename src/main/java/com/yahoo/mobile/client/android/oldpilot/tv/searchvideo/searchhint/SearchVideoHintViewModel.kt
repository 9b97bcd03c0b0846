/*
 * Holds the latest search hints for the UI and fetches them in a coroutine whenever a new key is
 * given.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchVideoHintViewModel(
    private val hintClient: SearchVideoHintServiceClient = SearchVideoHintServiceClient()
) : ViewModel() {

    private val _hintList = MutableLiveData<List<SearchHintData>>()
    val hintList: LiveData<List<SearchHintData>> = _hintList

    private var hintJob: Job? = null

    fun updateHintList(key: String?) {
        // A null or empty key starts no request and leaves the current list as it is.
        if (!TextUtils.isEmpty(key)) {
            val validKey = key!!

            // Only the latest request may update the list, so any earlier one is cancelled first.
            hintJob?.cancel()
            // viewModelScope runs on the main dispatcher, so the value can be set directly;
            // failures go to the handler and leave the list unchanged.
            hintJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                val resultList = hintClient.getSearchSuggestions(validKey)
                _hintList.value = resultList
            }
        }
    }
}
