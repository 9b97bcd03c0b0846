/*
 * Stores two composable lambdas that feed sample suggestion lists from
 * SuggestionItemPreviewProvider into the search start sections. The first gives
 * HistoryKeywordSection History-type items, and the second gives SmartKeywordSection
 * Promotion-type items.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.monocle.compose.preview.SuggestionItemPreviewProvider
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType

/**
 * Shared composable content for SearchStartScreen.
 */
object `ComposableSingletons$SearchStartScreenKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // The provider and its list are rebuilt each time this lambda runs, and toList turns
        // values into a List.
        HistoryKeywordSection(
            SuggestionItemPreviewProvider(
                MNCSuggestionType.History
            ).values.toList()
        )
    }

    /**
     * This has the same shape as lambda_1, and only the suggestion type passed to the provider
     * differs.
     */
    internal val lambda_2: @Composable () -> Unit = @Composable {
        SmartKeywordSection(
            SuggestionItemPreviewProvider(
                MNCSuggestionType.Promotion
            ).values.toList()
        )
    }
}
