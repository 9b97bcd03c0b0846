/*
 * Builds the ordered list of search-suggestion rows from a previous suggestion result and the
 * current search condition. SearchAssistConverter has two entry points, one for
 * MNCSearchConditionData and one for the more general MNCConditionData. Each appends rows, then
 * the shared separator item, then more rows. The top-level extension builders create each row
 * through buildSuggestionItemData. Each row gets its own cloned or copied condition as its action.
 * toDisplayCount turns raw counts into capped display strings, or into null.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionData
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.uimodel.toPromotionsConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import java.util.LinkedList

/**
 * Holds the app property that gates the cluster and category rows. It also holds one separator
 * item, and that same instance is added to every list both methods return.
 */
internal class SearchAssistConverter(
    private val property: MNCAppProperty,
    private val sectionSeparator: MNCSuggestionItemData
) {

    /**
     * Row order: suggested keywords, then condition-dependent rows, then the separator. Seller
     * rows are then inserted after matching rows, and a recommended-category row may go last.
     */
    fun toDefaultSuggestionItems(
        typingKeyword: String,
        conditionData: MNCSearchConditionData,
        oldResult: MNCSuggestionResult?
    ): MutableList<MNCSuggestionItemData> {
        val pSuggestions = mutableListOf<MNCSuggestionItemData>()
        val oRecommendCategory = oldResult?.recommendCategories
        val oSuggestKeyword = oldResult?.keywords
        val oSuggestCluster = oldResult?.clusters
        val oSuggestCategory = oldResult?.categories
        val oSuggestMerchant = oldResult?.merchants
        val oSuggestPromotions = oldResult?.promotions
        // Context rows use the first suggested keyword's name when there is one, and fall back to
        // the typed text otherwise.
        var selectKeyword = typingKeyword
        val assistKeywordList = LinkedList<MNCSuggestionData>()
        assistKeywordList.addAll(oSuggestKeyword.orEmpty())
        val promotionSuggestionData = oSuggestPromotions?.firstOrNull()
        assistKeywordList.firstOrNull()?.name?.let {
            selectKeyword = it
        }

        // Drains the queue front to back, so keyword rows keep the order of the old result.
        while (assistKeywordList.isNotEmpty()) {
            assistKeywordList.pollFirst()?.let {
                pSuggestions += conditionData.createKeywordSuggestionItem(
                    primaryText = it.name,
                    count = it.count,
                    tag = "suggestedKeyword"
                )
            }
        }

        // Stays null unless the first promotion exists and has a title. Only the category and
        // plain branches below add it.
        val promotionItem = promotionSuggestionData?.let { promotionData ->
            promotionData.title?.let { title ->
                MNCSuggestionItemData.buildSuggestionItemData {
                    type = MNCSuggestionType.Promotion
                    displayPrimaryText = title
                    displayPromotionText = promotionData.shortDescription
                    actionData = promotionData
                }
            }
        }
        // The three branches are exclusive: store or seller context, then category or cluster
        // context, then no narrowing context.
        if (conditionData.isInStoreOrSeller) {
            if (conditionData.isInCategoryOrCluster()) {
                // Only in store or seller context that is also narrowed by category or cluster.
                // This row keeps the seller but clears category, categoryExtra and cluster.
                pSuggestions += conditionData.createKeywordSuggestionItem(
                    primaryText = selectKeyword,
                    secondaryText = conditionData.getSellerName(),
                    searchCondition = {
                        category = null
                        categoryExtra = null
                        cluster = null
                    },
                    tag = "searchInSeller"
                )
            }
            pSuggestions += conditionData.createKeywordSuggestionItem(
                primaryText = selectKeyword,
                secondaryText = string(R.string.ymnc_search_global_all_assist),
                searchCondition = {
                    applyForGlobalSearch()
                },
                tag = "searchInGlobal"
            )
            pSuggestions += conditionData.createPromotionsSuggestionItem(selectKeyword)
        } else if (conditionData.isInCategoryOrCluster()) {
            // No searchCondition, so this row searches with the current category or cluster
            // unchanged.
            pSuggestions += conditionData.createKeywordSuggestionItem(
                primaryText = selectKeyword,
                secondaryText = conditionData.getCategoryOrClusterName(),
                tag = "searchInCategory"
            )
            pSuggestions += conditionData.createKeywordSuggestionItem(
                primaryText = selectKeyword,
                secondaryText = string(R.string.ymnc_search_global),
                searchCondition = {
                    applyForGlobalSearch()
                },
                tag = "searchInAllCategories"
            )
            pSuggestions += conditionData.createPromotionsSuggestionItem(selectKeyword)
            promotionItem?.let { pSuggestions += it }
        } else {
            pSuggestions += conditionData.createPromotionsSuggestionItem(selectKeyword)
            promotionItem?.let { pSuggestions += it }
            // Clusters are placed before categories, and both appear only when
            // shouldShowAssistCategory is set.
            if (property.shouldShowAssistCategory) {
                var hasPickCatCount = 0
                if (!oSuggestCluster.isNullOrEmpty()) {
                    for (index in (0 until Math.min(
                        oSuggestCluster.size,
                        maxClusterSize
                    ))) {
                        val item = oSuggestCluster[index]
                        pSuggestions += conditionData.createKeywordSuggestionItem(
                            primaryText = selectKeyword,
                            secondaryText = item.name,
                            count = item.count,
                            searchCondition = {
                                cluster = item.name
                            },
                            tag = "suggestedCluster"
                        )
                        hasPickCatCount++
                    }
                }
                if (!oSuggestCategory.isNullOrEmpty()) {
                    // Categories share the slots left by clusters. With one cluster picked, the
                    // limit is min(size, 2, 2 - 1) = 1. With two clusters picked, the range is 0
                    // until 0, so no category rows are added.
                    for (index in (0 until Math.min(
                        oSuggestCategory.size,
                        Math.min(
                            maxCategorySize,
                            maxClusterSize - hasPickCatCount
                        )
                    ))) {
                        val item = oSuggestCategory[index]
                        pSuggestions += conditionData.createKeywordSuggestionItem(
                            primaryText = selectKeyword,
                            secondaryText = StringUtils.decodeHtmlText(item.title),
                            count = oSuggestCategory[index].productCount,
                            searchCondition = {
                                category = item
                            },
                            tag = "suggestedCategory"
                        )
                    }
                }
            }
        }

        // The separator is added before the seller insertion below, so that scan walks over it
        // too.
        pSuggestions.add(sectionSeparator)

        if (!oSuggestMerchant.isNullOrEmpty()) {
            // Keyed by textForAssistPosition. If two sellers share a key, associateBy keeps the
            // later one.
            val merchantMap =
                oSuggestMerchant.associateBy({ it.textForAssistPosition }, { it })
            var cursor = 0
            // Insert a seller item right after each item without subtitle whose text matches a seller
            while (cursor < pSuggestions.size) {
                val itemData = pSuggestions[cursor]
                // Advancing before inserting puts the seller row directly after the row that
                // matched. For example, [kw "abc", separator] becomes [kw "abc", seller,
                // separator].
                cursor++
                val text = itemData.displayPrimaryText
                val subTitle = itemData.displaySecondaryText
                // Rows with secondary text are never matched, so rows such as searchInGlobal or
                // the cluster rows get no seller row.
                if (subTitle.isNullOrEmpty()) {
                    if (merchantMap.containsKey(text)) {
                        pSuggestions.add(
                            cursor,
                            merchantMap.getValue(text).createMerchantSuggestionItem(
                                tag = "suggestedSeller",
                                count = merchantMap.getValue(text).productCount
                            )
                        )

                        // Steps past the new seller row so the scan does not test it.
                        cursor++
                    }
                }
            }
        }

        // True when the config has no recommended category levels. In that case the
        // recommended-category row is not added.
        val showAssistCAt = MonocleEnvironment.config.recommendedCategoryLevels.isNullOrEmpty()
        if (!oRecommendCategory.isNullOrEmpty() && !showAssistCAt) {
            pSuggestions += MNCSuggestionItemData.buildSuggestionItemData {
                type = MNCSuggestionType.Category
                // The row's action carries the whole list of recommended categories, not a single
                // category.
                displayPrimaryText = MNCSuggestionType.Category.toString()
                actionData = oRecommendCategory
            }
        }

        return pSuggestions
    }

    /**
     * Row order: the typed keyword with the condition's hint text, then an all-categories row,
     * then the separator, then one row per suggested keyword.
     */
    fun toCustomSuggestionItems(
        typingKeyword: String,
        conditionData: MNCConditionData,
        oldResult: MNCSuggestionResult?
    ): MutableList<MNCSuggestionItemData> {
        val pSuggestions = mutableListOf<MNCSuggestionItemData>()
        val oAssistKeyword = oldResult?.keywords
        // Default item
        pSuggestions += conditionData.createCustomSuggestionItem(
            typingKeyword,
            secondaryText = conditionData.hintText,
            searchCondition = { keyword = typingKeyword }
        )
        pSuggestions += MNCSuggestionItemData.buildSuggestionItemData {
            type = MNCSuggestionType.Assist
            displayPrimaryText = typingKeyword
            displaySecondaryText = string(R.string.ymnc_search_global)

            // This action is a fresh condition holding only the typed keyword, so none of the
            // current condition's filters carry over.
            actionData = MNCSearchConditionData(_keyword = typingKeyword)
            tag = "searchInAllCategories"
        }

        pSuggestions.add(sectionSeparator)

        // Assisted result
        oAssistKeyword?.forEach {
            pSuggestions += conditionData.createCustomSuggestionItem(
                it.name,
                searchCondition = { keyword = it.name },
                tag = "suggestedKeyword"
            )
        }

        return pSuggestions
    }

    companion object {
        /**
         * Caps cluster rows. Through the category loop, it also caps clusters and categories
         * combined at two.
         */
        const val maxClusterSize = 2

        const val maxCategorySize = 2

        const val maxAssistSize = 2
    }
}

