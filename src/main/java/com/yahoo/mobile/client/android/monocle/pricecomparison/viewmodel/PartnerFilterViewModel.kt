/*
 * Fetches the count of partner products matching a filter condition and hands each answer back as
 * its own LiveData. A shared loading flag and the last launched job let a new call cancel the
 * request still in flight. Requests run in viewModelScope, so results are posted on the main
 * thread and stop when the ViewModel is cleared.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PartnerFilterViewModel: ViewModel() {
    companion object {
        private const val TAG = "PartnerFilterViewModel"
    }

    private val _isLoading = MutableLiveData<Boolean>()
    private var job: Job ?= null

    init {
        if (MNCConfigManager.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                // Only in functional tests, the loading flag is registered with the busy-resource
                // config under TAG, marked busy while it is true.
                register("_isLoading").busyOn(_isLoading, true)
            }
        }
    }

    fun getPartnerMatchedCount(conditionData: MNCPartnerSearchConditionData): LiveData<PartnerMatchedCountResult> {
        // A fresh LiveData per call, so an observer of a cancelled call never receives a value.
        val product = MutableLiveData<PartnerMatchedCountResult>()
        if (_isLoading.value == true) {
            job?.cancel()
        }
        _isLoading.value = true

        job = viewModelScope.launch {
            try {
                val result = MonocleApiClient.getPriceCompareProducts(conditionData)
                product.value = PartnerMatchedCountResult.Succeed(result)
            } catch (e: Throwable) {
                // Cancellation is rethrown so a replaced request is not reported as Failed.
                if (e is CancellationException) throw e
                e.printStackTrace()
                product.value = PartnerMatchedCountResult.Failed(e)
            } finally {
                // Runs on success, failure and cancellation; a cancelled coroutine leaves the
                // loading flag to the request that replaced it.
                if (isActive) {
                    _isLoading.value = false
                }
            }
        }

        return product
    }
}
