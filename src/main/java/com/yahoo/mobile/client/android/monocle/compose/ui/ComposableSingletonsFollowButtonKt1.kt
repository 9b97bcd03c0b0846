/*
 * Holds one composable lambda, created once in an object field, that calls FollowButton with the
 * string "1" and a fresh Any instance.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambda 單例
 */
internal object `ComposableSingletons$FollowButtonKt` {
    internal var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -495352895,
        false,
    ) @Composable {
        // Any() runs inside the body, so each recomposition passes a new object.
        FollowButton("1", Any())
    } as (Composer, Int) -> Unit
}
