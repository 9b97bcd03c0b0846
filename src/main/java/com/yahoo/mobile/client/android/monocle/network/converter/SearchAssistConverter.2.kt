package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.uimodel.toPromotionsConditionData

/**
 * Counts above this cap are shown as "99999+" instead of the exact number.
 */
private const val MAX_DISPLAY_COUNT = 99999

/**
 * Clears seller, category, cluster and attribute filters so the search runs across the whole site;
 * the keyword is kept.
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
        // Works on a copy, so the lambda cannot change the receiver's condition.
        actionData = copyCondition().apply(searchCondition)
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
        this.displayCount = count?.toDisplayCount()
        // Copies this condition with the suggestion text as keyword, then applies the caller's
        // extra changes to that copy.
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
        // The seller itself is the action, so tapping the suggestion opens this seller rather than
        // running a search.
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
        // Converts to a promotions-only condition first, then sets the suggestion text as its
        // keyword.
        actionData = toPromotionsConditionData().copy(primaryText)
        tag = "searchInPromotions"
        style = MNCSuggestionStyle.HotFeature
    }

/**
 * Counts of zero or below give null so no count is shown; 100000 becomes "99999+", 42 becomes
 * "42".
 */
fun Int.toDisplayCount() = when {
    this > MAX_DISPLAY_COUNT -> "99999+"
    this <= 0 -> null
    else -> toString()
}
