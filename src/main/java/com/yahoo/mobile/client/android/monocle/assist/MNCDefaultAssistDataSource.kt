/*
 * Answers one assist request by running every registered child source that is enabled for it at
 * the same time. A replaceable aggregator then merges the per-source results into the single
 * result sent to the listener. Each new load cancels a load still in flight with a new-keyword
 * exception, so only the latest request reports. The isLoading LiveData is true while a load runs,
 * and in functional tests it is registered as a busy resource.
 */
package com.yahoo.mobile.client.android.monocle.assist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.exception.CancellationWithNewKeywordException
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope

internal class MNCDefaultAssistDataSource(
    private val lifecycleOwner: LifecycleOwner
) : MNCAssistDataSource() {

    companion object {
        private const val TAG = "MNCDefaultAssistDataSource"

        /**
         * The resource counts as busy exactly while isLoading holds true.
         */
        private fun BusyResourceBuilder.registerLoadingBusyResource(dataSource: MNCDefaultAssistDataSource) {
            register("isLoading").busyOn(dataSource.isLoading, true)
        }

        /**
         * Only cancellations clear the flag here, because success and ordinary failure already
         * clear it inside load's try/catch.
         */
        private fun MNCDefaultAssistDataSource.resetLoadingOnCancel(throwable: Throwable?) {
            if (throwable is CancellationException) {
                isLoading.value = false
            }
        }
    }

    /**
     * Holds the job from the most recent load, so a newer request can cancel it and stale
     * completions can be told apart.
     */
    private var ongoingJob: Job? = null

    private val isLoading = MutableLiveData<Boolean>()

    private val dataSources = mutableListOf<MNCAssistDataSource>()
    private var resultAggregator: IMNCAssistResultAggregator = DefaultAssistResultAggregator()

    init {
        if (MNCConfigManager.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                registerLoadingBusyResource(this@MNCDefaultAssistDataSource)
            }
        }
    }

    /**
     * Turns a child's callback-based load into a suspending call that returns the result or throws
     * the reported error. Cancelling the coroutine cancels the child's request.
     */
    internal suspend fun loadDataSource(
        dataSource: MNCAssistDataSource, request: MNCAssistRequest
    ): MNCAssistResult = suspendCancellableCoroutine {
        val cancellableRequest = dataSource.load(request, object : OnCompleteListener {
            override fun onSuccess(request: MNCAssistRequest, result: MNCAssistResult) =
                it.resume(result)

            override fun onFailed(error: Throwable) = it.resumeWithException(error)
        })
        it.invokeOnCancellation { cancellableRequest.cancel() }
    }

    private suspend fun loadSuggestionItemsInParallel(
        request: MNCAssistRequest,
    ): MNCAssistResult = supervisorScope {
        dataSources
            .filter { it.isEnabled(request) }
            .map { dataSource ->
                async {
                    return@async dataSource to loadDataSource(dataSource, request)
                }
            }
            .associate {
                // Results are keyed by source, so a source added twice leaves one entry, and the
                // later result wins.
                return@associate it.await()
            }
            .let {
                resultAggregator.buildResult(request, it)
            }
    }

    fun addDataSource(source: MNCAssistDataSource) {
        dataSources.add(source)
    }

    fun removeDataSource(source: MNCAssistDataSource) {
        dataSources.remove(source)
    }

    fun setResultAggregator(aggregator: IMNCAssistResultAggregator) {
        this.resultAggregator = aggregator
    }

    /**
     * The composite itself is always enabled; filtering happens per child.
     */
    override fun isEnabled(request: MNCAssistRequest) = true

    override fun load(
        request: MNCAssistRequest, listener: OnCompleteListener
    ): MNCCancellableRequest {
        if (isLoading.value == true) {
            // The distinct exception type lets the superseded job's catch block recognise the
            // replacement and stay silent.
            ongoingJob?.cancel(CancellationWithNewKeywordException())
        }
        isLoading.value = true
        // The body runs only while the owner is at least started and is suspended otherwise.
        val job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                val result = loadSuggestionItemsInParallel(request)
                listener.onSuccess(request, result)
                isLoading.value = false
            } catch (e: Throwable) {
                // A search replaced by a newer keyword reports nothing
                if (e !is CancellationWithNewKeywordException) {
                    listener.onFailed(e)
                    isLoading.value = false
                }
            }
        }
        ongoingJob = job
        job.invokeOnCompletion {
            // A superseded job may finish after a newer load has set isLoading to true. If A is
            // replaced by B, A's completion sees ongoingJob === B and leaves the flag alone.
            if (ongoingJob === job) {
                resetLoadingOnCancel(it)
            }
        }

        return MNCCoroutineCancellableRequest(
            job = job
        )
    }

}
