/*
 * Holds one shared composable lambda, created once when the object initializes, that renders
 * FollowButton with a null first argument and false.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$FollowButtonKt` {
    internal val lambda_1 = composableLambdaInstance(
        -495352895,
        false,
        @Composable {
            FollowButton(null, false)
        }) as (Composer, Int) -> Unit
}
