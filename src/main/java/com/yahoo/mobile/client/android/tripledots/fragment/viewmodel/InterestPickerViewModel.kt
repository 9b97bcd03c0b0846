/*
 * Loads declared interest categories from ApiClient and sends a chosen set of category ids back,
 * publishing each result through read-only LiveData. The fetched list kept in interestCategories
 * is read by the update to carry over known lastUpdateTime values, so the fetch should finish
 * before an update. Both calls run in viewModelScope and log any exception.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.DeclaredCategory
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.utils.now

import kotlinx.coroutines.launch

import _COROUTINE.CoroutineErrorLogger

class InterestPickerViewModel : ViewModel() {

    companion object {
        private const val TAG = "InterestPickerViewModel"
    }

    private val _interestCategories = MutableLiveData<List<DeclaredCategory>>()
    val interestCategories = _interestCategories as LiveData<List<DeclaredCategory>>

    private val _updatedCategories = MutableLiveData<List<DeclaredCategory>>()
    val updatedCategories = _updatedCategories as LiveData<List<DeclaredCategory>>

    fun fetchInterestCategories() {
        viewModelScope.launch {
            try {
                val categories = ApiClient.getDeclaredCategories()
                // A null reply is published as an empty list, so observers get a list rather than
                // null.
                _interestCategories.value = categories ?: listOf()
            } catch (e: Exception) {
                CoroutineErrorLogger.log("[fetchInterestCategories]", getStackTraceString(e), TDSLog, TAG)
                // An error also publishes an empty list, the same value as a reply with no
                // categories.
                _interestCategories.value = listOf()
            }
        }
    }

    fun updateInterestCategories(categoryIds: List<String>) {
        viewModelScope.launch {
            try {
                val interests = _interestCategories.value ?: listOf()
                // Each id becomes a category with count 1; an id found in the fetched list keeps
                // that entry's lastUpdateTime, while an id missing from it, or with a null time,
                // gets now().
                val declaredCategories =
                    categoryIds.map { id ->
                        DeclaredCategory(
                            categoryId = id,
                            count = 1,
                            lastUpdateTime = interests.firstOrNull { id == it.categoryId }?.lastUpdateTime
                                ?: now()
                        )
                    }

                val updateCategories = ApiClient.updateDeclaredCategories(declaredCategories)
                _updatedCategories.value = updateCategories ?: listOf()

            } catch (e: Exception) {
                // Unlike the fetch, a failure here leaves updatedCategories at its previous value.
                CoroutineErrorLogger.log("[updateInterestCategories]", getStackTraceString(e), TDSLog, TAG)
            }
        }
    }
}
