/*
 * Offers past searches that match the typed keyword, labelled as history entries. The source
 * applies only outside a store or seller context. load fetches matches on an IO thread inside the
 * owner's lifecycle scope, keeps the first displayCount of them and relabels each before handing
 * them to the listener. setDisplayCount changes how many matches later loads keep.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * matched history keyword suggestion data source.
 */
internal class MNCMatchedHistoryAssistDataSource(
    private val lifecycleOwner: LifecycleOwner
) : MNCAssistDataSource() {

    /**
     * Upper bound on history matches passed to the listener, one by default. It is read when each
     * load trims its results.
     */
    private var displayCount = 1

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        val keyword = request.keyword
        // Needs a non-empty keyword, search-condition data, and no store or seller context;
        // anything else is disabled.
        return !keyword.isNullOrEmpty() && request.conditionData is MNCSearchConditionData &&
                !request.conditionData.isInStoreOrSeller
    }

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {
        return MNCCoroutineCancellableRequest(
            lifecycleOwner.lifecycleScope.launchWhenStarted {
                try {
                    val suggestions = withContext(Dispatchers.IO) {
                        MNCSearchHistorySuggestionDataManager.getSuggestionData(
                            request.keyword, request.conditionData
                        )
                    }.take(displayCount)
                        .map { data ->
                            data.copy(
                                displayPrefixText = string(
                                    R.string.ymnc_search_assist_prefix_history_keyword
                                ),
                                tag = "suggestedHistoryKeyword"
                            )
                        }
                    listener.onSuccess(request, MNCAssistResult(suggestions))
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine stops instead of reporting a
                    // failure.
                    throw e
                } catch (e: Throwable) {
                    listener.onFailed(e)
                }
            }
        )
    }

    /**
     * The value is not checked, and it only affects loads that trim after this call.
     */
    fun setDisplayCount(count: Int) {
        this.displayCount = count
    }
}
