/*
 * Extension helpers the adapter uses to recognise the delete-all action row and the History
 * section header, and to set the header data's editing flag.
 */
@file:JvmName("SearchSuggestionAdapterKt")

package com.yahoo.mobile.client.android.monocle.adapter

import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

internal fun MNCSuggestionItemData.isDeleteAction() =
    type == MNCSuggestionType.Action && (actionData as? AssistActionType) == AssistActionType.DeleteAll

internal fun MNCSuggestionItemData.isHistorySectionHeader() =
    type == MNCSuggestionType.SectionHeader &&
        (actionData as? SectionHeaderData)?.type == MNCSuggestionType.History

/**
 * Does nothing when the receiver is null, when actionData is not SectionHeaderData, or when its
 * data is not SectionHeaderHistoryData.
 */
internal fun MNCSuggestionItemData?.switchHistoryEditMode(enable: Boolean) {
    ((this?.actionData as? SectionHeaderData)?.data as? SectionHeaderHistoryData)?.isEditing = enable
}
