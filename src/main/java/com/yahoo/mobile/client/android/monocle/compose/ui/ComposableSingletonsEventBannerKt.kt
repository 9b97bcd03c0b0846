/*
 * Holds one composable lambda that stacks two EventBanner calls in a Column, both with the same
 * text and 8 dp padding.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable lambda 單例
 */
internal object `ComposableSingletons$EventBannerKt` {
    internal var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -643519100,
        false,
    ) @Composable {
        Column {
            EventBanner("\u901b\u901b \u86c7\u597d\u5e74 \u6d3b\u52d5\u5546\u54c1", Modifier.padding(8.dp))
            // Only the trailing true sets this call apart from the banner above, so the two rows
            // differ in that one argument alone.
            EventBanner("\u901b\u901b \u86c7\u597d\u5e74 \u6d3b\u52d5\u5546\u54c1", Modifier.padding(8.dp), true)
        }
    } as (Composer, Int) -> Unit
}
