package com.yahoo.mobile.client.android.monocle.view

import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * Extended function for list of [MNCSuggestionItemData].
 */
internal fun List<MNCSuggestionItemData>.appendSectionHeader(isHistoryEditingMode: Boolean = false): List<MNCSuggestionItemData> =
    ArrayList<MNCSuggestionItemData>().apply {
        // The returned list is a new copy, so the receiver is never modified.
        addAll(this@appendSectionHeader)
        // The history header is always placed at index 0, even when the list is empty.
        add(
            0,
            MNCSuggestionItemData(
                MNCSuggestionType.SectionHeader,
                "",
                null,
                metadata = SectionHeaderData(
                    MNCSuggestionType.History,
                    SectionHeaderHistoryData(isHistoryEditingMode)
                )
            )
        )
    }


/**
 * Extended function for list of [MNCSuggestionItemData].
 */
internal fun List<MNCSuggestionItemData>.appendFooter(): List<MNCSuggestionItemData> =
    ArrayList<MNCSuggestionItemData>().apply {
        addAll(this@appendFooter)
        // The More action always goes last and is added even when the list is empty.
        add(
            MNCSuggestionItemData(
                MNCSuggestionType.Action,
                "",
                null,
                metadata = AssistActionType.More
            )
        )
    }


/**
 * Extended function for list of [MNCSuggestionItemData].
 */
internal fun List<MNCSuggestionItemData>.appendDeleteAllSection(): List<MNCSuggestionItemData> =
    ArrayList<MNCSuggestionItemData>().apply {
        addAll(this@appendDeleteAllSection)
        // The DeleteAll action always goes last and is added even when the list is empty.
        add(
            MNCSuggestionItemData(
                MNCSuggestionType.Action,
                "",
                null,
                metadata = AssistActionType.DeleteAll
            )
        )
    }
