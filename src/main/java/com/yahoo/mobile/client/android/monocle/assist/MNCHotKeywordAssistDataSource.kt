/*
 * Supplies popular-keyword suggestions while the search box is empty. isEnabled decides whether
 * this source applies to a request, and load fetches the suggestions on an IO thread inside the
 * owner's lifecycle scope. The result or error goes to the listener. The launched job is wrapped
 * in a cancellable request that the caller holds.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.MNCPopularKeywordsDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * hot keyword suggestion data source.
 *
 * @property [property] if Sas, hot keyword suggestion is also enabled when a seller is set.
 */
internal class MNCHotKeywordAssistDataSource(
    private val lifecycleOwner: LifecycleOwner,
    private val property: MNCAppProperty = MonocleEnvironment.appProperty
) : MNCAssistDataSource() {

    /**
     * popular keywords data manager.
     */
    private val dataSource by lazy { MNCPopularKeywordsDataManager() }

    override fun isEnabled(request: MNCAssistRequest): Boolean {
        val keyword = request.keyword
        // Only a null or empty keyword together with MNCSearchConditionData qualifies; every other
        // condition type returns false.
        return if (keyword.isNullOrEmpty() && request.conditionData is MNCSearchConditionData) {
            // With a seller set, only the Sas property keeps this enabled; for example, hasSeller
            // true under any other property gives false.
            !request.conditionData.hasSeller || property == MNCAppProperty.Sas
        } else {
            false
        }
    }

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {
        return MNCCoroutineCancellableRequest(
            lifecycleOwner.lifecycleScope.launchWhenStarted {
                try {
                    val suggestionData = withContext(Dispatchers.IO) {
                        // The keyword is passed as null because this source runs only for empty
                        // keywords.
                        dataSource.getSuggestionData(null, request.conditionData)
                    }
                    // A null result is reported as an empty success, not as a failure.
                    listener.onSuccess(request, MNCAssistResult(suggestionData ?: listOf()))
                } catch (e: CancellationException) {
                    // Rethrowing lets cancellation end the coroutine instead of reaching onFailed.
                    throw e
                } catch (e: Throwable) {
                    listener.onFailed(e)
                }
            }
        )
    }
}
