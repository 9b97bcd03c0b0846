/*
 * Keeps a single composable lambda that shows PromotionCount with a fixed count of 20.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable

/**
 * Shared composable content for PromotionsScreen.
 */
object `ComposableSingletons$PromotionsScreenKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        PromotionCount(
            count = 20
        )
    }
}
