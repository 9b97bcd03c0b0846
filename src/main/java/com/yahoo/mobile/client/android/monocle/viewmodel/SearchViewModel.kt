/*
 * Fetches fresh data for a single seller by its store id. It publishes the matching seller through
 * LiveData only when that seller has a non-empty promotion title. Observers get no update when the
 * call fails, the store is not in the response, or the title is null or empty.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {

    private val _updatedSeller = MutableLiveData<MNCSeller>()
    val updatedSeller: LiveData<MNCSeller> = _updatedSeller

    fun getMerchantPromotion(seller: MNCSeller, conditionData: MNCSearchConditionData) {
        // The id is read once, before the launch, so both the request and the match use the same
        // value.
        val storeId = seller.id
        viewModelScope.launch {
            runCatching {
                // When the condition data has no space id, an empty string is sent.
                MonocleApiClient.getMerchantListByIds(
                    listOf(storeId), MonocleEnvironment.appProperty, conditionData.spaceId
                        ?: ""
                )
            }.onSuccess { searchStartResult ->
                runCatching {
                    // The response may be null or may list other stores; only the first entry
                    // whose id equals the requested one is used.
                    val matchedResult = searchStartResult?.find { result -> result.id == storeId }

                    if (matchedResult != null) {
                        val promotionTitle = matchedResult.promotionTitle
                        if (promotionTitle != null && promotionTitle.isNotEmpty()) {
                            // viewModelScope runs on the main dispatcher, so setting value
                            // directly is allowed here.
                            _updatedSeller.value = matchedResult
                        }
                    }
                }.onFailure {
                    it.printStackTrace()
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
    }
}
