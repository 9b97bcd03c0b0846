/*
 * Holds two composable lambdas that render SectionTitle, both with the history title resolved
 * through stringResource.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

/**
 * Shared composable content for SearchStartSection.
 */
object `ComposableSingletons$SearchStartSectionKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // The trash-can drawable goes in as the second positional argument.
        SectionTitle(
            stringResource(R.string.ymnc_search_start_history),
            R.drawable.mango_trash_can
        )
    }

    internal val lambda_2: @Composable () -> Unit = @Composable {
        // No drawable is passed here; a named subtitle is resolved with the planeswalker string
        // helper instead of stringResource.
        SectionTitle(
            stringResource(R.string.ymnc_search_start_history),
            subtitle = string(R.string.ymnc_search_start_you_may_like_refresh)
        )
    }
}