/**
 * Counts above this are shown as a capped string instead of the exact number.
 */
private const val MAX_DISPLAY_COUNT = 99999

/**
 * Clears filter attributes, seller, category and cluster in place. The keyword is left unchanged,
 * so the search runs the same text across everything.
 */
fun MNCSearchConditionData.applyForGlobalSearch() {
    filterSet.attributes = emptyList()
    seller = null
    category = null
    cluster = null
}

fun MNCConditionData.createCustomSuggestionItem(
    primaryText: String,
    secondaryText: String? = null,
    type: MNCSuggestionType = MNCSuggestionType.Assist,
    searchCondition: MNCConditionData.() -> Unit = {},
    tag: String? = null
): MNCSuggestionItemData =
    MNCSuggestionItemData.buildSuggestionItemData {
        this.type = type
        displayPrimaryText = primaryText
        displaySecondaryText = secondaryText
        // The lambda runs on the clone, so edits for this row do not touch the receiver used by
        // the other rows.
        actionData = clone().apply(searchCondition)
        this.tag = tag
    }

fun MNCSearchConditionData.createKeywordSuggestionItem(
    primaryText: String,
    secondaryText: String? = null,
    count: Int? = null,
    searchCondition: MNCSearchConditionData.() -> Unit = {},
    tag: String? = null
): MNCSuggestionItemData =
    MNCSuggestionItemData.buildSuggestionItemData {
        type = MNCSuggestionType.Assist
        displayPrimaryText = primaryText
        displaySecondaryText = secondaryText
        // Counts of zero or less become null, so the row shows no count.
        this.displayCount = count?.toDisplayCount()
        // primaryText is passed to copy, and the row's searchCondition is then applied to the
        // value copy returns.
        actionData = copy(primaryText).apply(searchCondition)
        this.tag = tag
    }

