/*
 * Holds a composable lambda that draws nothing and a wrapper that draws the quiz campaign top app
 * bar.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.compose.runtime.Composable

// Composable content that draws nothing.
internal val emptyContent: @Composable () -> Unit = {}

@Composable
internal fun invokeTopAppBar() {
    QuizCampaignTopAppBar()
}
