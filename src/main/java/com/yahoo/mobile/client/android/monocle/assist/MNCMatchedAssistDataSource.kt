/*
 * Supplies suggestions that match whatever keyword the user has typed. It is enabled for any
 * non-empty keyword, whatever the condition data. load queries the suggestion manager inside the
 * owner's lifecycle scope and passes the result or the error to the listener. The job is wrapped
 * so the caller can cancel it.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchAssistSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * matched keyword suggestion data source.
 */
internal class MNCMatchedAssistDataSource(
    private val lifecycleOwner: LifecycleOwner
) : MNCAssistDataSource() {

    /**
     * matched keyword suggestions data manager.
     */
    private val dataSource by lazy { MNCSearchAssistSuggestionDataManager() }

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        val keyword = request.keyword
        return !keyword.isNullOrEmpty()
    }

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {
        return MNCCoroutineCancellableRequest(
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val suggestionData = dataSource.getSuggestionData(request.keyword, request.conditionData)
                    // A null result from the manager becomes an empty list.
                    listener.onSuccess(request, MNCAssistResult(suggestionData ?: listOf()))
                } catch (e: Throwable) {
                    listener.onFailed(e)
                }
            }
        )
    }
}
