/*
 * Hands UI calls to NewslandTabManager. tabListResult is the manager's own LiveData, and each
 * method forwards to the manager call of the same name.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabListResult

class NewslandViewModel : ViewModel() {
    companion object {
        val TAG: String = "NewslandViewModel"
    }

    val tabListResult: LiveData<Result<NewslandTabListResult>> = NewslandTabManager.tabListResult

    fun checkToRefreshTabListOrWidgets(
        tabId: String,
        latestWidgetsCallback: (List<NewslandTab.Widget>) -> Unit
    ) {
        // tabId and the callback pass through unchanged. viewModelScope is cancelled when this
        // ViewModel is cleared.
        NewslandTabManager.checkToRefreshTabListOrWidgets(
            callbackScope = viewModelScope,
            tabId = tabId,
            latestWidgetsCallback = latestWidgetsCallback
        )
    }

    fun initTabManager() {
        NewslandTabManager.init()
    }

    fun updateTabList() {
        NewslandTabManager.updateTabList()
    }
}
