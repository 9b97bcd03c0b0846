package com.yahoo.mobile.client.android.monocle.manager.datasource

import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * MNCSuggestionDataSource
 */
abstract class MNCSuggestionDataSource {
    /**
     * Get suggestion data
     *
     * @param keyword for getting suggestions data
     * @param conditionData for getting suggestions data
     * @return a list of [MNCSuggestionItemData]
     */
    abstract fun getSuggestionData(keyword: String?, conditionData: MNCConditionData): List<MNCSuggestionItemData>?
}
