/*
 * Holds one stored composable lambda that renders ProductTimeLeftText with a fixed spec of two
 * true flags and one minute, which TimeUnit converts to 60,000 milliseconds.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTimeLeftPresentSpec
import java.util.concurrent.TimeUnit

/**
 * Shared composable content for ProductTimeLeftText.
 */
object `ComposableSingletons$ProductTimeLeftTextKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // The spec is built inside the lambda, so every run of it creates a new instance.
        ProductTimeLeftText(
            ProductTimeLeftPresentSpec(
                true,
                true,
                TimeUnit.MINUTES.toMillis(1L)
            )
        )
    }
}
