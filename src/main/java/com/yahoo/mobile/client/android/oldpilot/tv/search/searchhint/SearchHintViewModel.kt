package com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import kotlinx.coroutines.launch

class SearchHintViewModel constructor(
        private val hintClient: SearchHintServiceClient = SearchHintServiceClient()
) : ViewModel() {
    private val _hintList = MutableLiveData<List<SearchHintData>>()
    val hintList: LiveData<List<SearchHintData>> = _hintList

    fun updateHintList(key: String?) {
        // Null or empty keys are ignored, which keeps the previous list on screen instead of
        // clearing it.
        if (!TextUtils.isEmpty(key)) {
            viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                // Responses may land out of order, so a slower earlier request can overwrite a
                // newer list.
                _hintList.value = hintClient.getSearchSuggestions(key!!)
            }
        }
    }
}
