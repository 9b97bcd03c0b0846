/*
 * Supplies search-history suggestions as an assist source, and only for requests with no keyword.
 * load reads the history on the IO dispatcher within the owner's lifecycle scope and reports
 * through the listener. It returns a handle around the launched job.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MNCHistoryAssistDataSource(
    private val lifecycleOwner: LifecycleOwner
) : MNCAssistDataSource() {

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        // Null and empty keywords both enable this source, and any typed text disables it.
        return request.keyword.isNullOrEmpty()
    }

    override fun load(
        request: MNCAssistRequest, listener: OnCompleteListener
    ): MNCCancellableRequest {
        // Unlike launchWhenStarted, this runs regardless of lifecycle state, and the listener is
        // called from an IO thread.
        val job = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val result = MNCSearchHistorySuggestionDataManager.getSuggestionData(
                    null,
                    request.conditionData
                )
                listener.onSuccess(request, MNCAssistResult(result))
            } catch (e: Throwable) {
                // Every throwable caught here goes to onFailed and none is rethrown.
                listener.onFailed(e)
            }
        }

        return MNCCoroutineCancellableRequest(
            job = job
        )
    }

}
