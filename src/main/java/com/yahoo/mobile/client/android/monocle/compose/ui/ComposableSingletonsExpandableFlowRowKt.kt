/*
 * Holds one composable lambda with an empty body, created once in an object field, so invoking it
 * emits nothing.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambda 單例
 */
internal object `ComposableSingletons$ExpandableFlowRowKt` {
    internal var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -223572783,
        false,
    ) @Composable {
    } as (Composer, Int) -> Unit
}
