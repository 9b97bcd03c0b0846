package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionUiSpec
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * [MNCSuggestionItemData] describes one item of the search suggestion list.
 * This could be built from different data source:
 *   - plain keywords
 *   - history keywords
 *   - sellers
 *   - etc
 *
 *   @property type The type of this suggestion. This is for the item to decide on how it is displayed.
 *   @property displayPrimaryText The primary text to display to the user.
 *   @property displaySecondaryText The secondary text to display to the user.
 *   @property displayPrefixText The prefix (label) to display to the user.
 *   @property displayPromotionText The text to display here when promotion available.
 *   @property actionData The data bound to this item.
 */
data class MNCSuggestionItemData(
    val type: MNCSuggestionType,
    val displayPrimaryText: String,
    val displaySecondaryText: String?, // extra info. (follower count, address, etc)
    val displayCount: String? = null,
    val displayPrefixText: String? = null, // ex: In: Finance
    val displayPromotionText: String? = null, // ex: show promotion text "50% off"
    val actionData: Any, // Action data which is related to UI action, ex: keyword, seller uuid... etc.
    val tag: String?, // Item tag.
    val style: MNCSuggestionStyle? = null,
    val uiSpec: MNCSuggestionUiSpec? = null, // optional UI decoration... etc
    val imageUrl: String? = null, // Optional item image url
    val anchorItemType: MNCSuggestionType? = null // Type of the anchor item.
) {
    /**
     * Tag values stored in the tag field. They are plain strings, so any code that compares tags
     * must use exactly these constants.
     */
    companion object {
        const val TAG_SUGGESTED_KEYWORD = "suggestedKeyword"
        const val TAG_SUGGESTED_HISTORY_KEYWORD = "suggestedHistoryKeyword"
        const val TAG_SUGGESTED_CATEGORY = "suggestedCategory"
        const val TAG_SUGGESTED_CLUSTER = "suggestedCluster"
        const val TAG_SUGGESTED_SELLER = "suggestedSeller"
        const val TAG_SEARCH_IN_ALL_CATEGORIES = "searchInAllCategories"
        const val TAG_SEARCH_IN_CATEGORY = "searchInCategory"
        const val TAG_SEARCH_IN_SELLER = "searchInSeller"
        const val TAG_SEARCH_IN_GLOBAL = "searchInGlobal"
        const val TAG_SEARCH_IN_PROMOTIONS = "searchInPromotions"
        const val TAG_PRICE_COMPARE_IN_HISTORY = "priceCompareInHistory"

        /**
         * Builds a PriceCompare item whose action data is a partner search condition carrying the
         * keyword. Only history entries get TAG_PRICE_COMPARE_IN_HISTORY; non-history items get a
         * null tag.
         */
        internal fun buildPriceCompareItemData(keyword: String, isHistory: Boolean = false): MNCSuggestionItemData {
            return MNCSuggestionItemData(
                tag = if (isHistory) TAG_PRICE_COMPARE_IN_HISTORY else null,
                type = MNCSuggestionType.PriceCompare,
                displayPrimaryText = keyword,
                displaySecondaryText = string(R.string.ymnc_search_assist_price_compare),
                actionData = MNCPartnerSearchConditionData().also {
                    // The keyword is used twice: once as the displayed primary text and once
                    // inside the search condition, so both always match.
                    it.keyword = keyword
                }
            )
        }

        /**
         * Runs the init block on a fresh Builder and builds it immediately, so init must set the
         * primary text and action data or this call throws.
         */
        fun buildSuggestionItemData(init: Builder.() -> Unit) =
            Builder().apply(init).build()
    }

    class Builder {

        /**
         * Every field starts out null. The data class constructor is called only in build(), so
         * the setters can be called in any order and repeated calls keep the last value.
         */
        var type: MNCSuggestionType? = null
        var displayPrimaryText: String? = null
        var displaySecondaryText: String? = null
        var actionData: Any? = null
        var tag: String? = null
        var style: MNCSuggestionStyle? = null
        private var uiSpec: MNCSuggestionUiSpec? = null
        var displayCount: String? = null
        private var displayPrefixText: String? = null
        var displayPromotionText: String? = null
        private var imageUrl: String? = null
        private var anchorItemType: MNCSuggestionType? = null

        fun setType(type: MNCSuggestionType) = apply { this.type = type }

        fun setDisplayPrimaryText(text: String) = apply { this.displayPrimaryText = text }

        fun setDisplaySecondaryText(text: String?) = apply { displaySecondaryText = text }

        /**
         * Takes Any, so a mismatch between the action data type and what the item type expects is
         * not caught here.
         */
        fun setActionData(data: Any) = apply { this.actionData = data }

        fun setTag(tag: String?) = apply { this.tag = tag }

        /**
         * Unlike the other optional setters, this one takes a non-null value, so the style cannot
         * be cleared back to null once it has been set.
         */
        fun setStyle(style: MNCSuggestionStyle) = apply { this.style = style }

        fun setUiSpec(uiSpec: MNCSuggestionUiSpec?) = apply { this.uiSpec = uiSpec }

        fun setDisplayCount(text: String?) = apply { this.displayCount = text }

        fun setDisplayPrefixText(text: String?) = apply { this.displayPrefixText = text }

        fun setDisplayPromotionText(text: String?) = apply { this.displayPromotionText = text }

        fun setImageUrl(url: String?) = apply { this.imageUrl = url }

        fun setAnchorItemType(type: MNCSuggestionType?) = apply { this.anchorItemType = type }

        fun build(): MNCSuggestionItemData {
            // Builds the item. A missing type falls back to Custom, but a missing
            // displayPrimaryText or actionData throws IllegalStateException, so both setters must
            // be called before build().
            return MNCSuggestionItemData(
                type = type ?: MNCSuggestionType.Custom,
                displayPrimaryText = displayPrimaryText ?: throw IllegalStateException("displayPrimaryText is missing"),
                displaySecondaryText = displaySecondaryText,
                displayPrefixText = displayPrefixText,
                displayCount = displayCount,
                displayPromotionText = displayPromotionText,
                actionData = actionData ?: throw IllegalStateException("actionData is missing"),
                tag = tag,
                style = style,
                uiSpec = uiSpec,
                imageUrl = imageUrl,
                anchorItemType = anchorItemType
            )
        }
    }
}
