/*
 * Builds the single "popular keywords" suggestion entry for the search screen. It first derives a
 * category id and level from the current search conditions. It then sends the user's history
 * keywords, with that id and level, to the smart search assist request. Results are merged into
 * one insertion-ordered map keyed by display text, in this order: personal suggestions, custom
 * promotions, assist promotions, then hot keywords. Each later source skips texts already present,
 * so earlier sources win. getSuggestionData blocks on the network call, so it must run off the
 * main thread.
 */
package com.yahoo.mobile.client.android.monocle.manager

import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAssistPromotion
import com.yahoo.mobile.client.android.monocle.model.gql.GqlSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData.Companion.buildSuggestionItemData
import kotlinx.coroutines.runBlocking

class MNCPopularKeywordsDataManager : MNCDefaultSuggestionDataSource() {
    companion object {
        /**
         * MAX_ASSIST_SIZE works out to 4 and MAX_HOT_KEYWORDS_SIZE to 4 * 3 = 12.
         */
        private const val DEFAULT_SUGGESTION_COUNT = 2
        private const val MAX_ASSIST_SIZE = DEFAULT_SUGGESTION_COUNT * 2
        private const val MAX_PROMOTION_SIZE = 3
        private const val MAX_HOT_KEYWORDS_SIZE = MAX_ASSIST_SIZE * MAX_PROMOTION_SIZE
    }

    /**
     * Read through a getter, so each access sees the environment's current app property rather
     * than a value captured at construction.
     */
    private val property: MNCAppProperty get() = MonocleEnvironment.appProperty

    /**
     * Each string becomes a pair of itself and an item whose action is a new search for that
     * string. The new search inherits the current category, and the seller only when searching in
     * a store or seller under the Sas property.
     */
    private fun convertToSuggestionItems(
            strings: List<String>,
            conditionData: MNCConditionData,
            suggestionType: MNCSuggestionType = MNCSuggestionType.PopularKeyword
    ): List<Pair<String, MNCSuggestionItemData>> {
        return strings.map {
            val actionData = MNCSearchConditionData(it)
            if (conditionData is MNCSearchConditionData) {
                actionData.category = conditionData.category
                if (conditionData.isInStoreOrSeller && property == MNCAppProperty.Sas) {
                    actionData.seller = conditionData.seller
                }
            }
            val displayPrimaryText = it
            it to buildSuggestionItemData {
                type = suggestionType
                this.displayPrimaryText = displayPrimaryText
                this.actionData = actionData
            }
        }
    }

    /**
     * Returns null when there are no lists or the first list is empty. If the first list has more
     * than 4 entries, only its first 4 are used. Otherwise up to 2 come from the first list and up
     * to 2 from the second. For example, lists of 3 and 5 give 2 + 2 = 4 items, a first list of 6
     * gives its first 4, and a lone list of 3 gives 2.
     */
    private fun convertToSuggestionItems(
            conditionData: MNCConditionData,
            suggestions: List<List<String>>?,
            suggestionType: MNCSuggestionType = MNCSuggestionType.PopularKeyword
    ): List<Pair<String, MNCSuggestionItemData>>? {
        return if (suggestions.isNullOrEmpty() || suggestions[0].isEmpty()) {
            null
        } else {
            // List<String> -> List<Pair<String, MNCSuggestionItemData>>
            val suggestionStrings = suggestions[0]
            if (suggestionStrings.size > MAX_ASSIST_SIZE) {
                convertToSuggestionItems(strings = suggestionStrings.take(MAX_ASSIST_SIZE),
                        conditionData = conditionData,
                        suggestionType = suggestionType)
            } else {
                val result = mutableListOf<Pair<String, MNCSuggestionItemData>>()
                suggestions.getOrNull(0)
                        ?.take(DEFAULT_SUGGESTION_COUNT)
                        ?.let { convertToSuggestionItems(it, conditionData, suggestionType) }
                        ?.let { result.addAll(it) }
                suggestions.getOrNull(1)
                        ?.take(DEFAULT_SUGGESTION_COUNT)
                        ?.let { convertToSuggestionItems(it, conditionData, suggestionType) }
                        ?.let { result.addAll(it) }
                result
            }
        }
    }

    /**
     * Each custom item is re-wrapped as a Custom button whose action data is the original item,
     * keyed by its display text. A null input list yields null.
     */
    private fun convertCustomToSuggestionItems(promotions: List<MNCSuggestionItemData>?): List<Pair<String, MNCSuggestionItemData>>? {
        return promotions?.map { promotion ->
            promotion.displayPrimaryText.let { text ->
                val newPromotion = promotion
                text to buildSuggestionItemData {
                    type = MNCSuggestionType.Custom
                    this.displayPrimaryText = text
                    actionData = newPromotion
                    style = MNCSuggestionStyle.PopularPrimaryButton
                }
            }
        }
    }

