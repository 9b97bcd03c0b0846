/*
 * Turns a typed keyword into suggestion items by blocking on the suspending search-assist request
 * and passing the result to a SearchAssistConverter built with the shared SECTION_SEPARATOR item.
 * The condition's type decides both the request and the conversion. Search conditions are sent as
 * they are and converted to default items. Partner conditions are queried with a new search
 * condition built from the keyword and the Sas property. Any other condition uses a new search
 * condition and the environment's property. Both of those cases produce custom items.
 */
package com.yahoo.mobile.client.android.monocle.manager

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCDefaultSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.network.converter.SearchAssistConverter
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import kotlinx.coroutines.runBlocking

@StabilityInferred(parameters = 1)
class MNCSearchAssistSuggestionDataManager : MNCDefaultSuggestionDataSource() {

    override fun getSuggestionData(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData>? {
        // runBlocking holds the calling thread until the request finishes, and it rethrows any
        // failure from getSearchAssistWithCategory instead of returning null.
        return runBlocking {
            // A null or empty keyword returns null without making any request, which is different
            // from returning an empty list.
            if (keyword.isNullOrEmpty()) {
                null
            } else {
                val appProperty = MonocleEnvironment.appProperty
                val converter = SearchAssistConverter(appProperty, SECTION_SEPARATOR)
                val suggestionItems = when (conditionData) {
                    is MNCSearchConditionData -> {
                        val sugastConvertResult = getSearchAssistWithCategory(keyword, conditionData, appProperty)
                        converter.toDefaultSuggestionItems(keyword, conditionData, sugastConvertResult)
                    }
                    is MNCPartnerSearchConditionData -> {
                        val sugastConvertResult = getSearchAssistWithCategory(
                            keyword,
                            MNCSearchConditionData(keyword),
                            MNCAppProperty.Sas
                        )
                        converter.toCustomSuggestionItems(keyword, conditionData, sugastConvertResult)
                    }
                    else -> {
                        val sugastConvertResult = getSearchAssistWithCategory(
                            keyword,
                            MNCSearchConditionData(keyword),
                            appProperty
                        )
                        converter.toCustomSuggestionItems(keyword, conditionData, sugastConvertResult)
                    }
                }
                // The items are copied into a new ArrayList, so callers get a mutable list apart
                // from the converter's returned collection.
                ArrayList<MNCSuggestionItemData>().apply { addAll(suggestionItems) }
            }
        }
    }

    companion object{
        @JvmField
        val SECTION_SEPARATOR = MNCSuggestionItemData.buildSuggestionItemData {
            setType(MNCSuggestionType.Custom)
            setDisplayPrimaryText("")
            setActionData("")
        }
    }
}
