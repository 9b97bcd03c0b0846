/*
 * Holds one shared composable lambda that shows ImageIndicator with isPreview set, driven by a
 * remembered pager state that reports five pages, so the indicator has a page count to display.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ImageIndicatorKt` {
    internal val lambda_1 = composableLambdaInstance(
        1947595932,
        false,
        @Composable {
            ImageIndicator(rememberPagerState(pageCount = { 5 }), isPreview = true)
        }) as (Composer, Int) -> Unit
}