    /**
     * Promotions with null or empty text, or with no link, are dropped, because an item is only
     * built when both exist.
     */
    private fun convertPromotionToSuggestionItems(promotions: List<GqlAssistPromotion>?): List<Pair<String, MNCSuggestionItemData>>? {
        return promotions?.mapNotNull {
            it.text?.takeIf { text -> text.isNotEmpty() }?.let { text ->
                val actionData = it.link?.let { link -> MNCSmartSearchAssistPromotion(text, link) }
                actionData?.let {
                    val promotion = it
                    text to buildSuggestionItemData {
                        type = MNCSuggestionType.Promotion
                        this.displayPrimaryText = text
                        this.actionData = promotion
                        style = MNCSuggestionStyle.PopularPrimaryButton
                    }
                }
            }
        }
    }

    /**
     * The seller check runs after the category check, so a seller overrides a valid category when
     * both apply. If neither sets a non-empty id, the id becomes "0", the level may stay null and
     * the flag stays false.
     */
    private fun getCategoryIdLevel(conditionData: MNCConditionData): Triple<String, Int?, Boolean> {
        var categoryId: String? = null
        var level: Int? = null
        var isValidCategory = false
        if (conditionData is MNCSearchConditionData) {
            conditionData.category?.takeIf { it.isValidCategory }?.let { category ->
                categoryId = category.id
                level = category.level
                isValidCategory = true
            }
            if (conditionData.isInStoreOrSeller && property == MNCAppProperty.Sas) {
                conditionData.seller?.let { seller ->
                    categoryId = seller.id
                    level = seller.level
                    isValidCategory = true
                }
            }
        }
        if (categoryId.isNullOrEmpty()) {
            categoryId = "0"
        }
        // categoryId cannot be null here because the null-or-empty case was replaced with "0" just
        // above.
        return Triple(categoryId!!, level, isValidCategory)
    }

    /**
     * The check is made against the map before the batch is added. Two equal texts inside the same
     * batch both pass, and the later one replaces the earlier value while keeping the earlier
     * position.
     */
    private fun isKeyNotExisted(result: LinkedHashMap<String, Any>, it: Pair<String, MNCSuggestionItemData>): Boolean {
        // filter the add candidate by keyword
        return !result.containsKey(it.first)
    }

    /**
     * The entire merged map becomes the action data of one item, and its display text is the enum
     * value's toString.
     */
    private fun wrapPopularKeywordData(popularKeywordMap: LinkedHashMap<String, Any>): MNCSuggestionItemData {
        return buildSuggestionItemData {
            type = MNCSuggestionType.PopularKeyword
            displayPrimaryText = MNCSuggestionType.PopularKeyword.toString()
            actionData = popularKeywordMap
        }
    }

    @WorkerThread
    override fun getSuggestionData(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData>? {
        // LinkedHashMap keeps the insertion order of the results.
        val result = LinkedHashMap<String, Any>()
        // The id and level computed here feed the assist request below.
        val (categoryId, level, isValidCategory) = getCategoryIdLevel(conditionData)
        // 1. Get personal suggestion
        val historyKeywords = MNCSearchHistorySuggestionDataManager
                .getSuggestionData(null, conditionData)
                .filter { it.type == MNCSuggestionType.History }
                .joinToString(",") { it.displayPrimaryText }
        // runBlocking holds the calling thread until the request finishes. Any failure is printed
        // and treated as a null result, which leaves only custom promotions as a possible source.
        val personalAssist: GqlSmartSearchAssistResult? = runBlocking {
            try {
                MonocleApiClient.getSmartSearchAssist(keywords = historyKeywords,
                        cid = categoryId,
                        clv = level)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                null
            }
        }
        // Only the assist suggestions are typed Personal. Hot keywords further down keep the
        // default PopularKeyword type.
        val suggestions = convertToSuggestionItems(
                conditionData = conditionData,
                suggestions = personalAssist?.suggestions,
                suggestionType = MNCSuggestionType.Personal
        )
        // Personal suggestions go in first, so they keep their texts against every later source.
        suggestions?.let { result.putAll(it) }
        // 2. Get custom promotions
        val customSources = MNCSearchSuggestionDataManager.customSources
        // When no custom source is registered this stays null, and the custom step adds nothing.
        val customPromotions = customSources?.getSuggestionData(keyword, conditionData)
        convertCustomToSuggestionItems(customPromotions)
                ?.filter { isKeyNotExisted(result, it) }
                ?.let { result.putAll(it) }
        // 3. Get first promotions
        val promotions = personalAssist?.promotions?.take(MAX_PROMOTION_SIZE)
        // At most 3 assist promotions are considered, and only those not already keyed by a
        // personal or custom text are added.
        convertPromotionToSuggestionItems(promotions)
                ?.filter { isKeyNotExisted(result, it) }
                ?.let { result.putAll(it) }
        // 4. Get hot keywords
        personalAssist?.hotKeywords?.take(MAX_HOT_KEYWORDS_SIZE)?.let { hotKeywords ->
            hotKeywords.let { convertToSuggestionItems(it, conditionData) }
                    .filter { isKeyNotExisted(result, it) }
        }?.let { result.putAll(it) }
        // When every source yields nothing, an empty list is returned rather than null. Otherwise
        // the list holds exactly one grouped item.
        return mutableListOf<MNCSuggestionItemData>().apply {
            result.takeIf { it.isNotEmpty() }?.let { result ->
                // group result data as one suggestion
                add(wrapPopularKeywordData(result))
            }
        }
    }
}
