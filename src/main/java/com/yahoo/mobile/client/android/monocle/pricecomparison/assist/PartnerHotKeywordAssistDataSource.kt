/*
 * Fetches partner popular-keyword suggestions for the assist UI and reports them to the caller's
 * listener. load launches a coroutine in the lifecycle owner's scope, runs the fetch on the IO
 * dispatcher, and then calls onSuccess or onFailed. The launched job is returned wrapped in an
 * MNCCoroutineCancellableRequest.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.monocle.assist.MNCAssistDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class PartnerHotKeywordAssistDataSource(private val lifecycleOwner: LifecycleOwner) :
    MNCAssistDataSource() {

    /**
     * Created lazily, so the data manager is only built on the first load, not when this source is
     * constructed.
     */
    private val dataSource: MNCPartnerPopularKeywordsDataManager by lazy {
        MNCPartnerPopularKeywordsDataManager()
    }

    /**
     * Enabled for every request, whatever it contains.
     */
    override fun isEnabled(request: MNCAssistRequest): Boolean {
        return true
    }

    override fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest {

        // launchWhenStarted suspends the block while the lifecycle is below STARTED, and
        // lifecycleScope cancels the job when the owner is destroyed.
        val job: Job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val result: List<MNCSuggestionItemData>? = withContext(Dispatchers.IO) {
                    dataSource.getSuggestionData(null, request.conditionData)
                }
                // A null result becomes an empty list, so the listener gets a success with no
                // items rather than a failure.
                listener.onSuccess(request, MNCAssistResult(result.orEmpty()))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling the job ends the coroutine instead
                // of being reported through onFailed.
                throw e
            } catch (t: Throwable) {
                // Any other error from the fetch, including IO-thread exceptions, reaches the
                // listener here.
                listener.onFailed(t)
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }
}
