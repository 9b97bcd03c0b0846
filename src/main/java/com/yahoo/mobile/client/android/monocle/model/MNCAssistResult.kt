package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * MNCAssistResult
 *
 * simple model for assist infos
 *
 * @property items of suggestion item data
 */
data class MNCAssistResult(
    val items: List<MNCSuggestionItemData>
)
