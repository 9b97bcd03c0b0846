/*
 * Handles uncaught failures of the load-more coroutine that requestLoadMore launches: it logs the
 * error and publishes LOAD_MORE_ERROR, and the list already shown stays as it was.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow

import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.isActive

class RequestLoadMoreExceptionHandler(key: CoroutineExceptionHandler.Key, private val model: MyFollowViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (model.viewModelScope.isActive) {
            val loadingState = MyFollowViewModel.LoadingState.LOAD_MORE_ERROR
            Log.e("MyFollowViewModel", loadingState.toString(), exception)
            // postValue delivers the state on the main thread, whatever thread the handler runs
            // on.
            model._loadingState.postValue(loadingState)
        }
    }
}
