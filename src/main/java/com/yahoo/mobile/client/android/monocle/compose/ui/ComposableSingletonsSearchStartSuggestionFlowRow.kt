/*
 * Stores three composable lambdas for the search start suggestion row. One shows ShowMoreChip on
 * its own. The other two render SearchStartSuggestionFlowRow with History-type suggestions built
 * from mockKeywords() and with showMore set to true.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.monocle.compose.preview.SuggestionItemPreviewProvider
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType

/**
 * Shared composable content for SearchStartSuggestionFlowRow.
 */
object `ComposableSingletons$SearchStartSuggestionFlowRowKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        ShowMoreChip()
    }

    internal val lambda_2: @Composable () -> Unit = @Composable {
        // The provider gets mockKeywords() as its second argument, and its values are copied into
        // a List on each run.
        SearchStartSuggestionFlowRow(
            SuggestionItemPreviewProvider(
                MNCSuggestionType.History,
                mockKeywords()
            ).values.toList(),
            showMore = true
        )
    }

    internal val lambda_3: @Composable () -> Unit = @Composable {
        // The arguments match lambda_2 exactly, so both render the same list with showMore on, but
        // each is a separate value and editing one leaves the other unchanged.
        SearchStartSuggestionFlowRow(
            SuggestionItemPreviewProvider(
                MNCSuggestionType.History,
                mockKeywords()
            ).values.toList(),
            showMore = true
        )
    }
}
