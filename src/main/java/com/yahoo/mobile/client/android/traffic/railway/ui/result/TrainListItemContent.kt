/*
 * Renders one row of the train result list. It looks up the train data at the given position,
 * draws its TrainCell with a click handler and an accessibility label, and adds a divider below
 * the row unless the index equals lastIndex. The caller supplies lastIndex, and it must equal the
 * last position of items for the final divider to be left out.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultViewModel
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor

internal class TrainListItemContent(
    private val items: List<TrainScheduleResultViewModel.TrainsTab.TrainData>,
    private val onTrainClicked: (TrainSearchResult) -> Unit,
    private val context: Context,
    private val useChinese: Boolean,
    private val lastIndex: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing items throws if the list has no entry at this index.
        val data = items[index]
        val train = data.result
        val state = data.state

        // modifier for cell, set semantics label for accessibility
        val cellModifier = Modifier
            .clickable { onTrainClicked(train) }
            .clearAndSetSemantics {
                // clearAndSetSemantics replaces the semantics of the cell's children, so a screen
                // reader announces only this one description, built from the train and the
                // language flag.
                contentDescription = train.createAccessibilityText(
                    context, useChinese
                )
            }

        TrainCell(cellModifier, train, state, useChinese)

        // For example, with 5 items and lastIndex 4, rows 0 to 3 get a divider and row 4 does not.
        if (index != lastIndex) {
            Divider(
                Modifier.padding(horizontal = 16.dp),
                color = LocalBusColor.current.single_line_primary,
                thickness = 1.dp
            )
        }
    }
}
