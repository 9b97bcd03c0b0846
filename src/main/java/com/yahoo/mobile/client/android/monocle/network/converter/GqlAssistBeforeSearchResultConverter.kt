/*
 * Builds the data shown before a search starts. Four private converters each map one section of a
 * GraphQL result: keyword history, personal suggestions, promotions and browsed products.
 * toSearchStartResult runs all four and packs their lists, each possibly null, into one
 * SearchStartResult. Personal suggestions and promotions drop incomplete items. Browsed products
 * also need a parseable price and an HTTPS image.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import android.webkit.URLUtil
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SearchStartResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlAssistBeforeSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

class GqlAssistBeforeSearchResultConverter(private val result: GqlAssistBeforeSearchResult) {

    private fun convertHistoryKeywords(): List<MNCSuggestionItemData>? {
        // This uses map rather than mapNotNull, so every history sentence is kept. The sentence is
        // both the displayed text and the query of its search condition.
        return result.keywordHistory?.keywords?.map { sentence ->
            MNCSuggestionItemData.buildSuggestionItemData {
                setType(MNCSuggestionType.History)
                setDisplayPrimaryText(sentence)
                setActionData(MNCSearchConditionData(sentence))
            }
        }
    }

    private fun convertSuggestions(): List<MNCSuggestionItemData>? {
        // Items without a keyword are dropped. The image URL is optional and may be null.
        return result.suggestions?.mapNotNull { item ->
            item.keyword?.let { keyword ->
                MNCSuggestionItemData.buildSuggestionItemData {
                    setType(MNCSuggestionType.Personal)
                    setDisplayPrimaryText(keyword)
                    setActionData(MNCSearchConditionData(keyword))
                    setImageUrl(item.image)
                }
            }
        }
    }

    private fun convertPromotions(): List<MNCSuggestionItemData>? {
        return result.promotions?.mapNotNull { item ->
            val text = item.text
            val url = item.link
            if (text == null || url == null) {
                null
            } else {
                MNCSuggestionItemData.buildSuggestionItemData {
                    setType(MNCSuggestionType.Promotion)
                    setDisplayPrimaryText(text)
                    // Unlike history and suggestions, the action data here is the raw link rather
                    // than a search condition.
                    setActionData(url)
                }
            }
        }
    }

    private fun convertBrowsedProducts(): List<MNCProduct>? {
        return result.browsingHistory?.mapNotNull { item ->
            val productId = item.productId
            val priceString = item.price
            // A price of "12.5" becomes 12.5. A non-numeric value such as "N/A" becomes null and
            // drops the product.
            val price = priceString?.toDoubleOrNull()
            val image = item.image

            // An image that is present but not an https URL, such as an http one, also excludes
            // the product.
            if (productId == null || price == null || image == null || !URLUtil.isHttpsUrl(image)) {
                null
            } else {
                MNCProduct.buildProduct {
                    setId(productId)
                    setCurrentPrice(price)
                    setImageUrl(image)
                    setItemUrl(item.itemUrl)
                }
            }
        }
    }

    /**
     * The arguments are positional, so their order must match the SearchStartResult constructor.
     */
    fun toSearchStartResult(): SearchStartResult {
        return SearchStartResult(
            convertHistoryKeywords(),
            convertBrowsedProducts(),
            convertPromotions(),
            convertSuggestions()
        )
    }
}
