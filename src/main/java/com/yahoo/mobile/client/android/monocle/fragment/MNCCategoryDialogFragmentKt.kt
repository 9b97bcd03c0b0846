/*
 * Fills in a missing category level on a clone of the search condition, taking it from the first
 * category info of a search result.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal fun MNCSearchConditionData.fillCategoryLevel(searchResult: MNCSearchResult?): MNCSearchConditionData {
    return clone().apply {
        val resultLevel = searchResult?.categoryInfo?.firstOrNull()?.level
        // Only a category whose level is null is changed, and the assignment goes to the clone; a
        // null result or empty category info leaves the clone as it was.
        if (category != null && category?.level == null && resultLevel != null) {
            category = category?.copy(level = resultLevel)
        }
    }
}