fun MNCSeller.createMerchantSuggestionItem(
    tag: String? = null,
    count: Int? = null
): MNCSuggestionItemData =
    MNCSuggestionItemData.buildSuggestionItemData {
        type = MNCSuggestionType.Merchant
        displayPrimaryText = storeName
        displayCount = count?.toDisplayCount()
        // The action is the seller object itself, not a search condition.
        actionData = this@createMerchantSuggestionItem
        this.tag = tag
    }

fun MNCSearchConditionData.createPromotionsSuggestionItem(
    primaryText: String
): MNCSuggestionItemData =
    MNCSuggestionItemData.buildSuggestionItemData {
        type = MNCSuggestionType.Assist
        displayPrimaryText = primaryText
        displaySecondaryText = string(R.string.ymnc_search_global_all_promotions)
        // Converts the current condition to its promotions form first, then copies it with the
        // row's text. The HotFeature style marks this row apart from plain assist rows.
        actionData = toPromotionsConditionData().copy(primaryText)
        tag = "searchInPromotions"
        style = MNCSuggestionStyle.HotFeature
    }

/**
 * For example, 150000 gives "99999+", 0 or -3 gives null, and 42 gives "42". Exactly 99999 is not
 * capped, because the test is strictly greater than.
 */
fun Int.toDisplayCount() = when {
    this > MAX_DISPLAY_COUNT -> "99999+"
    this <= 0 -> null
    else -> toString()
}
