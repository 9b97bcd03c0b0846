/*
 * Turns a callback-based similar-products load into a suspending call and publishes its result
 * through LiveData. loadSimilarProducts starts a coroutine in viewModelScope. loadSearchResult
 * suspends until the listener's onCompleted delivers a result, which is then stored in
 * searchResult. Clearing the view model cancels the coroutine, and that cancels the data source
 * request.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.monocle.network.IMNCSimilarProductsLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCSimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SimilarProductsViewModel : ViewModel() {
  val searchResult = MutableLiveData<MNCSimilarProductsResult>()

  private suspend fun loadSearchResult(
      dataSource: MNCSimilarProductsDataSource,
      conditionData: MNCSimilarProductsConditionData
  ): MNCSimilarProductsResult = suspendCancellableCoroutine { continuation ->
    val request =
        dataSource.load(
            conditionData,
            object : IMNCSimilarProductsLoadedListener {
              override fun onCompleted(result: MNCSimilarProductsResult) {
                // A second onCompleted call would resume a continuation that has already resumed,
                // which throws.
                continuation.resume(result)
              }
            })
    continuation.invokeOnCancellation { request.cancel() }
  }

  fun loadSimilarProducts(
      dataSource: MNCSimilarProductsDataSource,
      conditionData: MNCSimilarProductsConditionData
  ) {
    // viewModelScope runs on the main dispatcher, so setting value directly here is allowed.
    viewModelScope.launch { searchResult.value = loadSearchResult(dataSource, conditionData) }
  }
}
