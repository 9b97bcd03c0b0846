/*
 * Turns the price-comparison popular keywords into one suggestion entry. getSuggestionData blocks
 * on runBlocking while fetchPriceComparePopularKeywords waits for the callback-based API call. The
 * returned keywords are capped, and each is paired with a suggestion item whose action is a
 * partner search condition. The pairs are collected into a keyword-keyed LinkedHashMap, and that
 * whole map becomes the action data of a single PopularKeyword item.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.assist

import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class MNCPartnerPopularKeywordsDataManager : MNCDefaultSuggestionDataSource() {
    companion object {
        /**
         * Upper bound on keywords kept from the response; take() keeps the first 12 in server
         * order, or all of them when fewer arrive.
         */
        private const val MAX_HOT_KEYWORDS_SIZE = 12
    }

    /**
     * Pairs each keyword with its item so the keyword can later serve as the map key; the keyword
     * is both the shown text and the search condition.
     */
    private fun List<String>.convertToSuggestionItems(suggestionType: MNCSuggestionType = MNCSuggestionType.PopularKeyword):  List<Pair<String, MNCSuggestionItemData>> {
        return map {
            val searchCondition = MNCPartnerSearchConditionData(it)
            it to MNCSuggestionItemData.buildSuggestionItemData {
                setType(suggestionType)
                setDisplayPrimaryText(it)
                setActionData(searchCondition)
            }
        }
    }

    private suspend fun fetchPriceComparePopularKeywords(): List<String> {
        // Bridges the listener API to a suspension: whichever callback fires first resumes the
        // coroutine exactly once.
        return suspendCancellableCoroutine { continuation ->
            val requestId = MonocleApiClient.getPriceComparePopularKeywords(
                object : ResponseListener<List<String>> {
                    override fun onSuccess(result: List<String>) {
                        continuation.resume(result)
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        // Status code and message are dropped; runBlocking rethrows this
                        // exception, so getSuggestionData throws instead of returning an empty
                        // list.
                        continuation.resumeWithException(
                            IllegalStateException("result is null")
                        )
                    }
                }
            )
            // Ties coroutine cancellation to the network layer by cancelling the request through
            // the id returned above.
            continuation.invokeOnCancellation {
                MonocleApiClient.cancelRequest(requestId)
            }
        }
    }

    private fun isKeyNotExisted(
        result: LinkedHashMap<String, Any>,
        it: Pair<String, MNCSuggestionItemData>
    ) = !result.containsKey(it.first)

    /**
     * The map itself, keyword to item, is the action data; the display text is the enum's
     * toString, not any keyword.
     */
    private fun wrapPopularKeywordData(popularKeywordMap: LinkedHashMap<String, Any>) =
        MNCSuggestionItemData.buildSuggestionItemData {
            setType(MNCSuggestionType.PopularKeyword)
            setDisplayPrimaryText(MNCSuggestionType.PopularKeyword.toString())
            setActionData(popularKeywordMap)
        }

    override fun getSuggestionData(
        keyword: String?,
        conditionData: MNCConditionData
    ): MutableList<MNCSuggestionItemData> {
        val result = runBlocking {
            linkedMapOf<String, Any>().apply {
                val hotKeywords = fetchPriceComparePopularKeywords().take(MAX_HOT_KEYWORDS_SIZE)
                val converted = hotKeywords.convertToSuggestionItems()
                val nonDuplicateItems = converted.filter { isKeyNotExisted(this, it) }
                // Being a LinkedHashMap, iteration follows first insertion; a repeated keyword
                // keeps its first position but takes the later item as its value, e.g.
                // ["a","b","a"] gives keys a, b.
                putAll(nonDuplicateItems)
            }
        }
        return mutableListOf<MNCSuggestionItemData>().apply {
            // An empty response yields an empty list; otherwise the list holds exactly one wrapper
            // item.
            result.takeIf {
                it.isNotEmpty()
            }?.apply {
                add(wrapPopularKeywordData(this))
            }
        }
    }

}
