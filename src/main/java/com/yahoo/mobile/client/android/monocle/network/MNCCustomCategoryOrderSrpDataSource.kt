/*
 * Loads a search result page together with a custom category order, then returns the result with
 * its categories rearranged to follow that order. The `load` method starts both requests at once
 * on the IO dispatcher, inside the lifecycle owner's scope. It merges the two results and passes
 * the merged result to the listener on the main thread. The returned request wraps the coroutine
 * job so that the caller can cancel it.
 */
package com.yahoo.mobile.client.android.monocle.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class MNCCustomCategoryOrderSrpDataSource(
    private val property: MNCAppProperty,
    private val customCategoryOrderLoader: MNCCustomCategoryOrderLoader,
    private val lifecycleOwner: LifecycleOwner
) : MNCSrpDataSource() {
    /**
     * Turns the loader's callback into a suspending call. A null list resumes as an empty list,
     * and a failure callback throws `ResponseFailureException` at the caller's `await`.
     */
    private suspend fun loadSortedCategoryIds(conditionData: MNCSearchConditionData): List<String> = suspendCoroutine { continuation ->
        customCategoryOrderLoader.loadCustomCategoryOrder(conditionData, object : IMNCCustomCategoryOrderLoadedListener {
            override fun onSuccess(sortedCategoryIds: List<String>?) {
                continuation.resume(sortedCategoryIds ?: emptyList())
            }

            override fun onFailure(statusCode: Int, message: String?) {
                continuation.resumeWithException(ResponseFailureException(statusCode, message))
            }
        })
    }

    override fun load(conditionData: MNCSearchConditionData, listener: IMNCSrpDataLoadedListener): MNCCancellableRequest {
        // Tied to the lifecycle scope, so the block only runs while the owner is at least STARTED
        // and is cancelled when the owner is destroyed.
        val job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO) {
                try {
                    // Both deferreds start before either is awaited, so the two network calls
                    // overlap.
                    val sortedCategoryIdsDeferred = async { loadSortedCategoryIds(conditionData) }
                    val searchResultDeferred = async { MonocleApiClient.getSearchResultWithFeatureProducts(property, conditionData) }

                    val sortedCategoryIds = sortedCategoryIdsDeferred.await()
                    val searchResult = searchResultDeferred.await()

                    // Categories in the loader's order first, the remaining ones after them
                    val sortedCategories = ArrayList<MNCCategory>()
                    if (sortedCategoryIds.isNotEmpty()) {
                        // Custom categories are used when non-empty, otherwise the plain list. For
                        // example, ids [b, x, a] with categories a, b, c give b, a, c. The id x
                        // has no match and is skipped, and c stays in map order after the listed
                        // ones.
                        val categoryIdsMap = (searchResult.customCategories?.takeIf { it.isNotEmpty() } ?: searchResult.categories).associateBy { it.id }.toMutableMap()
                        sortedCategoryIds.forEach {
                            categoryIdsMap[it]?.let { sortedCategory ->
                                sortedCategories += sortedCategory
                                categoryIdsMap.remove(it)
                            }
                        }
                        sortedCategories.addAll(categoryIdsMap.values)
                    }

                    // Listener callbacks are switched to the main thread.
                    withContext(Dispatchers.Main) {
                        listener.onSuccess(searchResult.copy(customCategories = sortedCategories, categories = sortedCategories))
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }.apply {
            // Runs when the job ends. A non-null cause is passed to `onFailure` in a new
            // lifecycle-bound coroutine.
            invokeOnCompletion {
                it?.let {
                    lifecycleOwner.lifecycleScope.launchWhenStarted {
                        withContext(Dispatchers.Main) {
                            if (it is ResponseFailureException) {
                                listener.onFailure(it.statusCode, it.message)
                            } else {
                                // Causes other than a response failure carry no status code, so 0
                                // is reported.
                                listener.onFailure(0, it.message)
                            }
                        }
                    }
                }
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }
}
