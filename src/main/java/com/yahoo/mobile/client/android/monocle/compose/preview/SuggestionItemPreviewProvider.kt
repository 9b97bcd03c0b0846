/*
 * Turns a keyword list into preview suggestion items that all have one given type. Each keyword
 * becomes one item, and that keyword serves as both its display text and its search condition
 * keyword. Every item shares one image URL. Item count and order follow the keyword list, so an
 * empty list yields an empty sequence.
 */
package com.yahoo.mobile.client.android.monocle.compose.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * Provides [MNCSuggestionItemData] for preview.
 */
class SuggestionItemPreviewProvider(
    private val type: MNCSuggestionType,
    private val keywords: List<String> = mockKeywords()
) : PreviewParameterProvider<MNCSuggestionItemData> {

    companion object {
        /**
         * The list lives in the companion object so that it can serve as the constructor's default
         * argument. Each call returns a new list.
         */
        fun mockKeywords(): List<String> = listOf(
            "iPhone",
            "iPad",
            "氣炸烤箱",
            "new balance 996",
            "電動牙刷",
            "空氣清淨機",
        )
    }

    private fun mockSuggestionItem(
        type: MNCSuggestionType,
        keyword: String
    ): MNCSuggestionItemData = MNCSuggestionItemData.buildSuggestionItemData {
        // The this qualifier is required because the parameter named type shadows the builder's
        // type property. Without it, the assignment would target the parameter.
        this.type = type
        displayPrimaryText = keyword
        actionData = MNCSearchConditionData(
            _keyword = keyword,
        )
        setImageUrl("https://cdn.example/zp/MerchandiseImages/0958c3b327-Gd-10136412.jpg")
    }

    private fun mockSuggestionItems(
        type: MNCSuggestionType,
        keywords: List<String>
    ): List<MNCSuggestionItemData> = keywords.map { keyword ->
        mockSuggestionItem(type, keyword)
    }

    /**
     * The getter maps the keywords again on every read, so no items are cached between reads.
     */
    override val values: Sequence<MNCSuggestionItemData>
        get() = mockSuggestionItems(type, keywords).asSequence()
}
