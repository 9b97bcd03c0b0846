/*
 * Holds two composable lambdas, created once in object fields, that each call SortButton with a
 * label, a plain Modifier and positional Boolean flags.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

/**
 * Composable lambda 單例
 */
internal object `ComposableSingletons$FilterBarSortButtonKt` {
    internal var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -954389404,
        false,
    ) @Composable {
        SortButton("\u6700\u76f8\u95dc", Modifier, true, false, true)
    } as (Composer, Int) -> Unit

    internal var lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
        -821396088,
        false,
    ) @Composable {
        // This call passes six arguments where the call above passes five, so it gives a value for
        // a last parameter that the first call leaves unset.
        SortButton("\u50f9\u683c", Modifier, false, true, true, true)
    } as (Composer, Int) -> Unit
}
