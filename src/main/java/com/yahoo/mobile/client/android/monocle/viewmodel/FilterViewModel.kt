/*
 * Runs a filtered product-list search and reports the outcome through a new LiveData for each
 * call, cancelling any search still running. updateMatchedCount cancels the earlier job while the
 * shared _isLoading flag is set, raises the flag, and launches a coroutine that awaits
 * loadSearchResult. loadSearchResult turns the callback-based MonocleApiClient request into a
 * suspending call and cancels that request when the coroutine is cancelled.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FilterViewModel : ViewModel() {

    /**
     * Most recently launched search; it is cancelled when a newer call arrives while loading.
     */
    private var job: Job? = null

    companion object {
        private const val TAG = "FilterViewModel"
    }

    private val _isLoading = MutableLiveData<Boolean>()

    /**
     * In functional-test mode, registers a busy resource tied to _isLoading being true, so test
     * tooling can wait while a search is loading.
     */
    init {
        if (MNCConfigManager.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isLoading")
                        .busyOn(_isLoading, true)
            }
        }
    }

    private suspend fun loadSearchResult(
            property: MNCAppProperty,
            conditionData: MNCSearchConditionData
    ): MNCSearchResult = suspendCancellableCoroutine { continuation ->
        val requestTaskId = MonocleApiClient.getProductList(property, conditionData, object : ResponseListener<MNCSearchResult> {
            override fun onSuccess(result: MNCSearchResult) {
                continuation.resume(result)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                continuation.resumeWithException(ResponseFailureException(statusCode, msg))
            }
        })

        // Runs when the waiting coroutine is cancelled, for example by a newer updateMatchedCount,
        // and stops the network request by its task id.
        continuation.invokeOnCancellation {
            MonocleApiClient.cancelRequest(requestTaskId)
        }
    }

    fun updateMatchedCount(
        property: MNCAppProperty,
        conditionData: MNCSearchConditionData
    ): LiveData<UpdateMatchedCountResult> {
        // Each call gets its own LiveData, so callers see only the result of the search they
        // started; call on the main thread, since _isLoading.value is set directly.
        val ld = MutableLiveData<UpdateMatchedCountResult>()
        if (_isLoading.value == true) {
            job?.cancel()
        }
        _isLoading.value = true
        // A cancelled job's finally block leaves _isLoading alone, since the newer job has set it
        // to true.
        job = viewModelScope.launch {
            try {
                val result = loadSearchResult(property, conditionData)
                ld.value = UpdateMatchedCountResult.Succeed(result)
            } catch (e: Throwable) {
                e.printStackTrace()
                ld.value = UpdateMatchedCountResult.Failed(e)
            } finally {
                if (isActive) {
                    _isLoading.value = false
                }
            }
        }
        return ld
    }
}
