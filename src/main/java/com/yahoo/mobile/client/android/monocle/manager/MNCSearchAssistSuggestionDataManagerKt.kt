/*
 * Wraps the callback-based search-assist API in a suspending function. It resolves the space ID,
 * query keyword and category levels, starts the request, and resumes the coroutine from the
 * listener. Success resumes with the result, and any failure resumes with an
 * IllegalStateException. Cancelling the coroutine cancels the pending request.
 */
@file:JvmName("MNCSearchAssistSuggestionDataManagerKt")

package com.yahoo.mobile.client.android.monocle.manager

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.getDefaultSpaceIdMap
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun getSearchAssistWithCategory(
    keyword: String?,
    conditionData: MNCSearchConditionData,
    property: MNCAppProperty
) = suspendCancellableCoroutine<MNCSuggestionResult> {
    // A spaceId set on the condition takes priority; otherwise the SearchListing entry from the
    // property's default map is converted to text with toString.
    val spaceId = conditionData.spaceId ?: property.getDefaultSpaceIdMap()[MNCSpaceId.SearchListing].toString()
    // The condition's searchable keyword is used only when the caller passes a null keyword.
    val keywordQuery = keyword ?: conditionData.getSearchableKeyword()
    // The config value takes priority. The fallback reads the environment's app property, not the
    // property argument.
    val recommendedCategoryLevels = MonocleEnvironment.config.recommendedCategoryLevels
        ?: MonocleEnvironment.appProperty.recommendedCategoryLevels
    val request = MonocleApiClient.getSearchAssistWithCategory(
        keywordQuery,
        conditionData.category?.id,
        recommendedCategoryLevels,
        property = property,
        spaceId = spaceId,
        listener = object : ResponseListener<MNCSuggestionResult> {

            override fun onSuccess(result: MNCSuggestionResult) = it.resume(result)

            override fun onFailure(statusCode: Int, msg: String?) {
                // The status code and message are dropped, so callers only ever see this
                // exception.
                it.resumeWithException(IllegalStateException("result is null"))
            }
        })
    // This is registered after the request is created, so the handle exists to cancel.
    it.invokeOnCancellation {
        MonocleApiClient.cancelRequest(request)
    }
}
