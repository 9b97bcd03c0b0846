/*
 * Holds three composable lambdas that each render SearchStartSuggestionFlowRow with the same nine
 * numeric string suggestions. They differ only in the click handler and the isShopping flag.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable

object SearchStartSuggestionFlowRowSingletons {
  internal val lambda1: @Composable () -> Unit = {
    SearchStartSuggestionFlowRow(
        suggestions = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9"),
        onSuggestionClicked = {},
    )
  }

  /**
   * Omits onSuggestionClicked, so whatever default SearchStartSuggestionFlowRow declares for it
   * applies.
   */
  internal val lambda2: @Composable () -> Unit = {
    SearchStartSuggestionFlowRow(
        suggestions = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9"),
    )
  }

  internal val lambda3: @Composable () -> Unit = {
    SearchStartSuggestionFlowRow(
        suggestions = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9"),
        onSuggestionClicked = {},
        isShopping = true,
    )
  }
}
