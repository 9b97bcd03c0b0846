/*
 * Supplies a single price-comparison suggestion for a search keyword. isEnabled requires a
 * non-empty keyword and the price-comparison config flag; load builds the list in a coroutine tied
 * to the owner's lifecycle, reports to the listener, and returns the job wrapped as a cancellable
 * request.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class MNCPriceCompareAssistDataSource(private val lifecycleOwner: LifecycleOwner) :
    MNCAssistDataSource() {

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        return !request.keyword.isNullOrEmpty() && // Must have keyword
            MNCConfigManager.isEnablePriceComparison
    }

    override fun load(
        request: MNCAssistRequest,
        listener: OnCompleteListener
    ): MNCCancellableRequest {
        // The block starts only once the owner reaches STARTED, and the job is cancelled along
        // with the lifecycle scope.
        val job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val result = ArrayList<MNCSuggestionItemData>()

                // Skip the price compare item when the search is limited to a seller
                val shouldAdd = (request.conditionData as? MNCSearchConditionData)?.hasSeller != true

                if (shouldAdd) {
                    result.add(
                        MNCSuggestionItemData.buildPriceCompareItemData(
                            request.keyword ?: ""
                        )
                    )
                }
                // The list is empty when the search condition has a seller, so success can carry
                // no items.
                listener.onSuccess(request, MNCAssistResult(result))
            } catch (error: Throwable) {
                // Any throwable from building the item or from onSuccess ends up here.
                listener.onFailed(error)
            }
        }

        return MNCCoroutineCancellableRequest(job)
    }
}
